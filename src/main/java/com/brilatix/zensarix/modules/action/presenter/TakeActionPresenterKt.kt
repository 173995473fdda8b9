/*
 * Holds the bare mailto scheme used as the data URI of the support email intent.
 */
@file:JvmName("TakeActionPresenterKt")

package com.brilatix.zensarix.modules.action.presenter

const val LINK_MAILTO = "mailto:"
