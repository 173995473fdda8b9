package com.brilatix.app.data.homecontent.repositories

private const val DEFAULT_LIMIT = 4
/**
 * Used with DEFAULT_LIMIT and DEFAULT_OFFSET for paging home content.
 */
private const val RESET_PAGE_LIMIT = 2
private const val DEFAULT_OFFSET = 0
