/*
 * Supplies a mini-app SDK with user, building and proxy details as string maps, plus the proxy
 * server settings. Each callback method builds an Rx chain: the default building's uuid picks a
 * theme stream, and user info is read directly. Items whose data is still null are skipped, and
 * only the first usable result is turned into a map by a private builder. Failures are logged and
 * answered with the same keys holding empty strings. The properties give a base URL from
 * resources, no interceptors or Moshi adapters, and debug off.
 */
package com.brilatix.app.di.info

import android.content.Context

import com.brilatix.R
import com.brilatix.core.data.repository.Resource
import com.brilatix.entities.theme.ThemeEntity
import com.brilatix.entities.userinfo.UserInfoEntity
import com.brilatix.miniappsdk.builder.MiniAppProxyInfoProvider
import com.brilatix.miniappsdk.di.ProxyApiServiceInfoProvider
import com.brilatix.services.BuildingsPublicRepository
import com.brilatix.services.ThemeRepository
import com.brilatix.services.UserInfoRepository
import com.brilatix.utils.tokenprovider.TokenProvider

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import okhttp3.Interceptor

import timber.log.Timber

class MiniAppProxyInfoProviderImpl @Inject constructor(
        private val context: Context,
        private val tokenProvider: TokenProvider,
        private val userInfoRepository: UserInfoRepository,
        private val themeRepository: ThemeRepository,
        private val buildingsPublicRepository: BuildingsPublicRepository) : MiniAppProxyInfoProvider,
        ProxyApiServiceInfoProvider {

    override fun getProxyInfo(proxyInfoCallback: ((Map<String, String>) -> Unit)) {
        // Theme and user streams are zipped, so the callback fires only once both have emitted a
        // Resource with data; only the first pair is taken, since each stream emits its stored
        // data and then the fetched data.
        buildingsPublicRepository.getDefaultBuilding()
                .flatMapObservable { themeRepository.loadTheme(it.uuid.orEmpty()) }
                .skipWhile { it.data == null }
                .zipWith(userInfoRepository.loadUserInfo().skipWhile { it.data == null },
                        { themeInfo: Resource<ThemeEntity?>, userInfo: Resource<UserInfoEntity?> ->
                            getProxyInfoMap(userInfo.data?.uuid.orEmpty(), themeInfo.data?.buildingUuid.orEmpty())
                        })
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    proxyInfoCallback.invoke(it)
                }, {
                    Timber.e(it)
                    // An error anywhere in the chain, including the building or theme lookup,
                    // still delivers a proxy map with empty user and building uuids, and the token
                    // is still read from tokenProvider.
                    proxyInfoCallback.invoke(getProxyInfoMap("", ""))
                })
    }

    override fun getUser(userCallback: ((Map<String, String>) -> Unit)) {
        // There is no subscribeOn or observeOn here, so the work and the callback run on whatever
        // thread the stream emits on. If the stream completes before any item carries data,
        // neither handler runs and the callback is never invoked.
        userInfoRepository.loadUserInfo()
                .skipWhile { it.data == null }
                .take(1)
                .subscribe({
                    userCallback.invoke(getUserInfoMap(it.data?.uuid.orEmpty(), it.data?.firstName.orEmpty()))
                }, {
                    Timber.e(it)
                    userCallback.invoke(getUserInfoMap("", ""))
                })
    }

    override fun getBuilding(buildingCallback: ((Map<String, String>) -> Unit)) {
        // The uuid reported comes from the loaded theme's buildingUuid, not from the default
        // building. A null building uuid becomes an empty string, which is what loadTheme then
        // receives.
        buildingsPublicRepository.getDefaultBuilding()
                .flatMapObservable { building ->
                    themeRepository.loadTheme(building.uuid.orEmpty())
                }
                .skipWhile { it.data == null }
                .take(1)
                .subscribe({ themeResource ->
                    buildingCallback.invoke(getBuildingInfoMap(themeResource?.data?.buildingUuid.orEmpty(),
                            themeResource?.data?.name.orEmpty()))
                }, {
                    Timber.e(it)
                    buildingCallback.invoke(getBuildingInfoMap("", ""))
                })
    }

    /**
     * Pairs the two uuids with a token fetched from tokenProvider on every call, plus fixed
     * literal values for the remaining keys.
     */
    private fun getProxyInfoMap(userUuid: String, buildingUuid: String): Map<String, String> =
            mapOf("user_uuid" to userUuid,
                    "building_uuid" to buildingUuid,
                    "user_access_token" to tokenProvider.getToken(),
                    "mini_app_mame" to "miniAppName",
                    "mini_app_version" to "miniAppVersion",
                    "hqo_trace_id" to "hqoTraceId")


    private fun getUserInfoMap(uuid: String, firstName: String): Map<String, String> =
            mapOf("uuid" to uuid, "first_name" to firstName)


    private fun getBuildingInfoMap(uuid: String, name: String): Map<String, String> =
            mapOf("uuid" to uuid, "name" to name)


    private fun findDefaultBuilding(
        buildings: List<com.brilatix.entities.shared.BuildingEntity>?,
        defaultBuildingId: Long
    ): com.brilatix.entities.shared.BuildingEntity? {
        return buildings?.find { building ->
            building.id == defaultBuildingId
        }
    }

    /**
     * Resolved from string resources on every access, since it is a getter rather than a stored
     * value.
     */
    override val baseUrl: String get() = context.getString(R.string.default_proxy_server_base_url)

    override val interceptors: List<Interceptor> get() = emptyList()

    override val isDebug: Boolean get() = false

    override val moshiAdapters: List<Any> get() = emptyList()
}
