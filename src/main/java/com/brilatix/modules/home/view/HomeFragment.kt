package com.brilatix.modules.home.view

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.brilatix.R
import com.brilatix.app.HqoApplication
import com.brilatix.core.modules.view.fragments.BaseFragment
import com.brilatix.core.services.GecinaIconsProvider
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.setVisible
import com.brilatix.core.utils.extensions.toTransitionPair
import com.brilatix.entities.homecontent.CategoryDataEntity
import com.brilatix.entities.homecontent.CategoryInfoEntity
import com.brilatix.entities.theme.ThemeEntity
import com.brilatix.entities.trait.TraitEntity
import com.brilatix.modules.home.adapter.CategoriesAdapter
import com.brilatix.modules.home.adapter.HomeModuleV1Adapter
import com.brilatix.modules.home.adapter.NestedScrollViewOnScrollListenerAdapter
import com.brilatix.modules.home.contract.HomeContract
import com.brilatix.modules.home.di.DaggerHomeComponent
import com.brilatix.modules.home.di.HomeComponent
import com.brilatix.modules.home.presenter.HomePresenter
import com.brilatix.modules.main.ChildFragmentCallback
import com.brilatix.modules.main.ParentFragmentCallback
import com.brilatix.utils.extensions.hasConnection
import com.brilatix.utils.themeprovider.ThemeProviderFactory
import javax.inject.Inject

/**
 * The home tab: building header, utility buttons, promoted article and content categories.
 */
class HomeFragment : BaseFragment<HomePresenter, HomeContract.View>(), HomeContract.View, ParentFragmentCallback {

    @Inject
    lateinit var gecinaIconsProvider: GecinaIconsProvider

    /**
     * Set on attach from the parent fragment and cleared on detach. It is null when the parent is
     * not a ChildFragmentCallback.
     */
    var callback: ChildFragmentCallback? = null
        private set

    var localizedStrings: Map<String, String>? = null
        private set

    override val layoutId: Int = R.layout.fragment_home

    /**
     * Needs an attached activity whose application is HqoApplication, otherwise the cast throws.
     */
    private val component: HomeComponent by lazy {
        DaggerHomeComponent.factory().create((activity?.application as HqoApplication).component, this)
    }

    private val categoryAdapter: CategoriesAdapter by lazy { HomeFragmentCategoryAdapterClosure2(this).invoke() }

    /**
     * The initial scroll runs once per fragment instance, not on every theme update.
     */
    private var isInitialScrollDone = false

    private val scrollListener = object : NestedScrollViewOnScrollListenerAdapter() {
        override fun onLoadMore(currentPage: Int) {
            // Paging state is kept in scrollListener. dataLoaded runs after success, error or
            // failure.
            presenter.loadCategories(currentPage) { dataLoaded() }
        }
    }

    /**
     * Scrolls the app bar half way up, so the logo settles in its place under the header.
     */
    val homeAppBarAnimator: ValueAnimator
        get() {
            // Only valid while the view exists, because requireView throws otherwise.
            val appBar = requireView().findViewById<AppBarLayout>(R.id.home_appbar)
            val behavior = (appBar.layoutParams as CoordinatorLayout.LayoutParams).behavior as AppBarLayout.Behavior
            // Animates from the current offset to minus half the range. A 400px range ends at
            // -200.
            return ValueAnimator.ofInt(behavior.topAndBottomOffset, -appBar.totalScrollRange / 2).apply {
                addUpdateListener {
                    behavior.topAndBottomOffset = it.animatedValue as Int
                    // Layout is requested on each frame so the new offset is applied.
                    appBar.requestLayout()
                }
            }
        }

    /**
     * Lets the content overlap the header by the logo's half height, in step with the app bar.
     */
    val overlapTopAnimation: ValueAnimator
        get() {
            val content = requireView().findViewById<View>(R.id.home_swipe_refresh)
            val behavior = (content.layoutParams as CoordinatorLayout.LayoutParams).behavior as AppBarLayout.ScrollingViewBehavior
            // Runs from 0 to the home_logo_overlap dimension, in pixels.
            return ValueAnimator.ofInt(0, resources.getDimensionPixelSize(R.dimen.home_logo_overlap)).apply {
                addUpdateListener {
                    behavior.overlayTop = it.animatedValue as Int
                    content.requestLayout()
                }
            }
        }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        callback = parentFragment as? ChildFragmentCallback
    }

    override fun onDetach() {
        super.onDetach()
        callback = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.home_categories_list).adapter = categoryAdapter
        view.findViewById<NestedScrollView>(R.id.home_nested_scroll).setOnScrollChangeListener(scrollListener)
        view.findViewById<SRHorizontalRecyclerLayout>(R.id.home_swipe_refresh).setOnRefreshListener {
            // Paging is reset and the list emptied first, so the merge in setCategories starts
            // from nothing.
            scrollListener.clear()
            categoryAdapter.submitList(null)
            presenter.updateContent(true)
            // The spinner is hidden at once, not when loading finishes.
            view.findViewById<SRHorizontalRecyclerLayout>(R.id.home_swipe_refresh).isRefreshing = false
        }
        view.findViewById<TextView>(R.id.home_view_all_modules).setOnClickListener {
            presenter.handleOpenAllModulesClick()
        }
        presenter.loadData(arguments ?: Bundle())
    }

    override fun onResume() {
        super.onResume()
        setDarkSystemBar(false)
        // Scanning runs only between resume and pause.
        presenter.startReaderScanning()
    }

    override fun onPause() {
        super.onPause()
        presenter.stopReaderScanning()
    }

    override fun applyColors() {
        requireView().findViewById<TextView>(R.id.home_view_all_modules).setTextColor(primaryColor)
    }

    override fun applyFonts() {
        fontsProvider.bodyFont.applyToViews(requireView().findViewById<TextView>(R.id.home_view_all_modules))
    }

    override fun injectDependencies() {
        component.inject(this)
    }

    override fun getViewForBind(): HomeContract.View = this

    override fun updateDefaultBuilding() {
        // Same reset as pull-to-refresh, used when the default building changes.
        scrollListener.clear()
        categoryAdapter.submitList(null)
        presenter.updateContent(true)
    }

    override fun setModules(items: List<TraitEntity>, themeEntity: ThemeEntity?, isGecinaBuilding: Boolean) {
        // Results that arrive after the view is destroyed are ignored.
        val view = view ?: return
        val list = view.findViewById<RecyclerView>(R.id.home_modules_list)
        // Without a theme, items only reach an adapter that already exists. Before the first
        // themed call, nothing is shown.
        if (themeEntity == null) {
            (list.adapter as? HomeModuleV1Adapter)?.submitList(items)
            return
        }
        val themeProvider = ThemeProviderFactory(requireContext(), themeEntity)
        // A new adapter is built for each themed call. Connectivity is checked at click time.
        list.adapter = HomeModuleV1Adapter(
            { module -> if (requireContext().hasConnection()) presenter.handleModuleClick(module) else showDialogForNoConnection() },
            themeProvider.getUtilityBackgroundDrawable(),
            themeProvider.getUtilityIconColor(),
            fontsProvider,
            gecinaIconsProvider,
            isGecinaBuilding
        ).apply { submitList(items) }
    }

    override fun setBuildingData(themeEntity: ThemeEntity?) {
        val view = view ?: return
        themeEntity ?: return
        val themeProvider = ThemeProviderFactory(requireContext(), themeEntity)
        themeProvider.setHeaderBackground(view.findViewById<ImageView>(R.id.home_header_image))
        themeProvider.setLogoDrawable(
            view.findViewById<ImageView>(R.id.home_screen_building_logo),
            view.findViewById<Space>(R.id.home_logo_space)
        )
        if (!isInitialScrollDone) {
            isInitialScrollDone = true
            // Posted so the scroll runs after the header and logo have been laid out.
            view.post(HomeFragmentMakeInitialScrollClosure(this))
        }
    }

    override fun setCategories(categories: List<CategoryDataEntity>) {
        // Pages are appended; a category that arrives again keeps its first place.
        val merged = (categoryAdapter.currentList + categories).distinctBy { it.uuid }
        categoryAdapter.submitList(merged)
        // An empty page means there is nothing more, so no further pages are requested.
        if (categories.isEmpty()) scrollListener.stopLoadingOnEmptyResult()
    }

    override fun setPromotedArticle(article: CategoryInfoEntity, needScrollToTop: Boolean) {
        val view = view ?: return
        view.findViewById<PromoTileView>(R.id.home_promo_tile).run {
            setVisible(true)
            fontsProvider.bodyBoldFont?.let { setFont(it) }
            setPromotedArticle(article) { presenter.handlePromotedArticleClick(it, mapOf(this.toTransitionPair())) }
        }
        if (needScrollToTop) {
            // Only refreshes and building changes pass true. The first load does not scroll.
            view.findViewById<NestedScrollView>(R.id.home_nested_scroll).smoothScrollTo(0, 0)
        }
    }

    override fun showDialogForNoConnection() {
        // Before the texts load, the title, message and button text are null.
        AlertDialog.Builder(requireContext())
            .setTitle(localizedStrings?.get("notifications_page_pop_up_header_warning"))
            .setMessage(localizedStrings?.get("error_warning_no_connection"))
            .setPositiveButton(localizedStrings?.get("OK"), HomeFragmentShowDialogForNoConnectionClosure)
            .setCancelable(true)
            .show()
    }

    /**
     * The forum opens only after the user accepts its terms for this building.
     */
    override fun showDialogForAcceptances(userUuid: String?, buildingName: String?) {
        AlertDialog.Builder(requireContext())
            .setTitle(localizedStrings?.get("community_forum_terms_title"))
            .setMessage(listOfNotNull(localizedStrings?.get("community_forum_terms_body"), buildingName).joinToString(" "))
            .setPositiveButton(localizedStrings?.get("Accept")) { dialog, _ ->
                dialog.dismiss()
                // With a null uuid the dialog closes and nothing is updated.
                userUuid?.let { presenter.updateCommunityForumAcceptances(it) }
            }
            .setNeutralButton(localizedStrings?.get("settings_Terms_Of_Service")) { _, _ ->
                presenter.handleTermsOfUseClick(getString(R.string.terms_conditions_url))
            }
            .setNegativeButton(localizedStrings?.get("Cancel"), HomeFragmentShowDialogForAcceptancesAlertDialogClosure2)
            .show()
    }

    override fun launchIntentForSms(number: String) {
        // The string is parsed as-is, so it must already carry its sms scheme.
        startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse(number)))
    }

    override fun launchIntentForPhone(number: String) {
        // ACTION_DIAL only fills in the dialer and does not call.
        startActivity(Intent(Intent.ACTION_DIAL, Uri.parse(number)))
    }

    override fun launchIntentForEmail(email: String) {
        startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$email")))
    }

    override fun showLoading() {
        showActivityProgress(true)
    }

    override fun hideLoading() {
        showActivityProgress(false)
    }

    /**
     * These keys must match those read in setLocalization and in both dialogs.
     */
    override fun getLocalizationKeys(): List<String> = listOf(
        "Home_Screen_see_more",
        "View_all",
        "notifications_page_pop_up_header_warning",
        "error_warning_no_connection",
        "OK",
        "Cancel",
        "Accept",
        "community_forum_terms_title",
        "community_forum_terms_body",
        "settings_Terms_Of_Service"
    )

    override fun setLocalization(texts: Map<String, String>) {
        localizedStrings = texts
        categoryAdapter.setLocalizedStrings(texts)
        // If "View_all" is missing, the label keeps its layout text.
        texts["View_all"]?.let { requireView().findViewById<TextView>(R.id.home_view_all_modules).text = it }
    }

    companion object {
        fun newInstance() = HomeFragment()
    }
}
