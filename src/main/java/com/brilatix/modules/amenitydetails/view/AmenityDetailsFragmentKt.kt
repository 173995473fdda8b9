/*
 * Holds a file-level regex that lazily captures text up to the next whitespace or the end of
 * input.
 */
@file:JvmName("AmenityDetailsFragmentKt")

package com.brilatix.modules.amenitydetails.view

private const val REGEX = "(.*?)($|\\s)"
