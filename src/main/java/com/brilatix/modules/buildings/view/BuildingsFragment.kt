/*
 * Shows the user's buildings in a list and lets them choose a default building. The presenter
 * fills the list through setBuildings and setDefaultBuilding. Tapping a row opens a confirmation
 * dialog, and confirming calls presenter.selectBuilding. The presenter later answers through
 * onDefaultBuildingIdUpdated, whose OK button asks it to load that building's config.
 * loadThemeImages then fetches the header image and logo and hands them to presenter.openSplash.
 * Texts come from setLocalization into localizedStrings, which every dialog reads.
 */
package com.brilatix.modules.buildings.view

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView

import com.brilatix.R
import com.brilatix.app.HqoApplication
import com.brilatix.core.entities.building.BuildingEntity
import com.brilatix.core.modules.view.fragments.BaseToolbarFragment
import com.brilatix.core.utils.extensions.applyToDialog
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.loadImageAsBitmap
import com.brilatix.core.utils.extensions.runNotEmpty
import com.brilatix.core.utils.extensions.saveBitmapToInternalStorage
import com.brilatix.core.utils.extensions.setColorToViews
import com.brilatix.entities.theme.ThemeEntity
import com.brilatix.modules.buildings.adapter.BuildingsAdapter
import com.brilatix.modules.buildings.contract.BuildingsContract
import com.brilatix.modules.buildings.di.BuildingsComponent
import com.brilatix.modules.buildings.di.DaggerBuildingsComponent
import com.brilatix.modules.buildings.presenter.BuildingsPresenter
import com.brilatix.utils.extensions.addDividerItemDecoration
import com.brilatix.utils.themeprovider.ThemeProviderFactory

class BuildingsFragment : BaseToolbarFragment<BuildingsPresenter, BuildingsContract.View>(), BuildingsContract.View {
    companion object {
        fun getInstance(): BuildingsFragment = BuildingsFragment()
    }

    /**
     * Stays null until setLocalization runs, so a dialog opened before then gets null titles,
     * messages and button labels.
     */
    private var localizedStrings: Map<String, String>? = null
    override val layoutId = R.layout.fragment_buildings
    override val toolbarId = com.wilson3101.R.id.toolbar

    /**
     * Built on first use, from injectDependencies. The cast of activity?.application throws if the
     * fragment has no activity or the application is not an HqoApplication.
     */
    private val component: BuildingsComponent by lazy {
        DaggerBuildingsComponent
            .factory()
            .create(
                (activity?.application as HqoApplication).component,
                this
            )
    }

    /**
     * The first callback opens the confirmation dialog only when both the building and its uuid
     * are non-null. The second callback opens the no-connection warning. It reads fontsProvider
     * and colorsProvider when first touched, so it must not be used before injection has set them.
     */
    private val buildingsAdapter: BuildingsAdapter by lazy {
        BuildingsAdapter(
            { building -> building?.uuid?.run { showUpdateDefaultBuildingDialog(this, building.name) } },
            { showDialogForNoConnection() }, fontsProvider, colorsProvider
        )
    }

    override fun injectDependencies() {
        component.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Despite its name, this value is the RecyclerView, not an adapter.
        val adapter = requireView().findViewById<RecyclerView>(R.id.buildings_list)
        adapter.adapter = buildingsAdapter
        adapter.addDividerItemDecoration()
    }

    override fun applyFonts() {
        fontsProvider.bodyBoldFont.applyToViews(requireView().findViewById<TextView>(R.id.title))
        fontsProvider.bodyRegularFont.applyToViews(
            requireView().findViewById<TextView>(R.id.previous_screen_name),
            requireView().findViewById<TextView>(R.id.sub_title)
        )
    }

    override fun applyColors() {
        (colorsProvider.defaultTextColor).setColorToViews(
            requireView().findViewById<TextView>(R.id.title),
            requireView().findViewById<TextView>(R.id.previous_screen_name)
        )
        setBackIconColorId(colorsProvider.defaultTextColor)
    }

    override fun getViewForBind(): BuildingsContract.View = this

    override fun setBuildings(buildings: List<BuildingEntity>?) {
        buildingsAdapter.submitList(buildings)
    }

    override fun setDefaultBuilding(building: BuildingEntity) {
        // The adapter marks the default row by uuid alone.
        buildingsAdapter.setDefaultBuilding(building.uuid)
    }

    override fun onDefaultBuildingIdUpdated(buildingUuid: String) {
        // The building config loads only when the user presses OK. Dismissing the dialog any other
        // way, such as with back, skips presenter.loadDefaultBuildingConfig.
        AlertDialog.Builder(requireContext())
            .setTitle(localizedStrings?.get("Success"))
            .setMessage(localizedStrings?.get("profile_successfully_update"))
            .setNeutralButton(localizedStrings?.get("OK")) { dialog, _ ->
                dialog.dismiss()
                presenter.loadDefaultBuildingConfig(buildingUuid)
            }
            .show()
    }

    /**
     * Starts the progress indicator, but nothing in this method hides it. Every path ends in
     * presenter.openSplash. A null theme calls it with no images. A null url, or a null result
     * from runNotEmpty, takes the same fallback through the == null check. A successful image load
     * goes on to fetch the logo first.
     */
    override fun loadThemeImages(themeEntity: ThemeEntity?) {
        showLoading()

        themeEntity?.let { theme ->
            requireContext().let { context ->
                theme.homeHeaderImageUrl.let { url ->
                    if (url?.runNotEmpty {
                            // The header URL is put into the default_image_url_builder string
                            // resource before loading; a failed load opens the splash with no
                            // images.
                            context.loadImageAsBitmap(
                                context.resources.getString(R.string.default_image_url_builder, it),
                                { presenter.openSplash(null, null) },
                                { bitmap ->
                                    ThemeProviderFactory(context, theme).getLogoBitmap ({ logo ->
                                        context.saveBitmapToInternalStorage(
                                            bitmap,
                                            "default_app_background.png"
                                        )
                                        // The background bitmap is written to internal storage
                                        // before the splash is opened with both images.
                                        presenter.openSplash(bitmap, logo)
                                    })
                                }
                            )
                        } == null) {
                        presenter.openSplash(null, null)
                    }
                }
            }
        } ?: presenter.openSplash(null, null)
    }

    /**
     * The message is built by string templating, so a null buildingName or a missing translation
     * shows up as the literal text null.
     */
    private fun showUpdateDefaultBuildingDialog(buildingUuid: String, buildingName: String?) {
        AlertDialog.Builder(requireContext())
            .setTitle(localizedStrings?.get("auth_Are_you_sure"))
            .setMessage("${localizedStrings?.get("profile_set_building_to")} $buildingName")
            .setPositiveButton(localizedStrings?.get("Confirm")) { dialog, _ ->
                dialog.dismiss()
                // Only Confirm changes the default building. Cancel and outside taps just close
                // the dialog.
                presenter.selectBuilding(buildingUuid)
            }
            .setNegativeButton(localizedStrings?.get("auth_Cancel")){ dialog, _ ->
                dialog.dismiss()
            }
            .create()
            .also {
                // The font is applied to the created dialog before it is shown.
                fontsProvider.bodyFont.applyToDialog(it)
            }
            .show()
    }

    private fun showDialogForNoConnection() {
        // Cancelable, so the user can close it with back or an outside tap as well as with OK.
        AlertDialog.Builder(requireContext())
            .setTitle(localizedStrings?.get("notifications_page_pop_up_header_warning"))
            .setMessage(localizedStrings?.get("error_warning_no_connection"))
            .setPositiveButton(localizedStrings?.get("OK")) { dialog, _ ->
                dialog.dismiss()
            }
            .setCancelable(true)
            .create()
            .also {
                fontsProvider.bodyFont.applyToDialog(it)
            }
            .show()
    }

    override fun showLoading() {
        showActivityProgress(true)
    }

    override fun hideLoading() {
        showActivityProgress(false)
    }

    /**
     * This list must contain every key read from localizedStrings and in setLocalization. Any key
     * left out resolves to null.
     */
    override fun getLocalizationKeys() = listOf(
        "profile_primary_building",
        "notifications_page_pop_up_header_warning",
        "auth_Are_you_sure",
        "profile_set_building_to",
        "auth_Cancel",
        "Confirm",
        "OK",
        "Success",
        "profile_successfully_update",
        "Profile",
        "error_warning_no_connection"
    )

    /**
     * Keeps the whole map for later dialogs and fills the two header labels at once. requireView
     * throws if this runs while the fragment has no view.
     */
    override fun setLocalization(texts: Map<String, String>) {
        localizedStrings = texts

        requireView().findViewById<TextView>(R.id.title)?.apply {
            text = texts["profile_primary_building"]
        }
        requireView().findViewById<TextView>(R.id.previous_screen_name)?.apply {
            text = texts["Profile"]
        }
    }
}
