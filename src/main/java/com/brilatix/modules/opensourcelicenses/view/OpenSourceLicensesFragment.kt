/*
 * Shows the open source license list and passes taps to the presenter. The presenter calls back
 * through the view contract: `setModules` fills the adapter, and the loading calls toggle the
 * activity's progress indicator. Dependencies come from a lazily built Dagger component that
 * combines the application's component with this fragment. The toolbar title comes from localized
 * text, with the brand placeholder filled in.
 */
package com.brilatix.modules.opensourcelicenses.view

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.brilatix.R
import com.brilatix.app.HqoApplication
import com.brilatix.core.modules.view.fragments.BaseFragment
import com.brilatix.core.utils.extensions.applyToCollapsingToolbar
import com.brilatix.core.utils.extensions.enableBackButton
import com.brilatix.entities.opensourcelicense.OpenSourceLicenseEntity
import com.brilatix.modules.opensourcelicenses.adapter.OpenSourceLicensesAdapter
import com.brilatix.modules.opensourcelicenses.contract.OpenSourceLicensesContract
import com.brilatix.modules.opensourcelicenses.di.DaggerOpenSourceLicensesComponent
import com.brilatix.modules.opensourcelicenses.presenter.OpenSourceLicensesPresenter

class OpenSourceLicensesFragment :
    BaseFragment<OpenSourceLicensesPresenter, OpenSourceLicensesContract.View>(),
    OpenSourceLicensesContract.View {
    /**
     * The adapter is built on first use, either in `onViewCreated` or in `setModules`. Null models
     * from the click callback are dropped.
     */
    private val openSourceLicensesAdapter by lazy {
        OpenSourceLicensesAdapter(
            onClick = { model ->
                model?.let {
                    presenter.handleItemClick(it)
                }
            },
            fontsProvider = fontsProvider,
            colorsProvider = colorsProvider
        )
    }

    override val layoutId: Int = R.layout.fragment_open_source_licenses

    /**
     * This throws unless the fragment is attached to an activity whose application is an
     * `HqoApplication`.
     */
    private val component by lazy {
        DaggerOpenSourceLicensesComponent
            .factory()
            .create(
                (activity?.application as HqoApplication).component,
                this
            )
    }

    override fun injectDependencies() {
        component.inject(this)
    }

    override fun getViewForBind(): OpenSourceLicensesContract.View = this

    override fun showLoading() {
        showActivityProgress(true)
    }

    override fun hideLoading() {
        showActivityProgress(false)
    }

    override fun getLocalizationKeys() = listOf(
        "Opensource_title_android"
    )

    override fun setLocalization(texts: Map<String, String>) {
        // "{appBrand}" is replaced with the fixed brand text. A missing key sets a null title.
        // Without a view, nothing happens.
        view?.findViewById<Toolbar>(R.id.toolbar)?.title = texts["Opensource_title_android"]?.replace("{appBrand}", "EXAMPLEBRAND")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (requireActivity() as? AppCompatActivity)?.let { activity ->
            activity.enableBackButton(view.findViewById(R.id.toolbar))
        }
        // Back pops the parent fragment manager's stack instead of finishing the activity the way
        // the router's `finish` does.
        view.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { parentFragmentManager.popBackStack() }

        view.findViewById<RecyclerView>(R.id.open_source_licenses_list).apply {
            adapter = openSourceLicensesAdapter
        }
    }

    override fun applyFonts() {
        // `requireView` throws if this runs before the view exists or after it is destroyed.
        fontsProvider.applyToCollapsingToolbar(requireView().findViewById<CollapsingToolbarLayout>(R.id.collapsing))
    }

    /**
     * If the adapter hasn't been built yet, this builds it, so items can arrive before the list
     * view is bound.
     */
    override fun setModules(items: List<OpenSourceLicenseEntity>) {
        openSourceLicensesAdapter.submitList(items)
    }

    override fun applyColors() {
        //no-op
    }

    companion object {
        fun getInstance() = OpenSourceLicensesFragment()
    }
}
