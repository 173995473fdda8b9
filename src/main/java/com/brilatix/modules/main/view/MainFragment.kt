/*
 * Drives the signed-in main screen: a view pager of tabs mirrored by a bottom navigation menu,
 * plus a drawer with the user details, the building list, and the profile, notification and share
 * actions. User actions go to the presenter, which answers through the MainContract.View methods
 * here or through MainRouter. Views are looked up on each access with requireView, so these
 * accessors and callbacks only work while the view exists. The fragment also acts as the
 * activity's deep-link handler. While started, it listens for a broadcast that jumps to the
 * secondary content tab.
 */
package com.brilatix.modules.main.view

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.brilatix.R
import com.brilatix.app.HqoApplication
import com.brilatix.core.entities.building.BuildingEntity
import com.brilatix.core.modules.view.fragments.BaseFragment
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.getFontsAwesomeIcon
import com.brilatix.core.utils.extensions.loadImage
import com.brilatix.entities.company.CompanyEntity
import com.brilatix.entities.theme.ThemeEntity
import com.brilatix.entities.userinfo.UserInfoEntity
import com.brilatix.modules.discover.view.DiscoverFragment
import com.brilatix.modules.filters.adapter.FilterOption
import com.brilatix.modules.main.BottomNavigationCallback
import com.brilatix.modules.main.ChildFragmentCallback
import com.brilatix.modules.main.DeepLinkHandler
import com.brilatix.modules.main.MainScreenCommunicator
import com.brilatix.modules.main.ParentFragmentCallback
import com.brilatix.modules.main.ScreenItem
import com.brilatix.modules.main.ScreenItemPosition
import com.brilatix.modules.main.adapter.TabPageAdapter
import com.brilatix.modules.main.contract.MainContract
import com.brilatix.modules.main.di.DaggerMainComponent
import com.brilatix.modules.main.di.MainComponent
import com.brilatix.modules.main.presenter.MainPresenter
import org.json.JSONObject

/**
 * Intent action that senders must use to reach openSecondaryContentReceiver.
 */
const val OPEN_SECONDARY_CONTENT = "open_secondary_content"

/**
 * The signed-in shell: the tabs, the bottom navigation and the drawer with the user header and the
 * building switcher.
 */
class MainFragment : BaseFragment<MainPresenter, MainContract.View>(), MainContract.View,
    ChildFragmentCallback, BottomNavigationCallback, DeepLinkHandler {

    override val layoutId: Int = R.layout.fragment_main

    /**
     * Built lazily because the activity and its application are only reachable once the fragment
     * is attached.
     */
    private val component: MainComponent by lazy {
        DaggerMainComponent.factory().create((activity?.application as HqoApplication).component, this)
    }

    /**
     * Lazy so that the adapter, which captures this fragment, is only created on its first use in
     * onViewCreated.
     */
    private val buildingAdapter by lazy { MainSelectorBuildingAdapterFactory(this).invoke() }

    /**
     * Null until onViewCreated creates it, which is why it is used through safe calls.
     */
    private var tabAdapter: TabPageAdapter? = null

    /**
     * Kept from setLocalization for the no-connection dialog. Before that it is null, so the
     * dialog's title, message and button text would all be null.
     */
    private var localizedStrings: Map<String, String>? = null

    /**
     * Another screen (an article) asks for the secondary content tab by broadcast.
     */
    private val openSecondaryContentReceiver = object : BroadcastReceiver() {
        // Reuses the bottom navigation click path, passing the index of SECONDARY_CONTENT.
        override fun onReceive(context: Context, intent: Intent) {
            presenter.handleBottomNavigationClick(ScreenItemPosition.SECONDARY_CONTENT.index)
        }
    }

    /**
     * Each of these getters calls requireView, so it throws once the view is destroyed.
     */
    private val drawer: DrawerLayout
        get() = requireView().findViewById(R.id.drawer_layout)

    private val bottomNavigation: BottomNavigationView
        get() = requireView().findViewById(R.id.main_bottom_navigation)

    private val viewPager: ViewPager
        get() = requireView().findViewById(R.id.main_view_pager)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The tabs live in childFragmentManager, which is why later lookups search
        // childFragmentManager.fragments.
        tabAdapter = TabPageAdapter(childFragmentManager)
        viewPager.adapter = tabAdapter
        // Returning true lets the tapped item show as selected, while the presenter decides which
        // page to show.
        bottomNavigation.setOnNavigationItemSelectedListener {
            presenter.handleBottomNavigationClick(it.itemId)
            true
        }
        view.findViewById<RecyclerView>(R.id.main_buildings_list).adapter = buildingAdapter
        view.findViewById<TextView>(R.id.main_drawer_profile).setOnClickListener { presenter.router.openProfileScreen() }
        view.findViewById<TextView>(R.id.main_drawer_notifications_settings).setOnClickListener {
            presenter.router.openNotificationsSettingsScreen()
        }
        view.findViewById<TextView>(R.id.main_drawer_share).setOnClickListener { presenter.createReferralLink() }
        // This fragment registers as the deep-link handler only after the screens start loading,
        // so a link delivered before the next line runs is not forwarded here.
        presenter.loadScreens(arguments)
        (activity as? MainScreenCommunicator)?.setMainDeepLinkHandler(this)
    }

    override fun onStart() {
        super.onStart()
        val filter = IntentFilter(OPEN_SECONDARY_CONTENT)
        // On Android 13 and later the receiver is registered as not exported, so other apps cannot
        // deliver the action. It stays registered only until onStop, and broadcasts sent while
        // stopped are lost.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireContext().registerReceiver(openSecondaryContentReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            requireContext().registerReceiver(openSecondaryContentReceiver, filter)
        }
    }

    override fun onStop() {
        requireContext().unregisterReceiver(openSecondaryContentReceiver)
        super.onStop()
    }

    override fun applyColors() {
        // A null tint list keeps the icons' own colours, which setScreenItems draws in the primary
        // colour.
        bottomNavigation.itemIconTintList = null
    }

    override fun applyFonts() {
        fontsProvider.bodyBoldFont.applyToViews(requireView().findViewById<TextView>(R.id.main_user_name))
        fontsProvider.bodyFont.applyToViews(
            requireView().findViewById<TextView>(R.id.main_user_company),
            requireView().findViewById<TextView>(R.id.main_drawer_profile),
            requireView().findViewById<TextView>(R.id.main_drawer_notifications_settings),
            requireView().findViewById<TextView>(R.id.main_drawer_share)
        )
    }

    override fun injectDependencies() {
        component.inject(this)
    }

    override fun getViewForBind(): MainContract.View = this

    override fun setBuildings(buildings: MutableList<BuildingEntity>) {
        buildingAdapter.submitList(buildings)
    }

    override fun setDefaultBuildingUuid(defaultBuildingUuid: String) {
        buildingAdapter.setDefaultBuilding(defaultBuildingUuid)
    }

    override fun openDrawer() {
        drawer.openDrawer(GravityCompat.START)
    }

    override fun setUserInfo(userInfo: UserInfoEntity, company: CompanyEntity) {
        requireView().apply {
            findViewById<TextView>(R.id.main_user_name).text =
                listOfNotNull(userInfo.firstName, userInfo.lastName).joinToString(" ")
            findViewById<TextView>(R.id.main_user_company).text = company.name
            userInfo.avatarUrl?.let {
                findViewById<ImageView>(R.id.main_user_avatar).loadImage(getString(R.string.default_image_url_builder, it))
            }
        }
    }

    override fun setScreenItems(screenItems: Set<ScreenItem>) {
        tabAdapter?.setItems(screenItems)
        // With the limit equal to the item count, for example 4 for four tabs, the pager keeps
        // every tab's page alive instead of destroying off-screen ones.
        viewPager.offscreenPageLimit = screenItems.size
        // The menu is rebuilt from scratch. Each item's order is its position index, so an item at
        // index 2 sorts third.
        bottomNavigation.menu.clear()
        screenItems.forEach { item ->
            bottomNavigation.menu.add(Menu.NONE, item.id, item.position.index, item.title).apply {
                item.drawable?.let { icon = requireContext().getFontsAwesomeIcon(it, getPrimaryColor()) }
            }
        }
        bottomNavigation.visibility = View.VISIBLE
    }

    /**
     * With a single screen, the pager shows it and the bottom navigation is hidden; the offscreen
     * limit and the menu are left untouched.
     */
    override fun setSingleScreenItem(screenItems: Set<ScreenItem>) {
        tabAdapter?.setItems(screenItems)
        bottomNavigation.visibility = View.GONE
    }

    override fun selectBottomNavigationItem(menuItemId: Int) {
        bottomNavigation.selectedItemId = menuItemId
    }

    /**
     * The position is used both as the pager page and as a menu item id, so the check mark only
     * moves when some item's id equals that position. When no item matches, the check is skipped.
     */
    override fun openBottomNavigationItem(position: Int) {
        viewPager.currentItem = position
        bottomNavigation.menu.findItem(position)?.isChecked = true
    }

    /**
     * Opens the discover tab filtered by the category, once the tab's fragment exists.
     */
    override fun openDiscoverScreen(categoryName: String, curatedPosition: Int) {
        openBottomNavigationItem(curatedPosition)
        // post defers the lookup until after the pending pager update, giving the discover page a
        // chance to be created. If no DiscoverFragment exists by then, the filter is not applied.
        viewPager.post {
            childFragmentManager.fragments.filterIsInstance<DiscoverFragment>().firstOrNull()
                ?.setCategoryFilter(FilterOption(categoryName))
        }
    }

    override fun updateDefaultBuilding() {
        // Every child fragment that implements ParentFragmentCallback is told, whichever tab it
        // belongs to.
        childFragmentManager.fragments.filterIsInstance<ParentFragmentCallback>().forEach { it.updateDefaultBuilding() }
    }

    override fun loadThemeImages(themeEntity: ThemeEntity, deepLinkParams: JSONObject?) {
        // Prefers a non-blank loading image, then a non-blank header image. For example, a blank
        // loading URL with a header URL set uses the header. With neither, the splash opens
        // without images.
        val url = themeEntity.loadingImageUrl?.takeIf { it.isNotBlank() } ?: themeEntity.headerImageUrl?.takeIf { it.isNotBlank() }
        if (url == null) {
            presenter.router.openSplashScreen(null, null, deepLinkParams)
        } else {
            ThemeImagesLoader(themeEntity, requireContext(), this, deepLinkParams).invoke(url)
        }
    }

    fun showDialogForNoConnection() {
        AlertDialog.Builder(requireContext())
            .setTitle(localizedStrings?.get("notifications_page_pop_up_header_warning"))
            .setMessage(localizedStrings?.get("error_warning_no_connection"))
            .setPositiveButton(localizedStrings?.get("OK"), NoConnectionDialogListener)
            .setCancelable(true)
            .show()
    }

    override fun setTitle(title: String) {
        activity?.title = title
    }

    override fun initDrawer(toolbar: Toolbar) {
        toolbar.setNavigationOnClickListener { openDrawer() }
    }

    override fun enableHomeButton(toolbar: Toolbar) {
        toolbar.navigationIcon = requireContext().getFontsAwesomeIcon("bars", getPrimaryColor())
    }

    override fun onViewAllClick(categoryName: String) {
        presenter.handleViewAllClick(categoryName)
    }

    override fun manageNotificationIconBadge(isVisible: Boolean) {
        // The badge is keyed by the NOTIFICATIONS index used as a menu item id.
        bottomNavigation.getOrCreateBadge(ScreenItemPosition.NOTIFICATIONS.index).isVisible = isVisible
    }

    override fun onDeepLinkReceived(referringParams: JSONObject) {
        presenter.handleDeepLink(referringParams)
    }

    override fun showLoading() {
        showActivityProgress(true)
    }

    override fun hideLoading() {
        showActivityProgress(false)
    }

    /**
     * These are the keys requested for localization. setLocalization receives them as a map, and
     * any missing key leaves the layout's own text in place.
     */
    override fun getLocalizationKeys(): List<String> = listOf(
        "Profile",
        "Notification_settings",
        "share_link_text",
        "notifications_page_pop_up_header_warning",
        "error_warning_no_connection",
        "OK"
    )

    override fun setLocalization(texts: Map<String, String>) {
        localizedStrings = texts
        requireView().apply {
            texts["Profile"]?.let { findViewById<TextView>(R.id.main_drawer_profile).text = it }
            texts["Notification_settings"]?.let { findViewById<TextView>(R.id.main_drawer_notifications_settings).text = it }
            texts["share_link_text"]?.let { findViewById<TextView>(R.id.main_drawer_share).text = it }
        }
    }

    companion object {
        fun newInstance() = MainFragment()
    }
}
