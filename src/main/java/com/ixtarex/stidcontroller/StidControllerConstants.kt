/*
 * Private file-level constants: a default card count and a log tag.
 */
package com.ixtarex.stidcontroller

private const val DEFAULT_NUMBER_OF_CARDS = 1
private const val TAG = "STidController"
