/*
 * Key shared by activity extras and fragment arguments for the preselected address.
 */
package com.brilatix.orderahead.modules.deliverydetails.view

const val SELECTED_ADDRESS = "selected_address"
