package com.brilatix.app.interceptors

const val HEADER_AUTHORIZATION = "Authorization"
/**
 * Lowercase scheme name; HTTP matches auth scheme names case-insensitively.
 */
const val PARAMETER_BEARER = "bearer"
