/*
 * Failure description carried by Response.Failure; equal when messages match.
 */
package com.zensarix.reactive

data class Error(val message: String)
