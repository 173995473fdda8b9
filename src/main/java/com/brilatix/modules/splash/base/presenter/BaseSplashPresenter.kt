/*
 * Drives the splash screen's startup flow. It settles the app language, reads values from RK
 * storage, gathers user, building, payment and company data for analytics, and then loads the
 * default building's theme, traits, home content, promoted article, wallet and spotlights. It
 * hands all of that to the subclass as a Bundle. Steps chain through callbacks and closure
 * objects: loadContent runs checkAppLanguage first, and loadInfoForSegmentAnalytics stores
 * currentSegmentData, which loadHomeScreenContent later reads for the building uuid. Subclasses
 * supply onContentLoaded and onStartLoaded, and the bound view, if any, receives the analytics
 * setup call. Shared preferences carry the selected language and the theme primary color.
 */
package com.brilatix.modules.splash.base.presenter

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View

import com.google.gson.Gson
import com.brilatix.R
import com.brilatix.core.data.repository.Resource
import com.brilatix.core.data.repository.Status
import com.brilatix.core.di.DefaultModuleCustomizationsProvider
import com.brilatix.core.entities.building.BuildingEntity
import com.brilatix.core.entities.localization.Language
import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.FontsProvider
import com.brilatix.core.utils.extensions.putSerializable
import com.brilatix.entities.homecontent.CategoryDataEntity
import com.brilatix.entities.homecontent.CategoryInfoEntity
import com.brilatix.entities.payment.PaymentCardEntity
import com.brilatix.entities.theme.FontsHolderEntity
import com.brilatix.entities.theme.ThemeEntity
import com.brilatix.entities.trait.TraitEntity
import com.brilatix.entities.userinfo.UserInfoEntity
import com.brilatix.entities.wallet.WalletDataEntity
import com.brilatix.modules.splash.base.contract.BaseSplashContract
import com.brilatix.services.AuthRepository
import com.brilatix.services.BuildingsPublicRepository
import com.brilatix.services.CompaniesRepository
import com.brilatix.services.HomeScreenContentRepository
import com.brilatix.services.LocalizationRepository
import com.brilatix.services.MACRepository
import com.brilatix.services.PaymentsRepository
import com.brilatix.services.PromotedArticleRepository
import com.brilatix.services.RKStorageRepository
import com.brilatix.services.ThemeRepository
import com.brilatix.services.TraitsRepository
import com.brilatix.services.UserInfoRepository
import com.brilatix.services.WalletRepository
import com.brilatix.utils.tokenprovider.TokenProvider

import io.reactivex.Observable

import java.util.Locale

import retrofit2.HttpException

import timber.log.Timber

/**
 * Subscriptions are started with subscribe and their disposables are not kept, so unbindView does
 * not stop requests already running; results that arrive later still reach the abstract hooks.
 */
abstract class BaseSplashPresenter<SplashViewType : BaseSplashContract.View>(
    internal val router: BaseSplashContract.Router,
    internal val authRepository: AuthRepository,
    internal val themeRepository: ThemeRepository,
    internal val buildingsPublicRepository: BuildingsPublicRepository,
    private val traitsRepository: TraitsRepository,
    private val homeScreenContentRepository: HomeScreenContentRepository,
    private val promotedArticleRepository: PromotedArticleRepository,
    private val walletRepository: WalletRepository,
    internal val sharedPreferences: SharedPreferences,
    internal val userInfoRepository: UserInfoRepository,
    private val macRepository: MACRepository,
    private val defaultModuleCustomizationsProvider: DefaultModuleCustomizationsProvider,
    private val paymentsRepository: PaymentsRepository,
    private val rkStorageRepository: RKStorageRepository,
    internal val tokenProvider: TokenProvider,
    internal val context: Context,
    private val localizationRepository: LocalizationRepository,
    private val companiesRepository: CompaniesRepository,
    private val fontsProvider: FontsProvider
) : BasePresenter {

    /**
     * Set by bindView through a safe cast, so a view that fails the cast leaves it null.
     * unbindView clears it, and every use goes through ?. so calls made while no view is bound are
     * skipped.
     */
    var view: SplashViewType? = null
    /**
     * Written by loadInfoForSegmentAnalytics and read by loadHomeScreenContent for the default
     * building uuid. If home content loads before this is set, every building-keyed request gets
     * an empty uuid and the MAC load is skipped.
     */
    internal var currentSegmentData: SegmentData? = null

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        this.view = view as? SplashViewType
    }

    override fun unbindView() {
        this.view = null
    }

    override fun onViewCreated() {
        // no - op
    }

    /**
     * Entry point of the splash flow: the language check runs first, and the closure built from
     * this call's arguments is what it invokes once the language step ends.
     */
    fun loadContent(
        backgroundBitmap: Bitmap? = null,
        sharedElements: Map<View, String> = emptyMap(),
        deeplinkParams: String?
    ) {
        checkAppLanguage(
            BaseSplashPresenterLoadContentClosure(this, sharedElements, backgroundBitmap, deeplinkParams)
        )
    }

    /**
     * Reads stored values from rkStorageRepository and passes a success to a closure holding this
     * call's arguments. Any error is treated as a missing token and leads to authorization through
     * onEmptyToken.
     */
    internal fun checkInfoFromRKStorage(
        backgroundBitmap: Bitmap? = null,
        sharedElements: Map<View, String> = emptyMap(),
        deeplinkParams: String?
    ) {
        rkStorageRepository.getValues()
            .subscribe(
                BaseSplashPresenterCheckInfoFromRKStorageClosure(this, sharedElements, backgroundBitmap, deeplinkParams),
                {
                    Timber.i("No token found. Go to authorization.")
                    Timber.e(it)
                    onEmptyToken()
                })
    }

    /**
     * Authorization opens whether clearing succeeds or fails, so a failed clear still leaves the
     * user on the login path.
     */
    internal fun onEmptyToken() {
        authRepository.clearDatabases()
            .subscribe({
                Timber.d("Databases cleared")
                router.openAuthorization()
            }, {
                Timber.e(it, "Unable to clear databases")
                router.openAuthorization()
            })
    }

    /**
     * onContentLoaded receives the Bundle from loadHomeScreenContent on both its success and error
     * paths; onStartLoaded is called from the error path of loadInfoForSegmentAnalytics.
     */
    abstract fun onContentLoaded(sharedElements: Map<View, String>, bundle: Bundle)
    abstract fun onStartLoaded(isFirstLoad: Boolean)

    /**
     * Six requests, all but the wallet keyed by the default building uuid (empty when unknown),
     * are zipped, so the handler runs only after each has produced a value. Zip pairs emissions in
     * order: the nth result combines the nth item of every source. Wallet and spotlight errors are
     * replaced by fallback values. An error from theme, traits, home content or promoted article
     * fails the whole zip and yields a Bundle holding only the bitmap and the deeplink.
     */
    internal fun loadHomeScreenContent(
        sharedElements: Map<View, String>,
        backgroundBitmap: Bitmap?,
        deeplinkParams: String?
    ) {
        // Started on its own and not part of the zip, so its outcome never delays or fails the
        // content load.
        currentSegmentData?.defaultBuildingEntity?.uuid?.let { loadMACImplementation(it) }

        // skipWhile drops the leading items its closure matches, so the zip only pairs items that
        // come after them.
        val themeRequest =
            themeRepository.loadTheme(currentSegmentData?.defaultBuildingEntity?.uuid.orEmpty())
                .skipWhile(BaseSplashPresenterLoadHomeScreenContentClosure2)

        val traitsRequest =
            traitsRepository.loadTraits(currentSegmentData?.defaultBuildingEntity?.uuid.orEmpty())
                .skipWhile(BaseSplashPresenterLoadHomeScreenContentClosure3)

        val homeScreenContentRequest =
            homeScreenContentRepository.loadFirstHomeScreenContent(currentSegmentData?.defaultBuildingEntity?.uuid.orEmpty())
                .toObservable()

        val promotedArticleRequest =
            promotedArticleRepository.loadPromotedArticle(currentSegmentData?.defaultBuildingEntity?.uuid.orEmpty())
                .skipWhile(BaseSplashPresenterLoadHomeScreenContentClosure4)

        val walletRequest =
            walletRepository.loadWallet()
                .skipWhile(BaseSplashPresenterLoadHomeScreenContentClosure5)
                .onErrorReturn(BaseSplashPresenterLoadHomeScreenContentClosure6)

        val spotlightRequest =
            homeScreenContentRepository.loadSpotlightItems(currentSegmentData?.defaultBuildingEntity?.uuid.orEmpty())
                .onErrorReturn(BaseSplashPresenterLoadHomeScreenContentClosure7)
                .toObservable()

        Observable.zip(
            themeRequest,
            traitsRequest,
            homeScreenContentRequest,
            promotedArticleRequest,
            walletRequest,
            spotlightRequest,
            BaseSplashPresenterLoadHomeScreenContentClosure8
        )
            .subscribe({
                // Stores the theme's primary color; a null theme or color passes null, which
                // SharedPreferences treats as removing the key.
                sharedPreferences.edit()
                    .putString("themePrimaryColor", it.themeEntity?.primaryColor)
                    .apply()
                handleFonts(it.themeEntity?.fontHolder)

                Bundle().apply {
                    putParcelableArrayList("traits", ArrayList<TraitEntity>(it.traits.orEmpty()))
                    putParcelableArrayList(
                        "homeContent",
                        ArrayList<CategoryDataEntity>(it.homeContents.orEmpty())
                    )
                    // True when the default building uuid appears in the gecina_buildings_uuids
                    // resource array; a null uuid never matches.
                    putBoolean(
                        "isGecinaBuilding",
                        context.resources.getStringArray(R.array.gecina_buildings_uuids)
                            .contains(currentSegmentData?.defaultBuildingEntity?.uuid)
                    )
                    putSerializable("promotedArticle", it.promotedArticle)

                    // Secondary content is added only when spotlights are present and the default
                    // building, found in the buildings list by uuid, has a non-empty
                    // secondaryContent name. The whole BuildingEntity is stored under
                    // "secondaryContent", not just the name.
                    if (it.spotlightsItems.isNullOrEmpty().not()) {
                        val currentBuildingSecondaryName =
                            currentSegmentData?.buildings?.find { building -> building.uuid == currentSegmentData?.defaultBuildingEntity?.uuid }?.secondaryContent?.name
                        if (currentBuildingSecondaryName.isNullOrEmpty().not()) {
                            val currentBuilding = currentSegmentData?.buildings?.find {
                                it.uuid == currentSegmentData?.defaultBuildingEntity?.uuid
                            }
                            putParcelable("secondaryContent", currentBuilding)
                        }
                    }

                    putParcelable("walletContent", it.wallet)
                    putParcelable("themeContent", it.themeEntity)
                    // The success and error bundles use the same bitmap and deeplink keys, so the
                    // receiver reads them the same way on either path.
                    putParcelable("backroundBitmap", backgroundBitmap)
                    putString("deeplink_params", deeplinkParams)
                }.also {
                    onContentLoaded(sharedElements, it)
                }
            },
                {
                    Timber.e(it)
                    Bundle().apply {
                        putParcelable("backroundBitmap", backgroundBitmap)
                        putString("deeplink_params", deeplinkParams)
                    }.also {
                        onContentLoaded(sharedElements, it)
                    }
                })
    }

    /**
     * A null holder clears custom fonts. Otherwise the title, header and body families are set,
     * and the four body weights are built by suffix: a body family "Base" gives "Base-Light",
     * "Base-Regular", "Base-Bold" and "Base-Black".
     */
    protected fun handleFonts(fontsHolder: FontsHolderEntity?) {
        if (fontsHolder != null) {
            fontsProvider.setTitleFontFamily(fontsHolder.title?.fontFamily)
            fontsProvider.setHeaderFontFamily(fontsHolder.header?.fontFamily)
            fontsProvider.setBodyFontFamily(fontsHolder.body?.fontFamily)

            fontsProvider.setBodyFontLightFamily("${fontsHolder.body?.fontFamily}-Light")
            fontsProvider.setBodyFontRegularFamily("${fontsHolder.body?.fontFamily}-Regular")
            fontsProvider.setBodyFontBoldFamily("${fontsHolder.body?.fontFamily}-Bold")
            fontsProvider.setBodyFontBlackFamily("${fontsHolder.body?.fontFamily}-Black")
        } else {
            fontsProvider.removeCustomFonts()
        }
    }

    override fun loadLocalization(keys: MutableList<String>) {
        // no localization is needed
    }

    protected fun loadMACImplementation(buildingUuid: String) {
        macRepository.loadMACImplementation(buildingUuid)
            .subscribe(
                BaseSplashPresenterLoadMACImplementationClosure,
                BaseSplashPresenterLoadMACImplementationClosure2
            )
    }

    /**
     * Decides whether to fetch a localization for the device language; callback is reached on
     * every branch, either directly or through loadLanguage.
     */
    protected fun checkAppLanguage(callback: () -> Unit) {
        Timber.d("Check App Language")
        // displayLanguage is a language name rather than a code, so it is compared with Language
        // display names.
        val deviceLanguage = Locale.getDefault().displayLanguage

        val selectedLanguageSerially: String? = sharedPreferences.getString("selected_language", null)
        // With nothing stored the string is null and Gson returns null, so
        // selectedLanguageGson?.displayName is null and the second comparison below passes.
        val selectedLanguageGson = Gson().fromJson(selectedLanguageSerially, Language::class.java)

        // True only when the device language is neither English nor the stored selection. A German
        // device with nothing stored gives true; a device whose language equals the stored
        // selection gives false.
        val canLoadEnglishLanguage =
            deviceLanguage != Language.ENGLISH.displayName && deviceLanguage != selectedLanguageGson?.displayName

        if (canLoadEnglishLanguage) {
            var deviceLanguageParsed: Language? = null
            for (language in Language.values()) {
                // Compares the full language tag with languageCode, so "fr-FR" matches only a
                // Language whose code is exactly "fr-FR"; no match on "fr" alone is tried.
                if (language.languageCode == Locale.getDefault().toLanguageTag()) {
                    deviceLanguageParsed = language
                    break
                }
            }
            if (deviceLanguageParsed != null) {
                loadLanguage(deviceLanguageParsed, callback)
            } else {
                Timber.d("\u0421an't find the device language")
                callback()
            }
        } else {
            // On an English device any stored selection is removed, so the next check starts with
            // none. A non-English device reaching this branch already matches its stored selection
            // and loads nothing.
            if (deviceLanguage == Language.ENGLISH.displayName) {
                if (sharedPreferences.contains("selected_language")) {
                    sharedPreferences.edit()
                        .apply {
                            remove("selected_language")
                        }
                        .apply()
                    callback()
                } else {
                    callback()
                }
            } else {
                callback()
            }
        }
    }

    /**
     * Fetches the localization by languageCode and then saves it under databaseName. The selection
     * is stored and callback run only after the save succeeds; an error goes to a closure that
     * receives callback.
     */
    internal fun loadLanguage(deviceLanguage: Language, callback: () -> Unit) {
        Timber.d("Load language ${deviceLanguage.displayName}")

        localizationRepository
            .loadLocalization(deviceLanguage.languageCode)
            .flatMap {
                localizationRepository.saveLocalization(deviceLanguage.databaseName, it)
            }
            .subscribe({
                sharedPreferences.edit()
                    .apply {
                        putSerializable("selected_language", deviceLanguage)
                    }
                    .apply()
                callback()
            }, BaseSplashPresenterLoadLanguageClosure3(callback))
    }

    /**
     * The auth token must be obtained before buildings and user info are requested; a token error
     * goes straight to the error path. The zipped result is stored in currentSegmentData before
     * the default building lookup, so a failed lookup still leaves buildings and user info set.
     * Success replaces it with the result that includes the default building and then starts
     * getSegmentInfo. Any error calls onStartLoaded instead, and callback runs on both paths, once
     * per combined emission.
     */
    fun loadInfoForSegmentAnalytics(isFirstLoad: Boolean, callback: () -> Unit) {
        authRepository.getAuthToken()
            .flatMapObservable {
                Observable.zip(
                    buildingsPublicRepository.loadBuildings()
                        .skipWhile(BaseSplashPresenterLoadInfoForSegmentAnalyticsClosure1x1),
                    userInfoRepository.loadUserInfo()
                        .skipWhile(BaseSplashPresenterLoadInfoForSegmentAnalyticsClosure1x2),
                    BaseSplashPresenterLoadInfoForSegmentAnalyticsClosure1x3
                )
            }
            .flatMapSingle {
                currentSegmentData = it
                buildingsPublicRepository.getDefaultBuilding()
                    .map(BaseSplashPresenterLoadInfoForSegmentAnalyticsClosure2x1(it))
            }
            .subscribe({
                currentSegmentData = it
                getSegmentInfo(it, isFirstLoad)
                callback()
            }, {
                onStartLoaded(isFirstLoad)
                Timber.e(it)
                callback()
            })
    }

    /**
     * After skipping the leading items its closure matches, the payment cards are merged into
     * segmentData by the map closure. A company lookup by the user's companyUuid then adds the
     * company. Both subscribe closures get this and isFirstLoad, and the error one also gets the
     * original segmentData.
     */
    protected fun getSegmentInfo(segmentData: SegmentData, isFirstLoad: Boolean) {
        paymentsRepository.getPaymentCards()
            .skipWhile(BaseSplashPresenterGetSegmentInfoClosure)
            .map(BaseSplashPresenterGetSegmentInfoClosure2(segmentData))
            .flatMapSingle {
                // The company is looked up by the user's companyUuid; without user info it is empty,
                // the lookup fails and the error path starts analytics without a company.
                companiesRepository.getCompanyByUuid(it.userInfoEntity?.companyUuid.orEmpty())
                    .map(BaseSplashPresenterGetSegmentInfoClosure3x1(it))
            }
            .subscribe(
                BaseSplashPresenterGetSegmentInfoClosure4(this, isFirstLoad),
                BaseSplashPresenterGetSegmentInfoClosure5(this, segmentData, isFirstLoad)
            )
    }

    @Throws(IllegalAccessException::class)
    internal fun initLaunchDarklyAndSegmentAnalytics(
        userInfoEntity: UserInfoEntity?,
        buildingEntity: BuildingEntity?,
        payments: List<PaymentCardEntity>?,
        buildings: List<BuildingEntity>?,
        companyName: String?,
        completeCallback: () -> Unit
    ) {
        view?.initLaunchDarklyAndSegmentAnalytics(
            userInfoEntity,
            buildingEntity,
            payments,
            buildings,
            companyName,
            completeCallback
        )
    }

    /**
     * True only for an ERROR resource whose error is an HttpException with code 403 or 502. An
     * HTTP 401 or a non-HTTP error returns false.
     */
    internal fun shouldOpenAuthorization(response: Resource<out List<BuildingEntity>>): Boolean {
        return if (response.status == Status.ERROR && response.error is HttpException) {
            val errorCode = (response.error as HttpException).code()
            errorCode == FORBIDDEN_CODE || errorCode == BAD_GATEWAY_CODE
        } else {
            false
        }
    }

    /**
     * payments, companyName and defaultBuildingEntity are var and can be changed after
     * construction; userInfoEntity and buildings cannot.
     */
    data class SegmentData(
        val userInfoEntity: UserInfoEntity?,
        var payments: List<PaymentCardEntity>?,
        val buildings: List<BuildingEntity>?,
        var companyName: String?,
        var defaultBuildingEntity: BuildingEntity?
    )

    /**
     * Holds one result from each zipped request, read field by field by the success handler of
     * loadHomeScreenContent; every field may be null.
     */
    internal data class HomeScreenData(
        val themeEntity: ThemeEntity?,
        val traits: List<TraitEntity>?,
        val homeContents: List<CategoryDataEntity>?,
        var promotedArticle: CategoryInfoEntity?,
        val wallet: WalletDataEntity?,
        val spotlightsItems: List<CategoryDataEntity>?
    )

    companion object {
        internal const val RK_STORAGE_OBJECTS = "persist:root"
        internal const val RK_STORAGE_TOKEN = "@Token"

        /**
         * At runtime these prefixes contain a literal backslash before each double quote, matching
         * keys written in escaped form.
         */
        internal const val FARM_PREFIX = ",\\\"farm\\\":"
        internal const val FARM_DESCRIPTION_PREFIX = "description\\\":"
        internal const val SELECTED_BUILDING_PREFIX = "selectedBuildingUuid\\\":"

        internal const val LANGUAGE_PREFIX = "language\\\":"
        internal const val FARM_URL_PREFIX = "url\\\":"

        /**
         * ESCAPED_SLASH holds one backslash character and ESCAPED_QUOTE one double quote.
         */
        internal const val ESCAPED_SLASH = "\\"
        internal const val ESCAPED_QUOTE = "\""

        internal const val FARM_GROUP = 0
        /**
         * Each backslash is doubled again here, so the regex engine matches one literal backslash
         * before each quote. The GROUP constants are 0, which selects the whole match. For
         * example, LANGUAGE_REGEX matches from the language key up to, but not including, the next
         * comma.
         */
        internal const val FARM_REGEX = ",\\\\\"farm\\\\\":\\{[^\\}+]*\\}[^\\}+]*\\}"
        internal const val LANGUAGE_GROUP = 0
        internal const val LANGUAGE_REGEX = "language\\\\\":[^,]*"
        internal const val SELECTED_BUILDING_GROUP = 0
        internal const val SELECTED_BUILDING_REGEX = "selectedBuildingUuid\\\\\":[^,]*"
        internal const val FARM_DESCRIPTION_REGEX = "description\\\\\":[^,]*"
        internal const val FARM_DETAIL_GROUP = 0
        internal const val FARM_URL_REGEX = "url\\\\\":[^,]*"

        const val EMPTY_LIST_SIZE = 0
        internal const val CONFIRMED_TRUE_VALUE = 1

        private const val FORBIDDEN_CODE = 403
        private const val BAD_GATEWAY_CODE = 502
    }
}
