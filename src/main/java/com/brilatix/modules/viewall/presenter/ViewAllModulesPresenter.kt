/*
 * Presents a building's modules on a view-all screen and sends a tapped module to the matching
 * destination. onViewCreated loads localized strings, fetches the default building, then that
 * building's modules, sorts and filters them, and hands them to the bound view. handleItemClick
 * dispatches first on the module type and, for native modules, on the route. bindView sets the
 * view reference and unbindView clears it, so results arriving after unbind reach no view. Shared
 * preferences hold the current app instance UUID, which a click writes and unbind removes, plus
 * the mobile-access settings read while loading and routing.
 */
package com.brilatix.modules.viewall.presenter

import android.content.Context
import android.content.SharedPreferences
import android.view.View
import com.brilatix.R
import com.brilatix.core.data.repository.Status
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.core.utils.extensions.withDefaultProgressObserver
import com.brilatix.core.utils.extensions.isMailTo
import com.brilatix.core.utils.extensions.isSms
import com.brilatix.core.utils.extensions.isTelPhoneNumber
import com.brilatix.entities.trait.TraitEntity
import com.brilatix.modules.home.ModuleRoutes
import com.brilatix.modules.viewall.contract.BaseViewAllContract
import com.brilatix.modules.viewall.contract.ViewAllModulesContract
import com.brilatix.modules.viewall.router.ViewAllModulesRouter
import com.brilatix.services.BuildingsPublicRepository
import com.brilatix.services.TraitsRepository
import com.brilatix.services.UserInfoRepository
import com.brilatix.utils.tokenprovider.TokenProvider
import timber.log.Timber
import javax.inject.Inject

class ViewAllModulesPresenter @Inject constructor(
    private val context: Context,
    private val router: ViewAllModulesRouter,
    private val buildingsPublicRepository: BuildingsPublicRepository,
    private val traitsRepository: TraitsRepository,
    private val userInfoRepository: UserInfoRepository,
    private val tokenProvider: TokenProvider,
    private val sharedPreferences: SharedPreferences,
    private val localizationProvider: LocalizedStringsProvider
) : ViewAllModulesContract.Presenter {
    /**
     * Set only when the bound view implements ViewAllModulesContract.View; otherwise it stays null
     * and every view call is skipped.
     */
    private var view: BaseViewAllContract.View<TraitEntity>? = null

    /**
     * Type matching ignores case. A type outside the five handled values only stores the UUID.
     */
    override fun handleItemClick(item: TraitEntity, sharedElements: Map<View, String>) {
        val appUuid = item.appInstanceUuid
        if (appUuid != null) {
            // Blank UUIDs are not written, so an earlier non-blank value stays stored until
            // unbindView removes it.
            appUuid.takeIf { it.isNotBlank() }?.apply {
                sharedPreferences.edit().putString("HqOAppInstanceUUID", this).apply()
            }
        }
        val type = item.type
        when {
            type.equals("WEBVIEW", ignoreCase = true) -> {
                handleWebModule(item, sharedElements)
            }
            type.equals("NATIVE", ignoreCase = true) -> {
                // Concierge is checked first and matches on name, utility name or route, so it
                // takes precedence over every route branch below. Routes that match nothing go to
                // the generic native opener.
                when {
                    isConciergeNativeModule(item) -> handleConciergeModule()
                    item.route == ModuleRoutes.AMENITIES.routeName -> router.openAmenitiesModule(item, item.text.orEmpty())
                    // The names are joined with ", ", so ["A", "B"] becomes "A, B". The result is
                    // null when the list is null.
                    item.route == ModuleRoutes.COMPANIES.routeName -> router.openCompaniesModule(item, item.companyNames?.joinToString (", "))
                    item.route == ModuleRoutes.MERCHANTS.routeName -> router.openCompaniesModule(item, "VENDOR")
                    item.route == ModuleRoutes.MOBILE_ACCESS.routeName -> {
                        // An unset value reads as empty, which selects the standard mobile-access
                        // module.
                        val macIntegrationName = sharedPreferences.getString("macIntegrationName", "")
                        if(macIntegrationName == "Dallanex")
                            router.openDallanexMobileAccessModule(item)
                        else
                            router.openMobileAccessModule(item)
                    }
                    item.route == ModuleRoutes.PROXY.routeName -> router.openProxyMobileAccessModule(item)
                    item.route == ModuleRoutes.ATTENDANCE_REQUEST.routeName -> router.openAttendanceRequestModule(item)
                    item.route == ModuleRoutes.ZENSARIX.routeName -> router.openZensarixModule(item)
                    item.route == ModuleRoutes.COMMUNITY_FORUM.routeName -> router.openCommunityForum()
                    item.route == ModuleRoutes.ORDER_AHEAD.routeName -> router.openOrderAheadModule()
                    item.route == ModuleRoutes.SHUTTLE.routeName -> router.openShuttleModule()
                    else -> router.openNativeItem(item = item, sharedElements = sharedElements)
                }
            }
            // The flag is false for visitor-registration modules and true for all others.
            type.equals("MICROFRONTEND", ignoreCase = true) -> router.openMicroFrontendItem(item, !isVisitorRegistration(item))
            type.equals("DEEPLINK", ignoreCase = true) -> router.openDeepLink(item)
            type.equals("NATIVELINK", ignoreCase = true) -> handleNativeLinkModule(item, sharedElements)
        }
    }

    /**
     * The URL is tested for phone, then SMS, then mailto. Anything else is opened as a web module,
     * so a NATIVELINK with an ordinary URL behaves like WEBVIEW.
     */
    private fun handleNativeLinkModule(item: TraitEntity, sharedElements: Map<View, String>) {
        val isPhoneNumber = item.url.isTelPhoneNumber()

        // A null URL becomes empty. For email the "mailto:" prefix is removed, leaving only the
        // recipient part.
        if (isPhoneNumber) {
            (view as? ViewAllModulesContract.View)?.launchIntentForPhone(item.url ?: "")
        } else if (item.url.isSms()) {
            (view as? ViewAllModulesContract.View)?.launchIntentForSms(item.url ?: "")
        } else if (item.url.isMailTo()) {
            (view as? ViewAllModulesContract.View)?.launchIntentForEmail((item.url ?: "").replace("mailto:", ""))
        } else handleWebModule(item, sharedElements)
    }

    /**
     * Matches the phrase anywhere in the display text or the utility name, ignoring case. A null
     * field counts as no match.
     */
    private fun isVisitorRegistration(module: TraitEntity) =
        (module.text?.contains("visitor registration", ignoreCase = true) == true) ||
                (module.utilityName?.contains("visitor registration", ignoreCase = true) == true)

    private fun isConciergeNativeModule(module: TraitEntity) =
        module.name == ModuleRoutes.CONCIERGE.routeName || module.utilityName == ModuleRoutes.CONCIERGE.routeName || module.route == ModuleRoutes.CONCIERGE.routeName

    /**
     * The concierge screen opens only for SUCCESS or ERROR statuses, and on ERROR whatever data is
     * present is still passed. Any other status is ignored. Failures of the stream itself are only
     * logged.
     */
    private fun handleConciergeModule() {
        userInfoRepository.loadUserInfo()
            .subscribe({ conciergeInfo ->
                if (conciergeInfo.status == Status.SUCCESS ||
                    conciergeInfo.status == Status.ERROR) {
                    router.openConciergeItem(context, conciergeInfo.data)
                }
            },{ Timber.e(it) }
            )
    }

    /**
     * The checks run in priority order: token placeholder, then deep-link hosts, then the plain
     * web opener. A URL ending in "{token}" gets the current token in that position.
     */
    private fun handleWebModule(item: TraitEntity, sharedElements: Map<View, String>) {
        var localUrl = item.url
        if (localUrl?.contains("{token}", ignoreCase = true) == true) {
            val token = tokenProvider.token
            localUrl = localUrl.replace("{token}", token)
            router.openWebModuleWithToken(localUrl, item.text)
        } else if (isDeepLink(item)) {
            router.openDeepLink(item)
        } else {
            router.openWebItem(item = item, sharedElements = sharedElements)
        }
    }

    /**
     * True when the URL contains either host string, ignoring case. A null URL gives false.
     */
    private fun isDeepLink(item: TraitEntity): Boolean {
        return item.url?.contains("mobile.example", ignoreCase = true) == true ||
                item.url?.contains("portal.example", ignoreCase = true) == true
    }

    /**
     * A view of another type leaves the field null instead of failing.
     */
    override fun <ViewType : BaseView> bindView(view: ViewType) {
        this.view = view as? ViewAllModulesContract.View
    }

    override fun unbindView() {
        // The UUID written on click lasts only while this view is bound.
        sharedPreferences.edit().remove("HqOAppInstanceUUID").apply()
        view = null
    }

    override fun onViewCreated() {
        loadLocalization(view?.getLocalizationKeys())

        // The modules request starts only after the default building arrives. A building without a
        // uuid produces no list.
        buildingsPublicRepository.getDefaultBuilding()
            .withDefaultProgressObserver(view = view)
            .doOnSuccess { buildingEntity ->
                buildingEntity.uuid?.let { buildingId ->
                   val partnerBuildingsArray = context.resources.getStringArray(R.array.gecina_buildings_uuids)
                    // Marks the building as a partner when its uuid appears in a bundled
                    // string-array resource. The flag is passed to setList.
                    val isPartnerBuilding = partnerBuildingsArray.contains(buildingId)
                    traitsRepository.loadTraits(buildingEntity.uuid?:"")
                        .withDefaultProgressObserver(view = view)
                        .subscribe({ disposables ->
                            disposables.data?.let { traitsList ->
                                val tempList = traitsList.sortedBy { it.order }.toMutableList()
                                // Modules are already sorted ascending by order. When this setting
                                // is 0 or missing, entries whose type is exactly "NATIVE" and
                                // whose route is mobile access are removed. Any other value keeps
                                // them.
                                val isMobileAccessEnabled = sharedPreferences.getInt("macImplementationEnabled", 0)
                                if(isMobileAccessEnabled == 0) {
                                    tempList.removeIf {
                                        it.type == "NATIVE" && it.route == ModuleRoutes.MOBILE_ACCESS.routeName
                                    }
                                }
                                view?.setList(
                                  tempList,
                                  isPartnerBuilding
                                )
                            }
                        }, { Timber.e(it) })
                }
        }
        .subscribe(
            {
                // Logs success of the building fetch only. Errors from the modules request are
                // logged by the inner subscription.
                Timber.i("OK")
            }, {
                Timber.w(it)
            })
    }

    /**
     * Null keys skip loading entirely. The provider's callback passes the values to whichever view
     * is bound at that moment.
     */
    override fun loadLocalization(keys: List<String>?) {
        keys?.let { localizationKeys ->
            localizationProvider.getValues(localizationKeys) {
                view?.setLocalization(it)
            }
        }
    }

}
