/*
 * Shows one route as outbound and inbound tabs under a toolbar titled with the route's name, with
 * an info menu action. newInstance stores the route in the arguments, and routeEntity reads it
 * back for both the pager adapter and the presenter's info click. Dependencies come from a lazily
 * built component that needs the activity's application to be HqoApplication.
 */
package com.brilatix.modules.shuttle.paths.view

import android.os.Bundle
import android.view.Gravity
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf

import com.google.android.material.tabs.TabLayoutMediator
import com.brilatix.R
import com.brilatix.app.HqoApplication
import com.brilatix.core.modules.view.fragments.BaseToolbarFragment
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.enableBackButton
import com.brilatix.core.utils.extensions.getSerializableExtra
import com.brilatix.entities.shuttle.RouteEntity
import com.brilatix.modules.shuttle.paths.adapter.PathsViewPagerAdapter
import com.brilatix.modules.shuttle.paths.contract.PathsContract
import com.brilatix.modules.shuttle.paths.di.DaggerPathsComponent
import com.brilatix.modules.shuttle.paths.presenter.PathsPresenter
import kotlinx.android.synthetic.main.fragment_paths.*

class PathsFragment : BaseToolbarFragment<PathsPresenter, PathsContract.View>(), PathsContract.View {

    // This is assigned in onViewCreated before the tab mediator attaches, and the mediator reads
    // page titles from it.
    private lateinit var viewPagerAdapter: PathsViewPagerAdapter

    override val layoutId get() = R.layout.fragment_paths

    override val toolbarId get() = com.wilson3101.R.id.toolbar

    override fun getBackIconResId() = R.drawable.ic_back

    override fun showLoading() {
        showActivityProgress(true)
    }

    override fun hideLoading() {
        showActivityProgress(false)
    }

    override fun getLocalizationKeys(): List<String> = listOf()

    override fun setLocalization(texts: Map<String, String>) {}

    override fun applyColors() {}

    override fun applyFonts() {
        fontsProvider.bodyBoldFont.applyToViews(title)
    }

    override fun injectDependencies() {
        component.inject(this)
    }

    override fun getViewForBind(): PathsContract.View = this

    // The component is built on first use. Activity must be attached by then, or the cast of a
    // null application fails.
    private val component by lazy {
        DaggerPathsComponent
            .factory()
            .create((activity?.application as HqoApplication).component, this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call, the options menu callbacks below are not invoked for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.info, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        if (item.itemId == R.id.info) {
            presenter.handleInfoClick(routeEntity)
            true
        } else {
            super.onOptionsItemSelected(item)
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (requireActivity() as? AppCompatActivity)?.let {
            it.enableBackButton(toolbar)
        }

        // The toolbar's navigation click finishes the host activity instead of popping this
        // fragment.
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            requireActivity().finish()
        }

        viewPagerAdapter = PathsViewPagerAdapter(this, routeEntity)
        view_pager.adapter = viewPagerAdapter
        // For each tab, a centered TextView in the body font is used when that font exists.
        // Otherwise the tab falls back to its plain text.
        TabLayoutMediator(tabs, view_pager) { tab, i ->
            fontsProvider.bodyFont?.let { bodyFont ->
                val tabText = TextView(requireContext())
                tabText.text = viewPagerAdapter.getPageTitle(i)
                tabText.gravity = Gravity.CENTER

                tabText.typeface = bodyFont

                tab.customView = tabText
            } ?: run {
                tab.text = viewPagerAdapter.getPageTitle(i)
            }
        }.attach()

        // With no route, the title keeps the text the layout gives it.
        routeEntity?.let {
            title.text = it.name
        }
    }

    // The route is read from the arguments on each access, so it is null when there are no
    // arguments or the key is missing.
    private val routeEntity: RouteEntity?
        get() = arguments?.let {
            it.getSerializableExtra(
                RouteEntity::class.java,
                "route_entity"
            )
        }



    // This key must match the one the routeEntity getter reads.
    companion object {
        fun newInstance(entity: RouteEntity?) =
            PathsFragment().apply {
                arguments = bundleOf("route_entity" to entity)
            }
    }
}
