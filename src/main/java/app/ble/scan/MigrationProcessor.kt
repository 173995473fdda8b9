/*
 * Walks a list of credential status sources and collects the class names of those reporting
 * COLLECT. It stops at the first FAIL state or ApiException by throwing a MigrationException,
 * after sending a MigrationEvent to the optional listener. When the loop completes, any collected
 * names go to the listener as one request. The result is a TransactionResult when a callback was
 * supplied, and a SuccessResult otherwise.
 */
package app.ble.scan

import app.ble.scan.CredentialStatusSource.State
import com.assaabloy.mobilekeys.api.MigrationException
import com.assaabloy.mobilekeys.api.MobileKeysCallback
import com.assaabloy.mobilekeys.api.internal.util.ApiException
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class MigrationProcessor(
    private val items: List<CredentialStatusSource>,
    private val sink: ConnectionListener? = null,
    private val callback: MobileKeysCallback? = null
) : Migrator {

    private val logger: Logger = LoggerFactory.getLogger(MigrationProcessor::class.java)!!

    /**
     * Never returns: it reports the failing class with the names collected so far, then throws,
     * attaching the cause when one is given.
     */
    private fun failMigration(
        failedMigrationClasses: List<String>,
        failedMigrationClass: String, exception: ApiException?
    ): Nothing {
        sink?.onMessage(MigrationEvent(failedMigrationClasses, failedMigrationClass))

        if (exception != null) {
            throw MigrationException(
                decodeWithStringCipher("", 'p', '\u0003') + failedMigrationClass,
                exception)
        }
        throw MigrationException(decodeWithStringCipher("", '\u00a2', '\u0002') + failedMigrationClass)
    }

    override fun execute(): FailureResult {
        val failedMigrations = ArrayList<String>()

        for (item in items) {
            try {
                when (item.state()) {
                    State.COLLECT -> failedMigrations.add(item.simpleClassName())
                    State.FAIL    -> failMigration(failedMigrations, item.simpleClassName(), null)
                    State.IGNORE  -> {
                        // ignored migrations are skipped
                    }
                    else          -> {}
                }
            } catch (e: ApiException) {
                // The ApiException is reported as a migration failure for the item whose state was
                // being read.
                failMigration(failedMigrations, item.simpleClassName(), e)
            }
        }
        // The listener is told about collected names only when at least one was collected.
        if (failedMigrations.isNotEmpty()) {
            sink?.onMessage(StringListRequest(failedMigrations))
        }

        return if (null != callback) {
            TransactionResult(callback)
        } else SuccessResult(true)

    }
}
