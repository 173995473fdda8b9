package com.brilatix.app.data.communityforum.repositories

/**
 * Default page size for paged forum requests in this repository.
 */
private const val DEFAULT_LIMIT = 15
