/*
 * Creates MigrationProcessor instances that share one ConnectionListener. createSession checks
 * only the endpoint, through an EndpointStatusChecker, and passes on the callback but uses none of
 * its other arguments. getSession instead runs three context-based status sources and supplies no
 * callback.
 */
package app.ble.scan

import android.content.Context
import com.assaabloy.mobilekeys.api.ApplicationProperty
import com.assaabloy.mobilekeys.api.MobileKeysCallback
import java.util.Queue

class DefaultReaderSessionFactory(
        private val context: Context,
        private val sessionConfig: ConnectionListener
) : ReaderSessionFactory {

    override fun createSession(
            callback: MobileKeysCallback,
            settings: HttpClient,
            commandType: DeviceSession,
            endpoint: EndpointSettings,
            messages: Queue<QueuedRequest>,
            properties: List<ApplicationProperty>
    ): MigrationProcessor =
            MigrationProcessor(listOf(EndpointStatusChecker(endpoint)), sessionConfig, callback)

    override fun getSession(): MigrationProcessor =
            MigrationProcessor(listOf(SessionStorage(context), CredentialStore(context), PreferenceChecker(context)), sessionConfig)

}
