/*
 * Reads a text asset into a byte buffer sized by the stream's available() count and decodes it as
 * UTF-8. On any IOException it prints the stack trace and returns null.
 */
package com.brilatix.miniappsdk.utils.extensions

import android.content.Context

import com.brilatix.miniappsdk.utils.UTF8

import java.io.IOException
import java.io.InputStream
import java.nio.charset.Charset

fun Context.loadJSONFromAssets(fileName: String): String? {
    return try {
        val inputStream: InputStream = getAssets().open(fileName)
        val size: Int = inputStream.available()
        val buffer = ByteArray(size)
        inputStream.read(buffer)
        inputStream.close()
        String(buffer, Charset.forName(UTF8))
    } catch (ex: IOException) {
        ex.printStackTrace()
        null
    }
}
