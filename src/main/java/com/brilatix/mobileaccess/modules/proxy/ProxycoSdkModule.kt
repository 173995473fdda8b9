/*
 * Wraps the proximity-access SDK behind ProxySdkInterface: startup builds the notification and SDK
 * config and initialises the SDK, login either starts the BLE services or opens the SDK's auth
 * screen, and logout, card queries and log sharing each answer with one ProxySDKResponse. Most
 * answers are computed synchronously and wrapped in a Single that delivers on the main thread,
 * while logout and checkUserCredentials wait for SDK callbacks. Scanner start, presence and auth
 * outcome events go to the listener stored by startup, so startup is expected to run first; until
 * it has, those events are dropped. Card lists reach callers through a callback, while the
 * response carries only a status pair.
 */
package com.brilatix.mobileaccess.modules.proxy

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import co.rallaro.sdk.ProxySDK
import co.rallaro.sdk.ProxySDKConfig
import co.rallaro.sdk.api.Presence
import co.rallaro.sdk.api.User
import co.rallaro.sdk.api.http.RevokeTokenCallback
import co.rallaro.sdk.api.http.UserCallback
import co.rallaro.sdk.services.BleAdvertiserServiceListener
import co.rallaro.sdk.services.BleScannerServiceListener
import co.rallaro.sdk.services.NotificationInfo
import co.rallaro.sdk.services.ProxyOperation
import co.rallaro.sdk.ui.AuthActivity
import co.rallaro.sdk.util.LogReader
import com.brilatix.mobileaccess.R
import com.brilatix.mobileaccess.entities.mobileaccess.ProxyCardEntity
import com.brilatix.mobileaccess.modules.proxy.view.ProxyMobileAccessActivity
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.SingleSubject
import javax.inject.Inject
import timber.log.Timber

private const val TAG = "ProxycoSdkModule"

/**
 * Given to NotificationInfo as the ids of the SDK's geofence and foreground-service notifications.
 */
private const val GEO_FENCE_NOTIFICATION_ID = 9998
private const val FOREGROUND_SERVICE_NOTIFICATION_ID = 9998
/**
 * Plain-text MIME type, so any app that accepts plain-text shares can appear in the chooser.
 */
private const val EMAIL_INTENT_TYPE = "text/plain"



/**
 * State set in startup (config, listener) is read by later calls on the same instance, which is
 * why getInstance keeps one per process.
 */
class ProxycoSdkModule @Inject constructor(private val context: Context, private val sharedPreferences: SharedPreferences) : ProxySdkInterface {

    /**
     * Null until startup builds it, and only startup reads it.
     */
    private var config: ProxySDKConfig? = null
    /**
     * Read once at construction; a value stored later is not picked up by an existing instance. A
     * missing client id yields an empty string, a missing application id the app's package, the
     * base of the FileProvider authority.
     */
    private val proxyClientId = sharedPreferences.getString("ROXY_CLIENT_ID", "")
    private val proxyApplicationId = sharedPreferences.getString("PROXY_APPLICATION_ID", context.packageName)

    /**
     * Every Single.just response subscribes on the IO pool and delivers on the main thread. Its
     * value is computed before the Single exists, so subscribeOn moves no real work.
     */
    private val subscribeOnScheduler: Scheduler = Schedulers.io()
    private val observeOnScheduler: Scheduler = AndroidSchedulers.mainThread()
    /**
     * Set by startup and never cleared. The ?. calls below drop events while it is still null.
     */
    private var proxySdkResponseListener: ProxySdkResponseListener? = null

    @SuppressLint("CheckResult")
    override fun startup(listener: ProxySdkResponseListener): Single<ProxySDKResponse> {
        // Replaces any earlier listener, so later scanner and auth events go only to this one.
        this.proxySdkResponseListener = listener

        val notificationInfo = NotificationInfo.Builder()
            .setSmallIcon(R.mipmap.ic_launcher)
            .setTitle(context.getString(R.string.proxy_sdk_notification_title))
            .setText(context.getString(R.string.proxy_sdk_notification_text))
            .setLauncherActivity(ProxyMobileAccessActivity::class.java)
            .setColor(R.color.color_primary)
            .setGeoFenceNotificationId(GEO_FENCE_NOTIFICATION_ID)
            .setForegroundServiceNotificationId(FOREGROUND_SERVICE_NOTIFICATION_ID)
            .setNotificationChannelName(context.getString(R.string.proxy_sdk_notification_channel))
            .build()

        // App id comes from resources and client id from preferences, which is an empty string
        // when nothing was stored.
        config = ProxySDKConfig.Builder()
            .setAppId(context.getString(R.string.proxy_sdk_app_id))
            .setClientId(proxyClientId)
            .setDefaultNotificationInfo(notificationInfo)
            .build()

        // init runs on the caller's thread when startup is called, not on subscription. Its
        // Boolean becomes the text "true" or "false" in the response pair.
        val started = ProxySDK.init(context, config!!)

        return Single.just(ProxySDKResponse(ProxySDKResponseType.STARTUP_STATUS, Pair("complete", started.toString())))
            .subscribeOn(subscribeOnScheduler)
            .observeOn(observeOnScheduler)
    }

    /**
     * Starts BLE advertising and scanning. It is called from login when the user is already
     * authenticated and from setProxySdkStatus after a successful auth, so each such login calls
     * it again.
     */
    private fun startServices() {
        Timber.i("$TAG: starting services")

        ProxySDK.startBleServices(context, true,
            object : BleAdvertiserServiceListener {
                override fun onStart(success: Boolean) {
                    Timber.i("$TAG: bluetooth started success")
                }

                override fun onAdvertiserStatus(status: Int, errorCode: Int) {
                    Timber.d("$TAG: error code: $errorCode")
                    Timber.d("$TAG: status: $status")
                }
            },
            object : BleScannerServiceListener {
                override fun onStart(success: Boolean) {
                    Timber.i("$TAG: scanner started success")
                    // Only the scanner's start and presence callbacks reach the listener.
                    // Advertiser callbacks and scanner errors are only logged.
                    proxySdkResponseListener?.onReceived(ProxySDKResponse(ProxySDKResponseType.EVENT, Pair("type", "Scanner started success")))
                }

                // Called whenever a proximity event is triggered
                override fun onPresence(presence: Presence) {
                    Timber.i("$TAG: Presence: ${presence.id}")
                    // The forwarded event carries only the fixed type "proximity"; the presence id
                    // goes to the log alone.
                    proxySdkResponseListener?.onReceived(ProxySDKResponse(ProxySDKResponseType.EVENT, Pair("type", "proximity")))
                }

                override fun onScannerEvent(
                    presence: Presence?,
                    operationEvent: ProxyOperation.OperationEvent?,
                    details: String?
                ) {
                }

                // Presence list updates, scanner events and scanner status are ignored.
                override fun onPresenceList(presenceList: List<Presence>?) {}

                override fun onScannerError(
                    errorType: String?,
                    errorTypeText: String?,
                    operationErrorType: ProxyOperation.OperationErrorType?,
                    operationErrorCodes: ProxyOperation.OperationErrorCode?,
                    errorCode: Int
                ) {
                    Timber.d("$TAG Error Type: $operationErrorType")
                    Timber.d("$TAG Operation Error Code: $operationErrorCodes")
                }

                override fun onScannerStatus(status: Int, errorCode: Int) {}

            }
        )
    }

    /**
     * Returns at once with the launch status. The auth outcome arrives later through
     * setProxySdkStatus as a listener event, not through this Single.
     */
    override fun login(email: String, appName: String, currentActivity: FragmentActivity): Single<ProxySDKResponse> {
        try {
            // Login runs once startup has answered, when the activity is already resumed, so the
            // launcher is registered on the activity's registry under a fixed key, which works in
            // any lifecycle state and replaces an earlier registration.
            val authMessageActivityResultLauncher = currentActivity.activityResultRegistry.register(
                "co.rallaro.sdk.auth", ActivityResultContracts.StartActivityForResult()) { result -> setProxySdkStatus(result) }

            // Registration happens before this check, so an authenticated user also gets a
            // launcher registered, one that is never launched.
            if (!ProxySDK.isAuth()) {
                Intent(currentActivity, AuthActivity::class.java).apply {

                    // values for branding the auth screen
                    putExtra("co.rallaro.sdk.auth.email", email)
                    putExtra("co.rallaro.sdk.auth.appname", appName)
                    putExtra("co.rallaro.sdk.auth.appicon", R.mipmap.ic_launcher)

                    authMessageActivityResultLauncher.launch(this)
                }.also {
                    // also runs after apply has launched the intent, and its return leaves login.
                    return Single.just(ProxySDKResponse(ProxySDKResponseType.LOGIN_STATUS, Pair("status", "Go to auth")))
                        .subscribeOn(subscribeOnScheduler)
                        .observeOn(observeOnScheduler)
                }
            } else {
                startServices()
                return Single.just(ProxySDKResponse(ProxySDKResponseType.LOGIN_STATUS, Pair("complete", "true")))
                    .subscribeOn(subscribeOnScheduler)
                    .observeOn(observeOnScheduler)
            }
        } catch (e: Exception) {
            // Any exception from registering, launching or starting services becomes an error pair
            // rather than an error signal on the Single.
            return Single.just(ProxySDKResponse(ProxySDKResponseType.LOGIN_STATUS, Pair("error", "Failed to setup.")))
                .subscribeOn(subscribeOnScheduler)
                .observeOn(observeOnScheduler)
        }
    }

    /**
     * Cache invalidation and the revoke request start when logout is called, not on subscription.
     * SingleSubject keeps the emitted value, so a subscriber that arrives after the reply still
     * receives it.
     */
    override fun logout(): Single<ProxySDKResponse> {
        // Each callback overwrites this initial value before emitting, so the "Revoke token" pair
        // itself is not emitted.
        var result = ProxySDKResponse(ProxySDKResponseType.LOGOUT_STATUS, Pair("status", "Revoke token"))
        val resultSubject = SingleSubject.create<ProxySDKResponse>()

        ProxySDK.invalidateCaches()
        ProxySDK.revokeToken(object : RevokeTokenCallback {
            override fun onResponse() {
                Timber.d("$TAG: Token successfully revoked")
                result = ProxySDKResponse(ProxySDKResponseType.LOGOUT_STATUS, Pair("complete", "true"))
                resultSubject.onSuccess(result)

            }

            // A failure still emits success, with "complete" set to "false", so subscribers never
            // see onError from logout.
            override fun onFailure(throwable: Throwable) {
                Timber.e("$TAG: Failed to revoke token: ${throwable.message}")
                result = ProxySDKResponse(ProxySDKResponseType.LOGOUT_STATUS, Pair("complete", "false"))
                resultSubject.onSuccess(result)
            }

        })

        // The callback assigns result asynchronously, so the Single emits once revokeToken replies
        // with the final revoke status.
        return resultSubject
                .subscribeOn(subscribeOnScheduler)
                .observeOn(observeOnScheduler)
    }

    /**
     * Any result code other than RESULT_OK, for example RESULT_CANCELED (0), reports "Canceled"
     * and starts no services.
     */
    private fun setProxySdkStatus(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            proxySdkResponseListener?.onReceived(ProxySDKResponse(ProxySDKResponseType.EVENT, Pair("Go to auth", "Success")))
            startServices()
        } else {
            proxySdkResponseListener?.onReceived(ProxySDKResponse(ProxySDKResponseType.EVENT,Pair("Go to auth", "Canceled")))
        }
    }

    /**
     * The chooser opens only when a log file URI is found. The returned pair tells which of the
     * three branches ran.
     */
    override fun sendLogs(
        currentActivity: FragmentActivity,
        supportEmail: String,
        subject: String,
        message: String
    ): Single<ProxySDKResponse> {
        val emailIntent = createEmailIntent(supportEmail, subject, message)

        // Before Android 11 no email is sent at all without the storage permission, rather than one
        // without an attachment; from Android 11 on that permission is never granted, and the log
        // file is shared from the app's cache through the FileProvider, which needs none.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            // The return inside this lambda leaves sendLogs, so the run block below runs only when
            // getLogsFile gives null.
            getLogsFile()?.let { logsFile ->
                emailIntent.putExtra(Intent.EXTRA_STREAM, logsFile)
                // The mail app reads the attachment through the FileProvider URI.
                emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                currentActivity.startActivity(Intent.createChooser(emailIntent, context.getString(R.string.proxy_support_email_chooser)))
                return Single.just(ProxySDKResponse(ProxySDKResponseType.SEND_LOGS, Pair("complete", "true")))
                    .subscribeOn(subscribeOnScheduler)
                    .observeOn(observeOnScheduler)
            } ?: run {
                return Single.just(ProxySDKResponse(ProxySDKResponseType.SEND_LOGS, Pair("error", "No found log file")))
                    .subscribeOn(subscribeOnScheduler)
                    .observeOn(observeOnScheduler)
            }
        } else {
            Timber.i("$TAG: Log file not attached - no permissions")
            return Single.just(ProxySDKResponse(ProxySDKResponseType.SEND_LOGS, Pair("error", "No permissions")))
                .subscribeOn(subscribeOnScheduler)
                .observeOn(observeOnScheduler)
        }
    }

    /**
     * NEW_TASK allows the intent to be started from a non-activity context. EXTRA_EMAIL takes an
     * array, here holding one address.
     */
    private fun createEmailIntent(email: String, subject: String, message: String): Intent {
        return Intent(Intent.ACTION_SEND).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            type = EMAIL_INTENT_TYPE
            putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
            putExtra(Intent.EXTRA_SUBJECT, subject)
            putExtra(Intent.EXTRA_TEXT, message)
        }
    }

    /**
     * Asks LogReader for a log file under the app's cache directory and turns it into a content
     * URI. The authority is proxyApplicationId plus ".provider", so an id of abc gives
     * abc.provider. FileProvider throws if that authority is not declared or the file lies outside
     * its configured paths, and nothing here catches that.
     */
    private fun getLogsFile(): Uri? {
        val logFileNamePrefix = ""

        return LogReader.getLogsFile(context.cacheDir.absolutePath, logFileNamePrefix, false)?.run {
            val applicationId = "$proxyApplicationId.provider"
            Timber.d("$TAG: Log file found - attaching")
            FileProvider.getUriForFile(context, applicationId, this)
        } ?: run {
            Timber.w("$TAG: Log file not found on filesystem")
            null
        }
    }

    /**
     * An exception from the SDK gives an error pair and a null cache gives "No found cards". An
     * empty list still calls the callback with an empty list and reports complete.
     */
    override fun cards(cardsCallback: (List<ProxyCardEntity>) -> Unit): Single<ProxySDKResponse> {
        Timber.d("ProxycoSdkModule &***** getting cards")
        val cachedCards = try {
            ProxySDK.getCachedCards()
        } catch (e: Exception) {
            return Single.just(ProxySDKResponse(ProxySDKResponseType.CARDS, Pair("error", "There was an error getting your mobile keys.")))
                .subscribeOn(subscribeOnScheduler)
                .observeOn(observeOnScheduler)
        }
        // The return inside let leaves cards, so the elvis branch is reached only when cachedCards
        // is null.
        return cachedCards
            ?.let { cards ->
                val cardEntityList: MutableList<ProxyCardEntity> = mutableListOf()
                for (card in cards) {
                    // details is always empty text here, while setProxyCard leaves address and
                    // details null for the same kind of card.
                    val cardEntity = ProxyCardEntity(
                        cardNumber = card.id,
                        photo = card.photo,
                        address = card.buildingAddress.toString(),
                        details = "",
                        title = card.name.toString()
                    )
                    cardEntityList.add(cardEntity)
                }

                cardsCallback(cardEntityList)
                return Single.just(ProxySDKResponse(ProxySDKResponseType.CARDS, Pair("complete", "true")))
                    .subscribeOn(subscribeOnScheduler)
                    .observeOn(observeOnScheduler)
            }
            ?: Single.just(ProxySDKResponse(ProxySDKResponseType.CARDS, Pair("error", "No found cards")))
                .subscribeOn(subscribeOnScheduler)
                .observeOn(observeOnScheduler)
    }

    /**
     * invalidateCaches runs when the method is called, and getUser runs only when the Single is
     * subscribed. With no schedulers applied, the emission arrives on whatever thread the SDK
     * calls back on, and the cards callback fires before the success.
     */
    override fun checkUserCredentials(cardsCallback: (List<ProxyCardEntity>) -> Unit): Single<ProxySDKResponse> {
        return try {
            ProxySDK.invalidateCaches()

            Single.create<ProxySDKResponse> {  emitter ->
                ProxySDK.getUser(object : UserCallback{
                    override fun onResponse(user: User) {

                        // set my credentials
                        user.cards?.let { setProxyCard(user, cardsCallback) }
                            ?: cardsCallback(emptyList())

                        emitter.onSuccess(ProxySDKResponse(ProxySDKResponseType.ACTIVE_CREDENTIALS, Pair("complete", "true")))
                    }

                    // On failure the cards callback is not called, so the caller keeps whatever
                    // list it had.
                    override fun onFailure(throwable: Throwable?) {
                        Timber.w("$TAG: getUser - onFailure - ${throwable?.message}")
                        emitter.onSuccess(ProxySDKResponse(ProxySDKResponseType.ACTIVE_CREDENTIALS, Pair("error", "There was an error getting user.")))
                    }
                })
            }
        } catch (e: Exception) {
            // Only exceptions from invalidateCaches or from building the Single land here.
            // Single.create turns an exception thrown while subscribing into an error signal
            // instead.
            Single.just(ProxySDKResponse(ProxySDKResponseType.ACTIVE_CREDENTIALS, Pair("error", e.toString())))
                .subscribeOn(subscribeOnScheduler)
                .observeOn(observeOnScheduler)
        }
    }

    /**
     * Maps every card of user.cards into an entity, and a card without a name gets a null title.
     * It iterates user.cards directly, relying on the null check its caller makes.
     */
    internal fun setProxyCard(user: User, cardsCallback: (List<ProxyCardEntity>) -> Unit) {

        val cardEntityList: MutableList<ProxyCardEntity> = mutableListOf()
        for (card in user.cards) {
            val cardEntity = ProxyCardEntity(
                cardNumber = card.id,
                photo = card.photo,
                address = null,
                details = null,
                title = card.name?.toString()
            )
            cardEntityList.add(cardEntity)
        }

        cardsCallback(cardEntityList)
    }

    companion object {
        /**
         * Volatile makes a completed assignment visible to other threads before they enter the
         * lock.
         */
        @Volatile private var INSTANCE: ProxycoSdkModule? = null

        /**
         * Double-checked locking creates at most one instance through this path. The context and
         * preferences of the first call are kept and later arguments are ignored. Instances built
         * through the injected constructor are separate objects from this one.
         */
        fun getInstance(context: Context, sharedPreferences: SharedPreferences): ProxycoSdkModule =
            INSTANCE ?: synchronized(this) {
                INSTANCE ?: ProxycoSdkModule(context, sharedPreferences)
                    .also { INSTANCE = it }
            }
    }
}
