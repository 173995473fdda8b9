/*
 * Shared screen for one direction of a shuttle route: it reads the route from its arguments,
 * injects its presenter and router, asks for the stops of its path and shows them in a list or an
 * empty-state group. Subclasses supply only pathId and pathName. Localized strings arrive
 * separately and may come before or after the stops; they are kept for the no-connection dialog
 * and copied into the map the adapter shares.
 */
package com.brilatix.modules.shuttle.inboundoutbound.view

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import com.brilatix.R
import com.brilatix.app.HqoApplication
import com.brilatix.core.modules.view.fragments.BaseFragment
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.getSerializableExtra
import com.brilatix.core.utils.extensions.setVisible
import com.brilatix.entities.shuttle.RouteEntity
import com.brilatix.entities.shuttle.StopEntity
import com.brilatix.modules.shuttle.inboundoutbound.adapter.StopsAdapter
import com.brilatix.modules.shuttle.inboundoutbound.contract.PathContract
import com.brilatix.modules.shuttle.inboundoutbound.di.DaggerPathComponent
import com.brilatix.modules.shuttle.inboundoutbound.di.PathComponent
import com.brilatix.modules.shuttle.inboundoutbound.presenter.PathPresenter

const val ROUTE_ENTITY = "route_entity"

abstract class BasePathFragment : BaseFragment<PathPresenter, PathContract.View>(),
    PathContract.View {

    /**
     * Re-read from arguments on every access, so it is null when no route was stored under
     * ROUTE_ENTITY.
     */
    protected val routeEntity: RouteEntity?
        get() = arguments?.getSerializableExtra(RouteEntity::class.java, ROUTE_ENTITY)

    private val component: PathComponent by lazy {
        // Built once, on first injection; passing this fragment is what lets PathRouter navigate
        // from it.
        DaggerPathComponent.factory().create((activity?.application as HqoApplication).component, this)
    }

    private val adapter by lazy {
        // Lazy so the adapter is built when first needed; it shares adapterStrings, which is filled
        // when localization arrives.
        StopsAdapter({ stop ->
            presenter.handleStopClick(routeEntity, pathId, pathName, stop)
        }, {
            showDialogForNoConnection()
        }, adapterStrings, fontsProvider, colorsProvider)
    }

    /**
     * Kept as one instance for the fragment's life because the adapter receives this same map; it
     * must be filled in place, never replaced.
     */
    private val adapterStrings = mutableMapOf<String, String>()

    private var localizedStrings: Map<String, String>? = null

    override val layoutId: Int
        get() = R.layout.fragment_path

    override fun injectDependencies() {
        component.inject(this)
    }

    override fun getViewForBind(): PathContract.View {
        return this
    }

    override fun applyFonts() {
        fontsProvider.bodyFont.applyToViews(
            requireView().findViewById<TextView>(R.id.not_in_service),
            requireView().findViewById<TextView>(R.id.not_in_service_description)
        )
    }

    override fun applyColors() {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a route id no stops are requested.
        routeEntity?.id?.let {
            presenter.loadStops(it, pathId)
        }
    }

    override fun setStops(stops: List<StopEntity>) {
        // An empty list shows the empty-state group and leaves the recycler untouched.
        if (stops.isEmpty()) {
            requireView().findViewById<Group>(R.id.empty_view_group).setVisible(true)
        } else {
            requireView().findViewById<RecyclerView>(R.id.recycler_view).apply {
                // The adapter is attached only here, so before the first non-empty list the
                // recycler has none.
                adapter = this@BasePathFragment.adapter.apply {
                    submitList(stops)
                }
            }
        }
    }

    override fun showLoading() {
        showActivityProgress(true)
    }

    override fun hideLoading() {
        showActivityProgress(false)
    }

    /**
     * Requested by the presenter on view creation; keys not read in this class reach the adapter
     * through adapterStrings.
     */
    override fun getLocalizationKeys() = listOf(
        "notifications_page_pop_up_header_warning",
        "OK",
        "error_warning_no_connection",
        "shuttle_screen_min",
        "shuttle_screen_next_at",
        "shuttle_screen_not_active",
        "shuttle_screen_shuttle_inactive",
        "shuttle_screen_warning_text"
    )

    override fun setLocalization(texts: Map<String, String>) {
        localizedStrings = texts
        adapterStrings.putAll(texts)
        // Redraws rows already bound with the new strings; if no list has arrived yet the adapter
        // is null and the call is skipped.
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter?.notifyDataSetChanged()
        requireView().findViewById<TextView>(R.id.not_in_service).text =
            texts["shuttle_screen_shuttle_inactive"]
        requireView().findViewById<TextView>(R.id.not_in_service_description).text =
            "${routeEntity?.name} ${texts["shuttle_screen_warning_text"]}"
    }

    private fun showDialogForNoConnection() {
        // If localization has not arrived yet, the title, message and button text are all null.
        AlertDialog.Builder(requireContext())
            .setTitle(localizedStrings?.get("notifications_page_pop_up_header_warning"))
            .setMessage(localizedStrings?.get("error_warning_no_connection"))
            .setPositiveButton(localizedStrings?.get("OK")) { dialog, _ ->
                dialog.dismiss()
            }
            .setCancelable(true)
            .show()
    }

    /**
     * Read when stops load and each time a stop is tapped.
     */
    abstract val pathId: String

    abstract val pathName: String
}
