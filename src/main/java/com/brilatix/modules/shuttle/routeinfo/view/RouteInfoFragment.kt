/*
 * Shows a route's name and description plus a localized heading inside a toolbar with a close
 * button. It builds its Dagger component lazily from the application component, reads the route
 * passed in its arguments, and once the view exists asks the presenter to load that route by id.
 * The presenter then calls back into this fragment through setRoute, the loading hooks and
 * setLocalization.
 */
package com.brilatix.modules.shuttle.routeinfo.view

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.Group
import com.brilatix.R
import com.brilatix.app.HqoApplication
import com.brilatix.core.modules.view.fragments.BaseToolbarFragment
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.enableBackButton
import com.brilatix.core.utils.extensions.getSerializableExtra
import com.brilatix.core.utils.extensions.setColorToViews
import com.brilatix.core.utils.extensions.setVisible
import com.brilatix.entities.shuttle.RouteEntity
import com.brilatix.modules.shuttle.routeinfo.contract.RouteInfoContract
import com.brilatix.modules.shuttle.routeinfo.di.DaggerRouteInfoComponent
import com.brilatix.modules.shuttle.routeinfo.di.RouteInfoComponent
import com.brilatix.modules.shuttle.routeinfo.presenter.RouteInfoPresenter

class RouteInfoFragment : BaseToolbarFragment<RouteInfoPresenter, RouteInfoContract.View>(), RouteInfoContract.View {

    override val toolbarId: Int = com.wilson3101.R.id.toolbar
    override val layoutId: Int = R.layout.fragment_route_info
    override fun getViewForBind(): RouteInfoContract.View = this

    /**
     * Lazy, so the activity is attached by the time it is first used; the cast throws if the
     * fragment is detached or the application is another type.
     */
    private val component: RouteInfoComponent by lazy {
        return@lazy DaggerRouteInfoComponent.factory().create(
                (activity?.application as HqoApplication).component,
                this
        )
    }

    /**
     * Read on each access from the arguments under the same key the activity used; null when there
     * are no arguments.
     */
    private val routeEntity: RouteEntity?
        get() = arguments?.getSerializableExtra(RouteEntity::class.java, "route_entity")

    override fun injectDependencies() {
        component.inject(this)
    }

    override fun applyFonts() {
        fontsProvider.headerFont.applyToViews(
                requireView().findViewById<TextView>(R.id.name)
        )
        fontsProvider.bodyFont.applyToViews(
                requireView().findViewById<TextView>(R.id.more_information),
                requireView().findViewById<TextView>(R.id.description)
        )
    }

    override fun applyColors() {
        colorsProvider.defaultTextColor.setColorToViews(
                requireView().findViewById<TextView>(R.id.name),
                requireView().findViewById<TextView>(R.id.more_information),
                requireView().findViewById<TextView>(R.id.description)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity() as? AppCompatActivity)?.run {
            enableBackButton(requireView().findViewById<Toolbar>(R.id.toolbar))
            requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }
            supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close_black)
        }
        // Only the id is sent, so the screen shows the repository's copy rather than the passed
        // entity; a missing route sends null.
        presenter.loadRoute(routeEntity?.id)
    }

    override fun setRoute(routeEntity: RouteEntity) {
        requireView().findViewById<TextView>(R.id.name).text = routeEntity.name
        requireView().findViewById<TextView>(R.id.description).text = routeEntity.description
    }

    override fun showLoading() {
        // The whole content group stays hidden until hideLoading shows it again.
        requireView().findViewById<Group>(R.id.content_group).setVisible(false)
        showActivityProgress(true)
    }

    override fun hideLoading() {
        requireView().findViewById<Group>(R.id.content_group).setVisible(true)
        showActivityProgress(false)
    }

    /**
     * This key must match the one setLocalization looks up; a missing value sets the text to null.
     */
    override fun getLocalizationKeys(): List<String> = listOf("shuttle_screen_more_information")

    override fun setLocalization(texts: Map<String, String>) {
        requireView().findViewById<TextView>(R.id.more_information).text = texts["shuttle_screen_more_information"]
    }

    companion object {
        /**
         * The bundle becomes the arguments as is, so callers must put the route under the key the
         * routeEntity property reads.
         */
        fun newInstance(arguments: Bundle? = null): RouteInfoFragment {
            val fragment = RouteInfoFragment()
            fragment.arguments = arguments
            return fragment
        }
    }
}
