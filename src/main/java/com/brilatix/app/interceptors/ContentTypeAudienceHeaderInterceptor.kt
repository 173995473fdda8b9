package com.brilatix.app.interceptors

/**
 * Content-Type header name and the audience value paired with it.
 */
const val HEADER_CONTENT_TYPE = "Content-Type"
const val TYPE_AUDIENCE = "audience-content"
