package app.ble.scan

import java.io.PrintWriter
import java.io.StringWriter

/**
 * Returns the [Throwable.printStackTrace]-format string for a [Throwable].
 */
fun stackTraceToString(e: Throwable): String {
    val stringWriter = StringWriter()
    e.printStackTrace(PrintWriter(stringWriter))
    return stringWriter.toString()
}
