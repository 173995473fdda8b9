/*
 * Top-level constants for this package; openDoor starts its unlock type from ENTRY_TYPE.
 */
package com.brilatix.mobileaccess.data.macmanager.openpath

private const val TAG = "OpenpathController"
internal const val ENTRY_TYPE = "entry"

private const val READER_TYPE = "reader"
