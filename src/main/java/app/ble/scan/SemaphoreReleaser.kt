/*
 * Wraps a semaphore as a no-argument function that releases one permit on each call.
 */
package app.ble.scan

import java.util.concurrent.Semaphore

class SemaphoreReleaser(val semaphore: Semaphore) : () -> Unit {
    fun releaseSemaphore() = semaphore.release()
    override fun invoke() = releaseSemaphore()
}
