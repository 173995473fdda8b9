/*
 * Shows the list of shuttle routes. The presenter feeds this fragment through setLocalization and
 * setRoutes. The stored localized texts set the activity title and fill the no-connection dialog
 * that the adapter can trigger. The Dagger component is built lazily from the application's
 * component, and loading state is shown through the activity's progress indicator.
 */
package com.brilatix.modules.shuttle.routes.view

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brilatix.R
import com.brilatix.app.HqoApplication
import com.brilatix.core.modules.view.fragments.BaseFragment
import com.brilatix.core.utils.extensions.applyToCollapsingToolbar
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.enableBackButton
import com.brilatix.entities.shuttle.RouteEntity
import com.brilatix.modules.shuttle.routes.adapter.RoutesAdapter
import com.brilatix.modules.shuttle.routes.contract.RoutesContract
import com.brilatix.modules.shuttle.routes.di.DaggerRoutesComponent
import com.brilatix.modules.shuttle.routes.di.RoutesComponent
import com.brilatix.modules.shuttle.routes.presenter.RoutesPresenter

class RoutesFragment : BaseFragment<RoutesPresenter, RoutesContract.View>(), RoutesContract.View {
    
    override val layoutId = R.layout.fragment_amenities

    override fun getViewForBind() = this

    private var localizedStrings: Map<String, String>? = null

    /**
     * The adapter is built on first access, so it takes primaryColor and localizedStrings as they
     * are at that moment. A later setLocalization replaces the field but not the map the adapter
     * already holds.
     */
    private val adapter : RoutesAdapter by lazy { 
        RoutesAdapter(
            onClick = { presenter.handleItemClick(it) },
            noConnectionClick = { showDialogForNoConnection() },
            primaryColor,
            localizedStrings,
            fontsProvider,
            colorsProvider
        )
    }

    /**
     * The cast requires the host application to be HqoApplication. The factory also receives this
     * fragment.
     */
    private val component: RoutesComponent by lazy {
        DaggerRoutesComponent
            .factory()
            .create((activity?.application as HqoApplication).component, this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity() as? AppCompatActivity)?.enableBackButton(requireView().findViewById(R.id.toolbar))
        // The toolbar's back arrow finishes the whole activity rather than returning to a previous
        // fragment.
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            requireActivity().finish()
        }
    }

    override fun injectDependencies() {
        component.inject(this)
    }

    override fun applyFonts() {
        fontsProvider.bodyFont.applyToViews(
            requireView().findViewById<TextView>(R.id.no_content_title),
            requireView().findViewById(R.id.loading))

        fontsProvider.applyToCollapsingToolbar(requireView().findViewById(R.id.collapsing))
    }

    /**
     * Each call attaches a new LinearLayoutManager and the same adapter instance, then submits the
     * list, which may be null.
     */
    override fun setRoutes(list: List<RouteEntity>?) {
        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter.apply {
            submitList(list)
        }
    }

    override fun applyColors() {}

    override fun showLoading() {
        showActivityProgress(true)
    }

    override fun hideLoading() {
        showActivityProgress(false)
    }

    /**
     * These keys must match the ones read in setLocalization and showDialogForNoConnection. "OK"
     * is itself a key, not literal button text.
     */
    override fun getLocalizationKeys(): List<String> {
        return listOf(
            "notifications_page_pop_up_header_warning", "OK",
            "error_warning_no_connection", "shuttle_screen_animated_text", "shuttle_screen_shuttle_active"
        )
    }

    /**
     * The map is kept for the dialog and the adapter. If the title key is missing, the activity
     * title becomes null.
     */
    override fun setLocalization(texts: Map<String, String>) {
        localizedStrings = texts
        (requireActivity() as? AppCompatActivity)?.title = texts["shuttle_screen_animated_text"]
    }

    /**
     * Until localization arrives, the title, message and button text are all null.
     */
    private fun showDialogForNoConnection() {
        AlertDialog.Builder(requireContext())
            .setTitle(localizedStrings?.get("notifications_page_pop_up_header_warning"))
            .setMessage(localizedStrings?.get("error_warning_no_connection"))
            .setPositiveButton(localizedStrings?.get("OK")) { dialog, _ ->
                dialog.dismiss()
            }
            .setCancelable(true)
            .show()
    }

    companion object {
        /**
         * ShuttleActivity passes its intent extras here, and they are null when the starting
         * intent carries none.
         */
        fun newInstance(arguments: Bundle? = null): RoutesFragment {
            val fragment = RoutesFragment()
            fragment.arguments = arguments
            return fragment
        }
    }
}
