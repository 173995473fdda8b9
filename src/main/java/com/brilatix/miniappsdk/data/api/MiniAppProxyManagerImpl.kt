/*
 * Serves a mini app's calls on the host side. performRequest waits for a proxy-info map from
 * MiniAppProxyInfoProvider and builds a request body from that map and the command with
 * buildRequestBody. It then submits the body through the repository, with the token and trace id
 * taken from the same map. User and building lookups go through the info provider, the web-facing
 * calls forward to MiniAppWebIdentifyProvider, and payment selection opens a
 * PaymentMethodFragment.
 */
package com.brilatix.miniappsdk.data.api

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.brilatix.miniappsdk.MiniAppProxyManager
import com.brilatix.miniappsdk.builder.MiniAppProxyInfoProvider
import com.brilatix.miniappsdk.builder.MiniAppRequestBuilder
import com.brilatix.miniappsdk.builder.MiniAppWebIdentifyProvider
import com.brilatix.miniappsdk.data.api.entities.MiniAppCommand
import com.brilatix.miniappsdk.data.api.entities.MiniAppRequestBody
import com.brilatix.miniappsdk.modules.payment.view.PaymentMethodFragment
import com.brilatix.miniappsdk.repository.MiniAppProxyRepository
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import timber.log.Timber

internal class MiniAppProxyManagerImpl @Inject constructor(
    private val repository: MiniAppProxyRepository,
    private val proxyInfoProvider: MiniAppProxyInfoProvider,
    private val webIdentifyProvider: MiniAppWebIdentifyProvider,
    private val context: Context
) : MiniAppProxyManager {
    companion object {
        /**
         * Default for any proxy-info key that is absent, so a missing token, trace id or uuid is
         * sent as an empty string rather than failing.
         */
        private const val EMPTY_STRING = ""
    }

    override fun performRequest(miniAppCommand: MiniAppCommand,
                                onComplete: (Any) -> Unit,
                                onError: ((Throwable) -> Unit)?) {
        // The request is built and subscribed only inside this callback, so nothing is sent until
        // the provider delivers its map.
        proxyInfoProvider.getProxyInfo { proxyInfo ->
            repository.submitRequest(
                proxyInfo.getOrDefault("user_access_token", EMPTY_STRING),
                buildRequestBody(miniAppCommand, proxyInfo),
                proxyInfo.getOrDefault("hqo_trace_id", EMPTY_STRING)
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { r -> onComplete(r) }, { t ->
                        Timber.e(t); onError?.let { it(t) }
                    })
        }
    }

    /**
     * Pass-through: the map reaches the callback unchanged, on whatever thread the provider calls
     * back on.
     */
    override fun getUser(userCallback: (Map<String, String>) -> Unit) {
        proxyInfoProvider.getUser { user -> userCallback(user) }
    }

    override fun getBuilding(buildingCallback: (Map<String, String>) -> Unit) {
        proxyInfoProvider.getBuilding { building -> buildingCallback(building) }
    }

    override fun showPaymentSelection(fragmentManager: FragmentManager,
                                      paymentCallback: (String) -> Unit) {
        PaymentMethodFragment.newInstance().apply {
            // When the fragment's click handler fires, the chosen method's id is turned into a
            // string and passed to paymentCallback.
            setOnClick { paymentCallback(it.id.toString()) }
        }.show(fragmentManager, "PaymentMethodFragment")
    }

    /**
     * The provider's Single is returned as is, with no scheduler set here, so its threading is
     * whatever the provider gives.
     */
    override fun initWeb(appUuid: String): Single<String> = webIdentifyProvider.init(appUuid)

    override fun getJWTTokenForWeb(): String = webIdentifyProvider.getJWTToken()

    override fun getUserForWeb(): Single<String> = webIdentifyProvider.getUser()

    override fun getCurrentBuildingForWeb(): Single<String> = webIdentifyProvider.getCurrentBuilding()

    override fun getBuildingsForWeb(): Single<String> = webIdentifyProvider.getBuildings()

    override fun getStorageObjectForWeb(key: String?): Single<String> =
        webIdentifyProvider.getStorageObject(key)

    override fun setStorageObjectForWeb(key: String?, value: String?): Completable =
        webIdentifyProvider.setStorageObject(key, value)

    /**
     * Example: a map that holds only user_uuid "u1" yields "u1" and empty strings for the building
     * uuid, mini-app name and version, plus the fixed "1.0.0". If the command's headers are null,
     * an empty header map is passed.
     */
    internal fun buildRequestBody(miniAppCommand: MiniAppCommand,
                                  proxyInfo: Map<String, String>): MiniAppRequestBody {
        with(proxyInfo) {
            return MiniAppRequestBuilder.buildRequestBody(
                miniAppCommand,
                getOrDefault("user_uuid", EMPTY_STRING),
                getOrDefault("building_uuid", EMPTY_STRING),
                getOrDefault("mini_app_mame", EMPTY_STRING),
                getOrDefault("mini_app_version", EMPTY_STRING),
                context,
                "1.0.0",
                miniAppCommand.headers ?: emptyMap()
            )
        }
    }
}
