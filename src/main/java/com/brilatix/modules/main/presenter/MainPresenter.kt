package com.brilatix.modules.main.presenter

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.os.Bundle
import com.brilatix.core.data.repository.Status
import com.brilatix.core.entities.track.TrackEventType
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.GecinaIconsProvider
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.entities.track.TrackEntity
import com.brilatix.entities.trait.TraitEntity
import com.brilatix.modules.discover.view.DiscoverFragment
import com.brilatix.modules.home.view.HomeFragment
import com.brilatix.modules.main.DeepLinkKeys
import com.brilatix.modules.main.DeepLinkScreen
import com.brilatix.modules.main.DeepLinkUtilityButton
import com.brilatix.modules.main.ScreenItem
import com.brilatix.modules.main.ScreenItemPosition
import com.brilatix.modules.main.contract.MainContract
import com.brilatix.modules.notifications.view.NotificationsFragment
import com.brilatix.modules.reward.view.RewardFragment
import com.brilatix.modules.spotlight.view.SpotlightFragment
import com.brilatix.services.BuildingsPublicRepository
import com.brilatix.services.CompaniesRepository
import com.brilatix.services.ThemeRepository
import com.brilatix.services.TrackRepository
import com.brilatix.services.TraitsRepository
import com.brilatix.services.UserInfoRepository
import com.brilatix.services.WalletRepository
import io.branch.indexing.BranchUniversalObject
import io.branch.referral.util.ContentMetadata
import io.branch.referral.util.LinkProperties
import io.branch.referral.util.ShareSheetStyle
import javax.inject.Inject
import org.json.JSONObject
import timber.log.Timber

/**
 * Drawer, bottom tabs, building switch and deep links of the main screen. Results reach the view
 * through view?, so those arriving after unbindView are dropped, while the request itself keeps
 * running.
 */
class MainPresenter @Inject constructor(
    private val context: Context,
    val router: MainContract.Router,
    private val sharedPreferences: SharedPreferences,
    private val buildingsPublicRepository: BuildingsPublicRepository,
    private val themeRepository: ThemeRepository,
    private val userInfoRepository: UserInfoRepository,
    private val companiesRepository: CompaniesRepository,
    private val localizationProvider: LocalizedStringsProvider,
    private val trackRepository: TrackRepository,
    private val traitsRepository: TraitsRepository,
    private val walletRepository: WalletRepository,
    private val gecinaIconsProvider: GecinaIconsProvider
) : MainContract.Presenter {

    private var view: MainContract.View? = null

    /**
     * Filled by loadLocalization. Tab titles and share texts built before it arrives use
     * key-derived defaults or empty strings.
     */
    private var localizedStrings: Map<String, String> = emptyMap()

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        // A view of another type leaves view null, and every later call to it is skipped.
        this.view = view as? MainContract.View
    }

    override fun unbindView() {
        view = null
    }

    override fun onViewCreated() {
        // The three loads do not wait on each other and may finish in any order.
        loadLocalization(view?.getLocalizationKeys())
        getDefaultBuilding()
        loadUserInfo()
    }

    override fun loadLocalization(keys: List<String>?) {
        keys?.let {
            localizationProvider.getValues(it) { texts ->
                localizedStrings = texts
                view?.setLocalization(texts)
            }
        }
    }

    /**
     * Fills the drawer's building switcher and marks the default building.
     */
    override fun getDefaultBuilding() {
        // The building list goes to the view before the default uuid is asked for. The default is
        // read only after a SUCCESS, never on loading or error.
        buildingsPublicRepository.loadBuildings()
            .subscribe({ resource ->
                if (resource.status == Status.SUCCESS) {
                    resource.data?.let { view?.setBuildings(it.toMutableList()) }
                    buildingsPublicRepository.getDefaultBuilding()
                        .subscribe({ building -> building.uuid?.let { view?.setDefaultBuildingUuid(it) } }, Timber::e)
                        .let { }
                }
            }, Timber::e)
            .let { }
    }

    private fun loadUserInfo() {
        userInfoRepository.loadUserInfo()
            .subscribe({ resource ->
                if (resource.status == Status.SUCCESS) {
                    // A successful result without data stops here. A user without companyUuid
                    // never gets setUserInfo.
                    val user = resource.data ?: return@subscribe
                    user.companyUuid?.let { companyUuid ->
                        companiesRepository.getCompanyByUuid(companyUuid)
                            .subscribe({ company -> view?.setUserInfo(user, company) }, Timber::e)
                            .let { }
                    }
                }
            }, Timber::e)
            .let { }
    }

    /**
     * A new building becomes the default, then the app restarts from splash with its theme.
     */
    override fun handleSelectedBuilding(buildingUuid: String?, deepLinkParams: JSONObject?) {
        // A null uuid does nothing: no default change and no restart.
        buildingUuid ?: return
        // The new default is saved before its theme loads. The filter drops loading states and
        // firstElement takes the first finished result, so a failed theme still restarts through
        // splash with the deep link kept.
        buildingsPublicRepository.updateDefaultBuildingUuid(buildingUuid, true)
            .andThen(themeRepository.loadTheme(buildingUuid))
            .filter { it.status == Status.SUCCESS || it.status == Status.ERROR }
            .firstElement()
            .subscribe({ resource ->
                resource.data?.let { view?.loadThemeImages(it, deepLinkParams) }
                    ?: router.openSplashScreen(null, null, deepLinkParams)
            }, {
                Timber.e(it)
                router.openSplashScreen(null, null, deepLinkParams)
            })
            .let { }
    }

    override fun loadScreens(data: Bundle?) {
        // sortedSetOf orders the items by ScreenItem's own comparison, not by the order written
        // here. Items that compare equal collapse into one.
        val items = sortedSetOf(
            screenItem(ScreenItemPosition.HOME, "nav_bottom_Home", "home", HomeFragment::class.java.name),
            screenItem(ScreenItemPosition.SECONDARY_CONTENT, "nav_bottom_Spotlight", "star", SpotlightFragment::class.java.name),
            screenItem(ScreenItemPosition.DISCOVER, "nav_bottom_Discover", "compass", DiscoverFragment::class.java.name),
            screenItem(ScreenItemPosition.REWARDS, "nav_bottom_Rewards", "gift", RewardFragment::class.java.name),
            screenItem(ScreenItemPosition.NOTIFICATIONS, "nav_bottom_Notifications", "bell", NotificationsFragment::class.java.name)
        )
        view?.setScreenItems(items)
        // A deep link that arrived with the splash screen is handled once the tabs exist.
        data?.getString("deeplink_params")?.let { handleDeeplinkAction(JSONObject(it)) }
    }

    /**
     * The id is position.index, the same number handleBottomNavigationClick receives. Before
     * localization arrives the title is the key without its prefix, e.g. "nav_bottom_Home" gives
     * "Home".
     */
    private fun screenItem(position: ScreenItemPosition, titleKey: String, icon: String, fragmentName: String) =
        ScreenItem(
            id = position.index,
            title = localizedStrings[titleKey] ?: titleKey.removePrefix("nav_bottom_"),
            drawable = icon,
            icon = 0,
            fragmentName = fragmentName,
            position = position
        )

    override fun handleViewAllClick(categoryName: String) {
        router.openDiscoverScreen(categoryName, ScreenItemPosition.DISCOVER.index)
    }

    /**
     * Menu item ids are the screen positions.
     */
    override fun handleBottomNavigationClick(menuItemId: Int) {
        router.openBottomNavigationItem(menuItemId)
    }

    override fun createReferralLink() {
        // Only the first successful result with data builds the link; later emissions are ignored.
        userInfoRepository.loadUserInfo()
            .filter { it.status == Status.SUCCESS && it.data != null }
            .firstElement()
            .subscribe({ resource ->
                val user = resource.data ?: return@subscribe
                // This blocking read runs inside the subscriber. A missing uuid becomes an empty
                // string in the metadata.
                val buildingUuid = buildingsPublicRepository.getBlockingDefaultBuildingUuid()
                val universalObject = BranchUniversalObject()
                    .setCanonicalIdentifier("referral/${user.uuid}")
                    .setTitle(localizedStrings["share_link_text"].orEmpty())
                    .setContentMetadata(
                        ContentMetadata()
                            .addCustomMetadata(DeepLinkKeys.REFERRAL.keyName, true.toString())
                            .addCustomMetadata(DeepLinkKeys.REFEREE_UUID.keyName, user.uuid.orEmpty())
                            .addCustomMetadata(DeepLinkKeys.BUILDING_UUID.keyName, buildingUuid.orEmpty())
                    )
                val linkProperties = LinkProperties().setFeature(DeepLinkKeys.REFERRAL.keyName)
                // The same localized text is both message and title, and it is empty if
                // localization has not loaded.
                val style = ShareSheetStyle(context, localizedStrings["share_link_text"].orEmpty(), localizedStrings["share_link_text"].orEmpty())
                router.showBranchShareSheet(universalObject, linkProperties, style)
            }, Timber::e)
            .let { }
    }

    /**
     * A link to another building switches to it first; the link's action runs after the restart.
     */
    override fun handleDeepLink(referringParams: JSONObject) {
        // Params not from a clicked link are ignored entirely, referral included.
        if (!referringParams.optBoolean(DeepLinkKeys.CLICKED_BRANCH_LINK.keyName)) return
        // The flag is compared as the string "true", the form createReferralLink writes. Tracking
        // does not hold back the navigation below.
        if (referringParams.optString(DeepLinkKeys.REFERRAL.keyName) == true.toString()) {
            trackRepository.sendEvent(
                TrackEntity(TrackEventType.REFERRAL_LINK_CONSUMED,
                    mapOf(DeepLinkKeys.REFEREE_UUID.keyName to referringParams.optString(DeepLinkKeys.REFEREE_UUID.keyName)))
            ).subscribe({ Timber.i("OK") }, Timber::w).let { }
        }
        // optString gives "" for a missing key; turning that into null means no building switch.
        val buildingUuid = referringParams.optString(DeepLinkKeys.BUILDING_UUID.keyName).takeIf { it.isNotEmpty() }
        // A link to the current default building skips the restart and runs its action at once.
        if (buildingUuid != null && buildingUuid != buildingsPublicRepository.getBlockingDefaultBuildingUuid()) {
            handleSelectedBuilding(buildingUuid, referringParams)
        } else {
            handleDeeplinkAction(referringParams)
        }
    }

    /**
     * Content type and uuid together win over SCREEN. Either one alone is ignored and SCREEN
     * decides. An unknown or missing SCREEN does nothing.
     */
    override fun handleDeeplinkAction(deepLinkParams: JSONObject?) {
        deepLinkParams ?: return
        val contentType = deepLinkParams.optString(DeepLinkKeys.CONTENT_TYPE.keyName)
        val contentUuid = deepLinkParams.optString(DeepLinkKeys.CONTENT_UUID.keyName)
        if (contentType.isNotEmpty() && contentUuid.isNotEmpty()) {
            router.openDeepLinkContent(contentType, contentUuid)
            return
        }
        when (deepLinkParams.optString(DeepLinkKeys.SCREEN.keyName)) {
            DeepLinkScreen.Notifications.screenName -> router.openNotificationsSettingsScreen()
            DeepLinkScreen.Discover.screenName -> router.openBottomNavigationItem(ScreenItemPosition.DISCOVER.index)
            DeepLinkScreen.Drawer.screenName -> view?.openDrawer()
            DeepLinkScreen.Profile.screenName -> router.openProfileScreen()
            DeepLinkScreen.Rewards.screenName -> router.openBottomNavigationItem(ScreenItemPosition.REWARDS.index)
            DeepLinkScreen.OrderAhead.screenName -> router.openOrderAheadModule()
            // The module depends on the integration name stored in preferences. A missing value
            // opens the generic module.
            DeepLinkScreen.MobileAccess.screenName ->
                if (sharedPreferences.getString("macIntegrationName", "") == "Dallanex") router.openDallanexMobileAccessModule()
                else router.openMobileAccessModule()
            DeepLinkScreen.ResourceBooking.screenName -> openUtilityButton(DeepLinkUtilityButton.ResourceBookingUtilityButton)
            DeepLinkScreen.ServiceBooking.screenName -> openUtilityButton(DeepLinkUtilityButton.ServiceBookingUtilityButton)
            DeepLinkScreen.VisitorRegistration.screenName -> openUtilityButton(DeepLinkUtilityButton.VisitorRegistrationUtilityButton)
            DeepLinkScreen.WorkOrder.screenName -> openUtilityButton(DeepLinkUtilityButton.WorkOrderUtilityButton)
            DeepLinkScreen.Transit.screenName -> openUtilityButton(DeepLinkUtilityButton.TransitUtilityButton)
            DeepLinkScreen.Parking.screenName -> openUtilityButton(DeepLinkUtilityButton.ParkingUtilityButton)
            DeepLinkScreen.Amenities.screenName -> openUtilityButton(DeepLinkUtilityButton.AmenitiesUtilityButton)
        }
    }

    /**
     * Opens the default building's utility button whose name the link names, if the building has it.
     */
    private fun openUtilityButton(button: DeepLinkUtilityButton) {
        // Uses the first successful traits load of the default building. If no trait has the
        // button's utility name, nothing opens.
        buildingsPublicRepository.getDefaultBuilding()
            .toObservable()
            .flatMap { traitsRepository.loadTraits(it.uuid.orEmpty()) }
            .filter { it.status == Status.SUCCESS }
            .firstElement()
            .subscribe({ resource ->
                resource.data?.find { it.utilityName == button.utilityButtonName }?.let { openTrait(it) }
            }, Timber::e)
            .let { }
    }

    /**
     * The type check ignores case and comes before the utility name, so a MICROFRONTEND Amenities
     * trait opens as a microfrontend.
     */
    private fun openTrait(trait: TraitEntity) {
        when {
            trait.type.equals("MICROFRONTEND", ignoreCase = true) -> router.openMicroFrontendModule(trait, true)
            trait.utilityName == DeepLinkUtilityButton.AmenitiesUtilityButton.utilityButtonName ->
                router.openAmenitiesModule(trait, trait.text.orEmpty())
            else -> router.openWebModule(trait)
        }
    }

    override fun openSplash(backgroundBitmap: Bitmap, placeholderBitmap: Bitmap?, deepLinkParams: JSONObject?) {
        router.openSplashScreen(backgroundBitmap, placeholderBitmap, deepLinkParams)
    }
}
