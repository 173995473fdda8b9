package com.brilatix.modules.home.presenter

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import com.brilatix.app.data.track.entities.TrackContentType
import com.brilatix.core.data.repository.Status
import com.brilatix.core.di.DefaultModuleCustomizationsProvider
import com.brilatix.core.entities.track.TrackEventType
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.core.ui.components.PartnerModulesKit
import com.brilatix.core.utils.extensions.isMailTo
import com.brilatix.core.utils.extensions.isSms
import com.brilatix.core.utils.extensions.isTelPhoneNumber
import com.brilatix.entities.communityforum.CommunityForumAcceptancesBodyEntity
import com.brilatix.entities.homecontent.CategoryDataEntity
import com.brilatix.entities.homecontent.CategoryInfoEntity
import com.brilatix.entities.theme.ThemeEntity
import com.brilatix.entities.trait.TraitEntity
import com.brilatix.entities.track.TrackEntity
import com.brilatix.macmanager.data.MACInterface
import com.brilatix.macmanager.data.MACResponseListener
import com.brilatix.macmanager.entities.MACResponse
import com.brilatix.mobileaccess.services.MobileAccessRepository
import com.brilatix.modules.articleview.ArticleType
import com.brilatix.modules.home.ModuleRoutes
import com.brilatix.modules.home.contract.HomeContract
import com.brilatix.services.BuildingsPublicRepository
import com.brilatix.services.CommunityForumRepository
import com.brilatix.services.HomeScreenContentRepository
import com.brilatix.services.MACRepository
import com.brilatix.services.PromotedArticleRepository
import com.brilatix.services.ThemeRepository
import com.brilatix.services.TrackRepository
import com.brilatix.services.TraitsRepository
import com.brilatix.services.UserInfoRepository
import com.brilatix.utils.tokenprovider.TokenProvider
import javax.inject.Inject
import timber.log.Timber

class HomePresenter @Inject constructor(
    val context: Context,
    val router: HomeContract.Router,
    private val homeScreenContentRepository: HomeScreenContentRepository,
    private val promotedArticleRepository: PromotedArticleRepository,
    val traitsRepository: TraitsRepository,
    val buildingsPublicRepository: BuildingsPublicRepository,
    val themeRepository: ThemeRepository,
    private val tokenProvider: TokenProvider,
    val sharedPreferences: SharedPreferences,
    private val userInfoRepository: UserInfoRepository,
    val communityForumRepository: CommunityForumRepository,
    val macManager: MACInterface,
    val macRepository: MACRepository,
    private val trackRepository: TrackRepository,
    private val localizationProvider: LocalizedStringsProvider,
    val mobileAccessRepository: MobileAccessRepository,
    private val customizationsProvider: DefaultModuleCustomizationsProvider
) : HomeContract.Presenter {

    /**
     * Only bindView and unbindView set this. Every callback reaches the view through ?., so
     * results that arrive after unbind are dropped.
     */
    var view: HomeContract.View? = null
        private set

    /**
     * Openpath and STid report their setup state directly, so their credentials are fetched
     * without a card status lookup.
     */
    val isOpenpathOrStid: Boolean
        get() = macManager.isOpenpathController() || macManager.isStidImplementation()

    /**
     * Reader responses are only logged by type and never reach the view.
     */
    private val macListener = object : MACResponseListener {
        override fun onReceived(response: MACResponse) {
            Timber.i(response.type.toString())
        }
    }

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        // A view that does not implement HomeContract.View leaves view null without any error.
        this.view = view as? HomeContract.View
    }

    override fun unbindView() {
        view = null
    }

    override fun onViewCreated() {
        loadLocalization(view?.getLocalizationKeys())
    }

    override fun loadLocalization(keys: List<String>?) {
        // Null keys, for example when no view is bound, skip the request entirely.
        keys?.let { localizationProvider.getValues(it) { texts -> view?.setLocalization(texts) } }
    }

    override fun loadData(bundle: Bundle) {
        updateContent()
    }

    /**
     * The three loads run independently, each resolving the default building itself, and they may
     * finish in any order.
     */
    override fun updateContent(needScrollToTop: Boolean) {
        loadTraits()
        loadCategories()
        loadPromotedArticle(needScrollToTop = needScrollToTop)
    }

    /**
     * Theme first, then the utility buttons of the default building; see HomePresenterLoadTraitsClosure.
     */
    fun loadTraits(callback: (() -> Unit)? = null) {
        buildingsPublicRepository.getDefaultBuilding()
            .doOnSuccess(HomePresenterLoadTraitsClosure(this, callback))
            .subscribe(HomePresenterLoadTraitsClosure2, HomePresenterLoadTraitsClosure3)
            .let { }
    }

    /**
     * Buttons are shown in their order; the mobile access button only when mobile access is
     * enabled for the building.
     */
    fun setUtilityButtons(traits: List<TraitEntity>, themeEntity: ThemeEntity, isGecinaBuilding: Boolean) {
        // This sorts a copy, so the caller's traits list is left unchanged.
        val buttons = traits.sortedWith(HomePresenterSetUtilityButtonsInlinedSortedByClosure()).toMutableList()
        // A missing key reads as 0, so buttons matched by the closure are removed unless the flag
        // was stored as non-zero.
        if (sharedPreferences.getInt("macImplementationEnabled", 0) == 0) {
            buttons.removeIf(HomePresenterSetUtilityButtonsClosure)
        }
        view?.setModules(buttons, themeEntity, isGecinaBuilding)
    }

    override fun loadCategories(page: Int, callback: (() -> Unit)?) {
        // A building without a uuid is queried with an empty string.
        buildingsPublicRepository.getDefaultBuilding()
            .toObservable()
            .flatMap { homeScreenContentRepository.loadHomeScreenContent(it.uuid.orEmpty(), page) }
            .subscribe({ resource ->
                if (resource.status == Status.SUCCESS) {
                    // Categories with no contents are dropped. A page whose categories all lack
                    // contents reaches the view as an empty list, and that stops further paging.
                    resource.data?.let { categories ->
                        view?.setCategories(categories.filter { !it.contents.isNullOrEmpty() })
                    }
                    // Only SUCCESS and ERROR end the request for the caller. Any other status
                    // leaves callback uncalled.
                    callback?.invoke()
                } else if (resource.status == Status.ERROR) {
                    callback?.invoke()
                }
            }, {
                // Stream errors still invoke callback, so a waiting caller always gets an answer.
                Timber.e(it)
                callback?.invoke()
            })
            .let { }
    }

    override fun loadPromotedArticle(callback: (() -> Unit)?, needScrollToTop: Boolean) {
        buildingsPublicRepository.getDefaultBuilding()
            .toObservable()
            .flatMap { promotedArticleRepository.loadPromotedArticle(it.uuid.orEmpty()) }
            .subscribe({ resource ->
                if (resource.status == Status.SUCCESS || resource.status == Status.ERROR) {
                    // ERROR is handled like SUCCESS, so any data it carries is still shown.
                    resource.data?.let { view?.setPromotedArticle(it, needScrollToTop) }
                    callback?.invoke()
                }
            }, {
                Timber.e(it)
                callback?.invoke()
            })
            .let { }
    }

    override fun handleModuleClick(module: TraitEntity, arguments: Bundle?, darklyFlags: Map<String, Any>?) {
        // A blank or missing uuid leaves the previously stored value in place.
        module.appInstanceUuid?.takeIf { it.isNotBlank() }?.let {
            sharedPreferences.edit().putString("HqOAppInstanceUUID", it).apply()
        }
        val type = module.type
        // Types are compared ignoring case. An unknown type does nothing.
        when {
            type.equals("WEBVIEW", ignoreCase = true) -> handleWebModule(module, arguments)
            type.equals("NATIVE", ignoreCase = true) -> handleNativeModule(module, arguments)
            // Visitor registration opens with navigation disabled.
            type.equals("MICROFRONTEND", ignoreCase = true) ->
                router.openMicroFrontendModule(module, !isVisitorRegistration(module))
            type.equals("DEEPLINK", ignoreCase = true) -> router.openDeepLink(module)
            type.equals("NATIVELINK", ignoreCase = true) -> handleNativeLinkModule(module, arguments)
        }
    }

    private fun handleNativeModule(module: TraitEntity, arguments: Bundle?) {
        when {
            // Concierge is checked first because it matches on name, utilityName or route, not
            // only on route.
            isConciergeNativeModule(module) -> handleConciergeModule()
            module.route == ModuleRoutes.AMENITIES.routeName -> router.openAmenitiesModule(module, module.text.orEmpty())
            // A null companyNames list passes a null filter.
            module.route == ModuleRoutes.COMPANIES.routeName -> router.openCompaniesModule(module, module.companyNames?.joinToString(", "))
            module.route == ModuleRoutes.MERCHANTS.routeName -> router.openCompaniesModule(module, "VENDOR")
            // Missing arguments are replaced by an empty Bundle.
            module.route == ModuleRoutes.MOBILE_ACCESS.routeName ->
                userInfoRepository.loadUserInfo()
                    .subscribe(HomePresenterHandleModuleClickInlinedWithLambda1(this, arguments ?: Bundle(), module),
                        HomePresenterHandleModuleClickClosure3x2)
                    .let { }
            // Proxy signs in with the user's e-mail, kept first as for mobile access
            module.route == ModuleRoutes.PROXY.routeName ->
                userInfoRepository.loadUserInfo().filter { it.status == Status.SUCCESS }.firstElement()
                    .subscribe({
                        // A null email is written as null, which SharedPreferences treats as
                        // removing the key.
                        sharedPreferences.edit().putString("USER_EMAIL_INFO", it.data?.email).apply()
                        router.openProxyMobileAccessModule(module)
                    }, Timber::e)
                    .let { }
            module.route == ModuleRoutes.ATTENDANCE_REQUEST.routeName -> router.openAttendanceRequestModule(module)
            module.route == ModuleRoutes.ZENSARIX.routeName -> router.openZensarixModule(module)
            module.route == ModuleRoutes.COMMUNITY_FORUM.routeName -> handleCommunityForumClick()
            module.route == ModuleRoutes.ORDER_AHEAD.routeName -> router.openOrderAheadModule()
            module.route == ModuleRoutes.SHUTTLE.routeName -> router.openShuttleModule()
            else -> PartnerModulesKit.getModules().find { it.appModuleName == module.route }?.openModule(context)
                ?: router.openWebModule(module, arguments)
        }
    }

    private fun handleNativeLinkModule(module: TraitEntity, arguments: Bundle?) {
        when {
            // Order matters: tel, sms and mailto are checked before the web fallback, which may
            // also replace a token.
            module.url.isTelPhoneNumber() -> view?.launchIntentForPhone(module.url.orEmpty())
            module.url.isSms() -> view?.launchIntentForSms(module.url.orEmpty())
            // The "mailto:" prefix is stripped because launchIntentForEmail adds it back.
            // "mailto:x" becomes "x", then "mailto:x".
            module.url.isMailTo() -> view?.launchIntentForEmail(module.url.orEmpty().replace("mailto:", ""))
            else -> handleWebModule(module, arguments)
        }
    }

    /**
     * A "{token}" placeholder in the url is replaced by the user's token before opening.
     */
    private fun handleWebModule(module: TraitEntity, arguments: Bundle?) {
        val url = module.url
        if (url?.contains("{token}") == true) {
            // Every occurrence is replaced. "…?a={token}&b={token}" gets the token twice.
            router.openWebModuleWithToken(url.replace("{token}", tokenProvider.token), module.text.orEmpty())
        } else {
            router.openWebModule(module, arguments)
        }
    }

    /**
     * Matches the phrase anywhere in text or utilityName, in any letter case.
     */
    private fun isVisitorRegistration(module: TraitEntity) =
        module.text?.contains("visitor registration", ignoreCase = true) == true ||
                module.utilityName?.contains("visitor registration", ignoreCase = true) == true

    private fun isConciergeNativeModule(module: TraitEntity) =
        module.name == ModuleRoutes.CONCIERGE.routeName || module.utilityName == ModuleRoutes.CONCIERGE.routeName ||
                module.route == ModuleRoutes.CONCIERGE.routeName

    private fun handleConciergeModule() {
        userInfoRepository.loadUserInfo()
            .subscribe({ resource ->
                if (resource.status == Status.SUCCESS) {
                    // Statuses other than SUCCESS, and SUCCESS without data, open nothing.
                    resource.data?.let { router.openConciergeItem(context, it) }
                }
            }, HomePresenterHandleConciergeModuleClosure2)
            .let { }
    }

    override fun handleCategoryClick(category: CategoryDataEntity) {
        router.openCategory(category)
    }

    override fun handleArticleClick(article: CategoryInfoEntity, sharedElements: Map<View, String>) {
        trackContentClick(article) { router.openArticle(article, sharedElements) }
    }

    override fun handlePromotedArticleClick(article: CategoryInfoEntity, sharedElements: Map<View, String>) {
        trackContentClick(article) { router.openPromotedArticle(article, sharedElements) }
    }

    /**
     * The article opens once the click is tracked, whether tracking succeeds or fails.
     */
    private fun trackContentClick(article: CategoryInfoEntity, open: () -> Unit) {
        // Known article types map to tracking names. Any other type is sent unchanged, and that
        // may be null.
        val contentType = when (article.type) {
            ArticleType.OFFER.typeName -> TrackContentType.DEAL.displayName
            ArticleType.EVENT_POST.typeName -> TrackContentType.EVENT.displayName
            ArticleType.POST.typeName -> TrackContentType.POST.displayName
            else -> article.type
        }
        trackRepository.sendEvent(
            TrackEntity(TrackEventType.CONTENT_CLICKED, mapOf("content_type" to contentType, "content_uuid" to article.uuid))
        ).subscribe({ open() }, {
            open()
            Timber.i(it)
        }).let { }
    }

    override fun handleOpenAllModulesClick(arguments: Bundle?) {
        router.openAllModules(arguments)
    }

    /**
     * This runs on every resume and stops on pause, so scanning happens only while the home tab is
     * in front.
     */
    override fun startReaderScanning() {
        macManager.startup(HomePresenterStartReaderScanningClosure(this), macListener)
            .subscribe({ Timber.i("OK") }, Timber::e)
            .let { }
    }

    override fun stopReaderScanning() {
        macManager.stopScanning()
    }

    override fun updateCommunityForumAcceptances(userUuid: String) {
        communityForumRepository.updateAcceptances(CommunityForumAcceptancesBodyEntity(null, userUuid))
            .subscribe({ router.openCommunityForum() }, Timber::e)
            .let { }
    }

    override fun handleCommunityForumClick() {
        userInfoRepository.loadUserInfo()
            .subscribe(HomePresenterHandleCommunityForumClickClosure(this), HomePresenterHandleCommunityForumClickClosure2)
            .let { }
    }

    override fun handleTermsOfUseClick(url: String) {
        router.openTermsOfUse(url)
    }
}
