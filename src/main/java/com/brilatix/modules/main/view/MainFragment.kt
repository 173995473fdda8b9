package com.brilatix.modules.main.view

/**
 * This key is top-level, so other classes can use it without referencing MainFragment.
 */
const val OPEN_SECONDARY_CONTENT = "open_secondary_content"
