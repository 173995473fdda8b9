/*
 * Answers a mini-app web bridge's requests with JSON strings built from user, building, theme and
 * preference data, and supplies proxy network settings. Each query method waits until its
 * repository stream has passed its loading emissions, maps the data into a JSONObject, and returns
 * it as a Single that is subscribed on the IO scheduler and delivered on the Android main thread.
 * Mini-app storage lives in the same SharedPreferences as the stored app UUID, kept apart only by
 * a key prefix.
 */
package com.brilatix.app.di.info

import android.content.Context
import android.content.SharedPreferences

import com.brilatix.R
import com.brilatix.core.data.repository.Status
import com.brilatix.core.entities.building.BuildingEntity
import com.brilatix.entities.userinfo.UserInfoEntity
import com.brilatix.entities.webidentity.InitDataResponseBuildingEntity
import com.brilatix.entities.webidentity.InitDataResponseCompanyEntity
import com.brilatix.entities.webidentity.InitDataResponseEntity
import com.brilatix.entities.webidentity.InitDataResponseThemeEntity
import com.brilatix.entities.webidentity.InitDataResponseUserEntity
import com.brilatix.miniappsdk.builder.MiniAppWebIdentifyProvider
import com.brilatix.miniappsdk.di.ProxyApiServiceInfoProvider
import com.brilatix.services.BuildingsPublicRepository
import com.brilatix.services.CompaniesRepository
import com.brilatix.services.ThemeRepository
import com.brilatix.services.UserInfoRepository
import com.brilatix.services.WebIdentityRepository
import com.brilatix.utils.tokenprovider.TokenProvider

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import okhttp3.Interceptor

import org.json.JSONArray
import org.json.JSONObject

/**
 * The same instance serves both interfaces, so the bridge methods and the proxy settings (base
 * URL, interceptors, adapters, debug flag) come from one object.
 */
class MiniAppWebIdentifyProviderImpl @Inject constructor(
  private val context: Context,
  private val userInfoRepository: UserInfoRepository,
  private val buildingsPublicRepository: BuildingsPublicRepository,
  internal val themeRepository: ThemeRepository,
  private val sharedPreferences: SharedPreferences,
  internal val webIdentityRepository: WebIdentityRepository,
  internal val companiesRepository: CompaniesRepository,
  private val tokenProvider: TokenProvider
) : MiniAppWebIdentifyProvider, ProxyApiServiceInfoProvider {

  /**
   * Repository work starts on the IO pool, and results are handed back on the main thread through
   * the scheduler below.
   */
  private val subscribeOnScheduler = Schedulers.io()
  private val observeOnScheduler = AndroidSchedulers.mainThread()

  override fun init(appUuid: String): Single<String> {
    // apply() updates the in-memory preferences at once and writes to disk in the background, so
    // the UUID can be read right away even before it is saved.
    sharedPreferences.edit().putString("web_identity_app_uuid", appUuid).apply()
    // The user stream must emit exactly one item after the skipped prefix and then complete; if it
    // emits none or more than one, the Single fails. Only after that is the user zipped with the
    // default building.
    return Single.fromObservable(
      userInfoRepository.loadUserInfo()
        .skipWhile { it.data == null || it.status == Status.LOADING }
    )
      .zipWith(buildingsPublicRepository.getDefaultBuilding(),
        BiFunction { userResource, buildingEntity ->
          createInitDataResponse(userResource.data, buildingEntity)
        })
      .flatMap(MiniAppWebIdentifyProviderImplInitClosure3(this, appUuid))
  }

  /**
   * Runs synchronously and wraps the token as a JSON object, for example {"token":"abc"}.
   */
  override fun getJWTToken(): String {
    return JSONObject().apply {
      put(PARAM_TOKEN, tokenProvider.getToken())
    }.toString()
  }

  override fun getUser(): Single<String> {
    return userInfoRepository.loadUserInfo()
      .skipWhile { it.status == Status.LOADING }
      .flatMapSingle { userInfoResource ->
        val userInfo = JSONObject()
        // toString() on a null value gives the text "null", so a missing user still produces all
        // three fields.
        userInfo.put(PARAM_UUID, userInfoResource.data?.uuid.toString())
        userInfo.put(PARAM_FIRST_NAME, userInfoResource.data?.firstName.toString())
        // Only the first character of the last name is sent, so "Smith" becomes "S".
        userInfo.put(PARAM_LAST_INITIAL, userInfoResource.data?.lastName?.firstOrNull().toString())
        Single.just(JSONObject().put(PARAM_USER, userInfo).toString())
      }
      .singleOrError()
      .subscribeOn(subscribeOnScheduler)
      .observeOn(observeOnScheduler)
  }

  override fun getCurrentBuilding(): Single<String> {
    // zipWith against a single-item Observable.just pairs only the first non-loading theme
    // resource and then completes, which lets singleOrError succeed.
    return buildingsPublicRepository.getDefaultBuilding()
      .flatMapObservable { buildingEntity ->
        themeRepository.loadTheme(buildingEntity.uuid.orEmpty())
          .skipWhile { it.status == Status.LOADING }
          .zipWith(Observable.just(buildingEntity),
            BiFunction { theme, building ->
              Pair(theme, building)
            })
      }
      .flatMapSingle { pair ->
        val building = JSONObject()
        building.put(PARAM_UUID, pair.second.uuid)
        building.put(PARAM_NAME, pair.second.name)
        // org.json drops a key whose value is null, so a missing template name leaves "theme" out
        // of the building object.
        building.put(PARAM_THEME, pair.first.data?.templateName)
        Single.just(JSONObject().put(PARAM_BUILDING, building).toString())
      }
      .singleOrError()
      .subscribeOn(subscribeOnScheduler)
      .observeOn(observeOnScheduler)
  }

  override fun getBuildings(): Single<String> {
    return buildingsPublicRepository.loadBuildings()
      .skipWhile { it.status == Status.LOADING }
      .flatMapSingle { buildingsResource ->
        val data = JSONArray()
        // If the resource has no data, the array stays empty and the result is {"data":[]}.
        buildingsResource.data?.forEach { buildingEntity ->
          val building = JSONObject()
          building.put(PARAM_UUID, buildingEntity.uuid)
          building.put(PARAM_NAME, buildingEntity.name)
          data.put(building)
        }
        Single.just(JSONObject().put(PARAM_DATA, data).toString())
      }
      .singleOrError()
      .subscribeOn(subscribeOnScheduler)
      .observeOn(observeOnScheduler)
  }

  /**
   * A missing preference gives null, which leaves "value" out. A null key reads the entry
   * "webStorage_null".
   */
  override fun getStorageObject(key: String?): Single<String> =
    Single.just(
      JSONObject().apply {
        put(PARAM_KEY, key)
        put(PARAM_VALUE, sharedPreferences.getString("$WEB_STORAGE_KEY$key", null))
      }.toString()
    )

  override fun setStorageObject(key: String?, value: String?): Completable =
    Completable.fromAction {
      // With the prefix added, the key "cart" is stored as "webStorage_cart", apart from other
      // entries such as the app UUID.
      sharedPreferences.edit().putString("$WEB_STORAGE_KEY$key", value).apply()
    }

  private fun createInitDataResponse(
    userInfo: UserInfoEntity?,
    defaultBuilding: BuildingEntity
  ): InitDataResponseEntity {
    // The theme colors and the company name are always left null here; a later step in init may
    // fill them.
    return InitDataResponseEntity(
      user = InitDataResponseUserEntity(
        firstName = userInfo?.firstName,
        lastName = userInfo?.lastName,
        email = userInfo?.email,
        uuid = userInfo?.uuid,
        company = InitDataResponseCompanyEntity(
          uuid = userInfo?.companyUuid,
          name = null
        )
      ),
      building = InitDataResponseBuildingEntity(
        name = defaultBuilding.name,
        uuid = defaultBuilding.uuid,
        address1 = defaultBuilding.address1,
        city = defaultBuilding.city,
        administrativeArea1 = defaultBuilding.administrativeArea1,
        countryCode = defaultBuilding.countryCode,
        theme = InitDataResponseThemeEntity(
          primary1 = null,
          primary2 = null
        )
      )
    )
  }

  companion object {
    private const val PARAM_TOKEN = "token"
    private const val PARAM_UUID = "uuid"
    private const val PARAM_FIRST_NAME = "first_name"
    private const val PARAM_LAST_INITIAL = "last_initial"
    private const val PARAM_USER = "user"
    private const val PARAM_BUILDING = "building"
    private const val PARAM_BUILDINGS = "buildings"
    private const val PARAM_NAME = "name"
    private const val PARAM_THEME = "theme"
    private const val PARAM_DATA = "data"
    private const val PARAM_KEY = "key"
    private const val PARAM_VALUE = "value"
    /**
     * Public, unlike the other constants, so code outside this class can build or recognise the
     * storage keys.
     */
    const val WEB_STORAGE_KEY = "webStorage_"
  }

  /**
   * Read from string resources on every access, so it follows the current resource configuration.
   */
  override val baseUrl: String
    get() = context.getString(R.string.default_proxy_server_base_url)

  /**
   * The proxy client gets no extra interceptors or Moshi adapters from this provider, and it
   * always reports non-debug mode.
   */
  override val interceptors: List<Interceptor>
    get() = emptyList()

  override val moshiAdapters: List<Any>
    get() = emptyList()

  override val isDebug: Boolean
    get() = false
}
