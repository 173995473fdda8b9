/*
 * Collects Closeables through register and closes all of them together when the scope itself is
 * closed.
 */
package app.ble.scan

import java.io.Closeable

class CloseableScope: Closeable {

    private val closeables = mutableListOf<Closeable>();

    fun <T: Closeable> register(closeable: T): T {

        closeables.add(closeable);

        return closeable;
    }

    override fun close() {

        var err: Throwable? = null;

        if (!closeables.isEmpty()) {

            // Closes in reverse registration order and keeps going past failures; only the first
            // exception caught is rethrown, after every closeable has been tried.
            for (c in closeables.reversed()) {
                try {
                    c.close();
                } catch (e: Throwable) {
                    err = err ?: e;
                }
            }
        }

        if (err !== null) {

            throw err;
        }
    }
}
