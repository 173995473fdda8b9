/*
 * Declares one shared top-level integer constant whose value is 1.
 */
package com.brilatix.orderahead.modules.common.companies.adapter

const val RECYCLER_VIEW_DIRECTION_DOWN = 1
