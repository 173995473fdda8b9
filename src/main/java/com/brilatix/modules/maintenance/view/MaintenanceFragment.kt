/*
 * Shows a maintenance screen with a localized title and description, the building name in the
 * toolbar, and a list of modules whose clicks go to the presenter along with the fragment's
 * arguments. Dependencies come from a Dagger component built on first use from the application
 * component. The presenter drives the screen through the contract methods: loading state,
 * localized texts, building data and the module list. Localized texts are stored so that a later
 * empty module list can swap in an empty-state description.
 */
package com.brilatix.modules.maintenance.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.brilatix.R
import com.brilatix.app.HqoApplication
import com.brilatix.core.entities.building.BuildingEntity
import com.brilatix.core.modules.view.fragments.BaseFragment
import com.brilatix.core.utils.extensions.applyToCollapsingToolbar
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.getStatusBarHeight
import com.brilatix.core.utils.extensions.setColorToViews
import com.brilatix.entities.trait.TraitEntity
import com.brilatix.modules.maintenance.adapter.MaintenanceModuleAdapter
import com.brilatix.modules.maintenance.contract.MaintenanceContract
import com.brilatix.modules.maintenance.di.DaggerMaintenanceComponent
import com.brilatix.modules.maintenance.di.MaintenanceComponent
import com.brilatix.modules.maintenance.presenter.MaintenancePresenter
import kotlinx.android.synthetic.main.fragment_maintenance.*

class MaintenanceFragment : BaseFragment<MaintenancePresenter, MaintenanceContract.View>(),
    MaintenanceContract.View {

    // Needs the fragment to be attached when first read, because a null activity makes the cast to
    // HqoApplication throw.
    private val component: MaintenanceComponent by lazy {
        DaggerMaintenanceComponent
            .factory()
            .create(
                (activity?.application as HqoApplication).component,
                this
            )
    }
    override val layoutId: Int
        get() = R.layout.fragment_maintenance

    override fun getViewForBind(): MaintenanceContract.View = this

    override fun injectDependencies() {
        component.inject(this)
    }

    // Description and list are hidden while progress shows and restored by hideLoading; the safe
    // calls skip views that are not inflated yet.
    override fun showLoading() {
        description?.visibility = View.GONE
        top_modules_list?.visibility = View.GONE
        showActivityProgress(true)
    }

    override fun hideLoading() {
        description?.visibility = View.VISIBLE
        top_modules_list?.visibility = View.VISIBLE
        showActivityProgress(false)
    }

    override fun getLocalizationKeys() = listOf(
        "Outage_Page_title",
        "Outage_Page_description",
        "Outage_Page_vornado_description",
        "Outage_Page_proxy_description",
        "Outage_Page_Outage_Page_empty_description",
    )
    // Kept for setModules; while it is still null, an empty module list sets the description to
    // null.
    private var localizedStrings: Map<String, String>? = null

    override fun setLocalization(texts: Map<String, String>) {
        localizedStrings = texts
        title?.text = texts["Outage_Page_title"]
        description?.text = texts["Outage_Page_description"]
    }

    override fun onResume() {
        super.onResume()
        setDarkSystemBar(true)
    }

    // Lazy, so primaryColor and fontsProvider are read on first use in onViewCreated; each click
    // passes the tapped trait and the current arguments Bundle to the presenter.
    private val traitsAdapter: MaintenanceModuleAdapter by lazy {
        MaintenanceModuleAdapter(
            { traitEntity ->
                presenter.handleModuleClick(
                    traitEntity,
                    arguments
                )
            },
            primaryColor,
            fontsProvider
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return super.onCreateView(inflater, container, savedInstanceState).also {
            // The arguments are dropped once the view has been created
            arguments?.clear()
        }
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter outlives view recreation, so the check sets the flag only once; RecyclerView
        // rejects changing stable ids once the adapter has registered observers.
        if (!traitsAdapter.hasStableIds()) traitsAdapter.setHasStableIds(true)
        top_modules_list.adapter = traitsAdapter
        setToolbarMargins()
    }

    override fun applyFonts() {
        fontsProvider.headerFont.applyToViews(title)
        fontsProvider.bodyFont.applyToViews(description)
        fontsProvider.applyToCollapsingToolbar(collapsing)
    }

    override fun applyColors() {
        setColorToViews(
            colorsProvider.defaultTextColor,
            title
        )
    }

    override fun setBuildingData(buildingEntity: BuildingEntity) {
        toolbar?.run {
            // Falls back to the app name when the building has no name.
            title = buildingEntity.name ?: requireContext().getString(R.string.app_name)
        }
    }

    override fun setModules(items: List<TraitEntity>?, isVornado: Boolean) {
        // Only an empty or null list replaces the description, with the Vornado text when
        // isVornado is true and the generic empty text otherwise; a non-empty list leaves the
        // description from setLocalization.
        if (items.isNullOrEmpty()) {
            description?.text = if(isVornado) localizedStrings?.get("Outage_Page_vornado_description") else localizedStrings?.get("Outage_Page_Outage_Page_empty_description")
        }
        // Submitting null clears the list, so an empty result also removes modules shown earlier.
        traitsAdapter.submitList(items)
    }

    private fun setToolbarMargins() {
        toolbar.layoutParams =
            (toolbar.layoutParams as CollapsingToolbarLayout.LayoutParams).apply {
                // Adds the status bar height to the existing margin, so a 16 px margin with a 24
                // px status bar becomes 40 px and the toolbar sits below the status bar.
                topMargin = topMargin.plus(requireContext().getStatusBarHeight())
            }
    }

    companion object {
        /**
         * Creates the fragment with no arguments.
         */
        fun newInstance(): MaintenanceFragment = MaintenanceFragment()
    }
}
