/*
 * Shows one shuttle stop: its name with the path name, its address, a list of scheduled times and
 * a link that opens the location in Google Maps. Route, path and stop data come from the fragment
 * arguments set by newInstance. onViewCreated passes the ids to the presenter, which answers
 * through setStop. While loading, the content group is hidden and the activity's progress
 * indicator is shown until hideLoading restores them.
 */
package com.brilatix.modules.shuttle.stop.view

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView

import com.brilatix.R
import com.brilatix.app.HqoApplication
import com.brilatix.core.modules.view.fragments.BaseToolbarFragment
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.getSerializableExtra
import com.brilatix.core.utils.extensions.setColorToViews
import com.brilatix.core.utils.extensions.setVisible
import com.brilatix.entities.shuttle.RouteEntity
import com.brilatix.entities.shuttle.StopEntity
import com.brilatix.modules.shuttle.stop.adapter.StopTimeAdapter
import com.brilatix.modules.shuttle.stop.contract.StopContract
import com.brilatix.modules.shuttle.stop.di.DaggerStopComponent
import com.brilatix.modules.shuttle.stop.di.StopComponent
import com.brilatix.modules.shuttle.stop.presenter.StopPresenter
import com.brilatix.utils.extensions.addDividerItemDecoration

class StopFragment : BaseToolbarFragment<StopPresenter, StopContract.View>(), StopContract.View {

    /**
     * Created on first use and reused across setStop calls, so the RecyclerView keeps a single
     * adapter that receives each new list.
     */
    private val adapter by lazy { StopTimeAdapter(fontsProvider) }

    private val component: StopComponent by lazy {
        // Built lazily on first access. It needs the fragment attached to an activity whose
        // application is HqoApplication, or the cast fails.
        DaggerStopComponent.factory().create((activity?.application as HqoApplication).component, this)
    }

    /**
     * The literal key must match the one written in newInstance.
     */
    private val routeEntity: RouteEntity?
        get() = arguments?.getSerializableExtra(RouteEntity::class.java, "route_entity")

    private val pathId
        get() = arguments?.getString(PATH_ID)

    private val pathName
        get() = arguments?.getString(PATH_NAME)

    private val stopId
        get() = arguments?.getString(STOP_ID)

    companion object {
        private const val PATH_ID = "path_id"
        private const val PATH_NAME = "path_name"
        private const val STOP_ID = "stop_id"

        // Any argument may be null; the getters above then return null, and the presenter receives
        // null ids.
        fun newInstance(routeEntity: RouteEntity?, pathId: String?, pathName: String?, stopId: String?) = StopFragment().apply {
            this.arguments = bundleOf(
                "route_entity" to routeEntity,
                PATH_ID to pathId,
                PATH_NAME to pathName,
                STOP_ID to stopId
            )
        }
    }

    override fun injectDependencies() {
        component.inject(this)
    }

    override fun getViewForBind(): StopContract.View {
        return this
    }

    override val layoutId get(): Int {
        return R.layout.fragment_stop
    }

    override val toolbarId get(): Int {
        return com.wilson3101.R.id.toolbar
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on every view creation, so recreating the view reloads the stop.
        presenter.loadStop(routeEntity?.id, pathId, stopId)
        requireView().findViewById<TextView>(R.id.title).text = routeEntity?.name
    }

    override fun applyFonts() {
        fontsProvider.bodyBoldFont.applyToViews(requireView().findViewById<TextView>(R.id.title))
        fontsProvider.headerFont.applyToViews(requireView().findViewById<TextView>(R.id.name))
        fontsProvider.bodyFont.applyToViews(
            requireView().findViewById<TextView>(R.id.address),
            requireView().findViewById<TextView>(R.id.open_in_maps)
        )
    }

    override fun applyColors() {
        val defaultTextColor = colorsProvider.getDefaultTextColor()
        defaultTextColor.setColorToViews(
            requireView().findViewById<TextView>(R.id.name),
            requireView().findViewById<TextView>(R.id.address)
        )
    }

    override fun setStop(stop: StopEntity?) {
        // The format resource combines the stop name with the path name taken from the arguments.
        requireView().findViewById<TextView>(R.id.name).text = getString(R.string.stop_name_format, stop?.name, pathName)
        requireView().findViewById<TextView>(R.id.address).text = stop?.description
        requireView().findViewById<TextView>(R.id.open_in_maps).setOnClickListener {
            openMap(stop)
        }
        requireView().findViewById<RecyclerView>(R.id.recycler_view)?.apply {
            // Assigns the same adapter instance each time and submits the stop's custom schedule
            // to it.
            adapter = this@StopFragment.adapter.apply {
                submitList(stop?.customSchedule)
            }
        }
        // Called on each setStop; the extension adds the divider only once.
        requireView().findViewById<RecyclerView>(R.id.recycler_view).addDividerItemDecoration()
    }

    private fun openMap(stop: StopEntity?) {
        activity?.packageManager?.let { packageManager ->
            val mapUri = Uri.parse("geo:${stop?.latitude},${stop?.longitude}")
            val intent = Intent(Intent.ACTION_VIEW, mapUri)
            intent.setPackage("com.google.android.apps.maps")

            // resolveActivity returns null when that app is not installed; the tap then does
            // nothing instead of starting an unresolvable activity.
            intent.resolveActivity(packageManager)?.let {
                startActivity(intent)
            }
        }
    }

    override fun showLoading() {
        // The whole content group is hidden while the progress indicator runs, and hideLoading
        // reverses both.
        requireView().findViewById<Group>(R.id.content_group).setVisible(false)
        showActivityProgress(true)
    }

    override fun hideLoading() {
        requireView().findViewById<Group>(R.id.content_group).setVisible(true)
        showActivityProgress(false)
    }

    /**
     * The presenter requests texts for these keys. setLocalization reads the same key back, and a
     * missing entry sets the text to null.
     */
    override fun getLocalizationKeys(): List<String> {
        return listOf("shuttle_screen_open_map")
    }

    override fun setLocalization(texts: Map<String, String>) {
        requireView().findViewById<TextView>(R.id.open_in_maps).text = texts["shuttle_screen_open_map"]
    }
}
