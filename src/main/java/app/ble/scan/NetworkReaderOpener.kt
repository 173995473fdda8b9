/*
 * Packages a blocking open of one network reader URI as a no-argument function, so the call can be
 * deferred or run on another thread.
 */
package app.ble.scan

import android.net.Uri
import com.assaabloy.mobilekeys.api.network.NetworkReaderController
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class NetworkReaderOpener(
    private val reader: NetworkReaderController,
    private val readerUri: Uri
) : Lambda<Unit>(0), Function0<Unit> {

    override fun invoke() {
        reader.openNetworkReaderSynchronous(readerUri)
    }
}
