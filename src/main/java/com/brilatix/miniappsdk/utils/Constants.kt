/*
 * Charset name shared by code that decodes byte data as text.
 */
package com.brilatix.miniappsdk.utils

const val UTF8 = "UTF-8"
