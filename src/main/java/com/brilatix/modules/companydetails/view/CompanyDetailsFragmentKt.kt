/*
 * Holds a file-private pattern capturing text lazily up to whitespace or end.
 */
package com.brilatix.modules.companydetails.view

private const val REGEX = "(.*?)($|\\s)"
