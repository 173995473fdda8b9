package com.brilatix.app.data.companies.repositories

/**
 * Page size used when a caller does not ask for a specific limit.
 */
private const val DEFAULT_LIMIT = 15
