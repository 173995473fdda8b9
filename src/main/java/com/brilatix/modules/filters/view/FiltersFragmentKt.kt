/*
 * Shared keys for the intent extras and fragment arguments holding preselected lists.
 */
package com.brilatix.modules.filters.view

const val SELECTED_FILTER_CATEGORIES = "selected_filter_categories"
const val SELECTED_FILTER_CONTENT_TYPES = "selected_filter_content_types"
