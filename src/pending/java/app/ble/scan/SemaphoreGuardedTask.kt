/*
 * Blocks until permitCount permits are acquired, then hands a CallbackRunner that wraps this task
 * to owner.bleConfig.cancel.
 */
package app.ble.scan

import java.util.concurrent.Semaphore

class SemaphoreGuardedTask(
    val owner: ModeController,
    val semaphore: Semaphore,
    val permitCount: Int,
    val action: () -> Unit
) : () -> Unit {

    override fun invoke() {
        semaphore.acquire(permitCount)
        owner.bleConfig.cancel(CallbackRunner(this))
    }
}
