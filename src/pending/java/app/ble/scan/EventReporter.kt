/*
 * Filters config items by whether their status event name is in an allowed set. The set is read
 * from shared preferences under a decoded key, and every ResultStatus event name is used when
 * nothing is stored. Construction seeds the filter, then starts an asynchronous request to the
 * events endpoint on the executor, and its result is handed to an EventFilterStore holding this
 * reporter. The request URL is the base URL from AppIdProvider with a path suffix built from
 * device details and the app id. If that URL cannot be formed, no request is made.
 */
package app.ble.scan

import android.content.Context
import android.content.SharedPreferences
import android.os.AsyncTask
import android.os.Build
import app.ble.scan.ConfigSource.ResultStatus
import app.ble.scan.ReportConfig.Endpoints
import com.assaabloy.mobilekeys.api.internal.statistics.ValidEventFilter
import java.net.MalformedURLException
import java.net.URI
import java.net.URISyntaxException
import java.net.URL
import java.util.concurrent.Executor
import org.slf4j.LoggerFactory

class EventReporter internal constructor(
    context: Context, appId: String,
    val preferences: SharedPreferences,
    private val config: ReportConfig,
    private val baseUrl: String? = buildUrl(AppIdProvider.appId(context), appId),
    private val executor: Executor = AsyncTask.THREAD_POOL_EXECUTOR
) : BatchingSink {

    /**
     * Read on every process call.
     */
    var eventFilter: ValidEventFilter

    constructor(context: Context, appId: String) : this(
        context, appId,
        PreferenceStore.openPreferences(context),
        DefaultReportConfig())

    init {
        // The !! relies on the non-null default, so the result is either the stored set or all
        // event names.
        eventFilter = ValidEventFilter(preferences.getStringSet(KEY, defaultEventNames())!!)
        // Runs after eventFilter is assigned, so filtering works before the fetch finishes.
        fetchEvents()
    }

    private fun fetchEvents() {
        // A null base URL skips the fetch and leaves the stored or default filter in place.
        if (baseUrl == null) {
            return
        }

        TaskFactory
            .createTask(config.buildRequest(baseUrl, Endpoints.EVENTS),
                ReportFailureHandler, EventFilterStore(this))
            .runOnExecutor()
    }

    private fun AsyncTask<Void, Void, *>.runOnExecutor() {
        executeOnExecutor(executor)
    }

    private fun defaultEventNames() = ResultStatus.values().map { it.eventName() }.toHashSet()

    /**
     * Returns null for items whose event name is not allowed, which drops them.
     */
    override fun process(item: ConfigSource) =
        item.takeIf { it.status().eventName() in eventFilter.events }

    companion object {
        private val logger = LoggerFactory.getLogger(EventReporter::class.java)
        private val KEY = decodeWithStringCipher("", '\u00c0', '\u0000')
        private val TAG = decodeWithStringCipher("", 'n', '\u0004')
        private val LABEL = decodeWithCharCipher("", 'I', '\u00a2', '\u0003')

        /**
         * Joins a decoded prefix, the manufacturer, model and release with slashes, then another
         * decoded part, the app id and a trailing slash.
         */
        private fun buildUserAgent(appId: String) =
            StringBuilder(decodeWithCharCipher("", '\u00d9', 'G', '\u0001'))
                .append(Build.MANUFACTURER).append('/')
                .append(Build.MODEL).append('/')
                .append(Build.VERSION.RELEASE)
                .append(decodeWithStringCipher("", '\u00a7', '\u0005')).append(appId).append('/')
                .toString()

        /**
         * Keeps the base URL's protocol, host and port, appends the user-agent text to its path,
         * and drops query and fragment. Either parsing failure yields null.
         */
        private fun buildUrl(baseUrl: String, appId: String): String? {
            val userAgent = buildUserAgent(appId)
            var url: String? = null
            try {
                val u = URL(baseUrl)
                // The multi-argument URI constructor quotes illegal characters, such as spaces in
                // the model name, before the string form is produced.
                url = URI(
                        u.protocol,
                        null,
                        u.host,
                        u.port,
                        u.path + userAgent,
                        null,
                        null
                    )
                    .toURL()
                    .toExternalForm()
            } catch (e: MalformedURLException) {
                // an unusable base URL leaves the result null
            } catch (e: URISyntaxException) {
                // an unusable base URL leaves the result null
            }
            return url
        }
    }
}
