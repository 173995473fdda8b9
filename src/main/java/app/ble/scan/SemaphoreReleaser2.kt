/*
 * Function object that releases one permit on the given semaphore each time it is invoked.
 */
package app.ble.scan

import java.util.concurrent.Semaphore

class SemaphoreReleaser2(private val semaphore: Semaphore) : () -> Unit {
    override fun invoke() {
        semaphore.release()
    }
}
