/*
 * Hosts the notifications list inside a parent fragment and acts as the contract view for
 * NotificationsPresenter. It builds its Dagger component lazily from the application's component.
 * It sets up the toolbar, drawer and title through the parent's ChildFragmentCallback and applies
 * body fonts to the empty-state texts. Lists from the presenter go into a RecyclerView whose
 * adapter sends clicks back to the presenter, and an empty list swaps the RecyclerView for a
 * no-content group. Badge changes are forwarded to the parent only when the parent handles bottom
 * navigation.
 */
package com.brilatix.modules.notifications.view

import android.content.Context
import android.os.Bundle
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import com.brilatix.R
import com.brilatix.app.HqoApplication
import com.brilatix.core.modules.view.fragments.BaseToolbarFragment
import com.brilatix.core.utils.extensions.applyToCollapsingToolbar
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.setVisible
import com.brilatix.entities.notification.NotificationsEntity
import com.brilatix.modules.main.BottomNavigationCallback
import com.brilatix.modules.main.ChildFragmentCallback
import com.brilatix.modules.notifications.adapter.NotificationsAdapter
import com.brilatix.modules.notifications.contract.NotificationsContract
import com.brilatix.modules.notifications.di.DaggerNotificationsComponent
import com.brilatix.modules.notifications.di.NotificationsComponent
import com.brilatix.modules.notifications.presenter.NotificationsPresenter
import com.brilatix.utils.extensions.addDividerItemDecoration

class NotificationsFragment :
    BaseToolbarFragment<NotificationsPresenter, NotificationsContract.View>(),
    NotificationsContract.View {

    private var callback: ChildFragmentCallback? = null

    /**
     * Built on first access. This needs the fragment attached to an activity whose application is
     * HqoApplication. The fragment itself is bound into the graph, where the router uses it.
     */
    private val component: NotificationsComponent by lazy {
        DaggerNotificationsComponent
            .factory()
            .create((activity?.application as HqoApplication).component, this)
    }
    override val layoutId: Int = R.layout.fragment_notifications
    override val toolbarId: Int = com.wilson3101.R.id.toolbar

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The parent fragment must implement ChildFragmentCallback, or the cast throws
        // ClassCastException.
        callback = parentFragment as ChildFragmentCallback
    }

    override fun injectDependencies() {
        component.inject(this)
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // callback is set in onAttach, so it is present here. The same toolbar view is handed to
        // both the home-button setup and the drawer setup.
        callback?.run {
            enableHomeButton(requireView().findViewById(R.id.toolbar))
            initDrawer(requireView().findViewById(R.id.toolbar))
            setTitle(getString(R.string.title_notifications))
        }
    }

    override val subscribeToBackPressedDispatcher: Boolean
        get() = false

    override fun applyFonts() {
        applyToViews(
            fontsProvider.bodyFont,
            requireView().findViewById<TextView>(R.id.no_content_title),
            requireView().findViewById<TextView>(R.id.no_content_body)
        )
        fontsProvider.applyToCollapsingToolbar(requireView().findViewById(R.id.collapsing))
    }

    override fun applyColors() {
    }

    override fun onResume() {
        super.onResume()
        setDarkSystemBar(isDark = true)
    }

    override fun getViewForBind(): NotificationsContract.View = this

    override fun getLocalizationKeys(): List<String> = emptyList()

    override fun setLocalization(texts: Map<String, String>) {
    }

    override fun setNotifications(items: List<NotificationsEntity>) {
        // Visibility is switched before the adapter is touched, so an empty list shows the
        // no-content group right away.
        handleContent(isContentEmpty = items.isEmpty())
        with(requireView().findViewById<RecyclerView>(R.id.recycler_view)) {
            // The adapter is created once and then reused, so later calls only submit a new copy
            // of the list. Its click lambda forwards the notification and its shared views to
            // presenter.handleItemClick.
            adapter = adapter ?: NotificationsAdapter(
                { notification: NotificationsEntity, sharedViews: Map<android.view.View, String> -> presenter.handleItemClick(notification, sharedViews) },
                primaryColor,
                fontsProvider,
                colorsProvider
            )
            (adapter as? NotificationsAdapter)?.submitList(items.toMutableList())
            addDividerItemDecoration()
        }
    }

    override fun showEmptyView() {
        // Only visibility changes here; the RecyclerView keeps whatever list it already had.
        handleContent(isContentEmpty = true)
    }

    /**
     * Does nothing unless the parent fragment implements BottomNavigationCallback.
     */
    override fun manageIconBadge(isVisible: Boolean) {
        (parentFragment as? BottomNavigationCallback)?.manageNotificationIconBadge(isVisible)
    }

    override fun showLoading() {
        showActivityProgress(true)
    }

    override fun hideLoading() {
        showActivityProgress(false)
    }

    private fun handleContent(isContentEmpty: Boolean) {
        // The list and the no-content group always take opposite visibility, so only one of them
        // is shown at a time.
        requireView().findViewById<RecyclerView>(R.id.recycler_view).setVisible(isVisible = !isContentEmpty)
        requireView().findViewById<Group>(R.id.no_notifications_group).setVisible(isVisible = isContentEmpty)
    }
}
