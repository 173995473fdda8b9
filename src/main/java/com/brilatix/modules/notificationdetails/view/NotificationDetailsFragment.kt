/*
 * Shows one notification's date, title and description. The entity travels in the arguments bundle
 * that getInstance sets. onCreateView gives the three text views transition names keyed by the
 * entity's id and starts the shared-element transition. onViewCreated then passes the entity to
 * the presenter, which calls back setNotification to fill the views. Dependencies come from a
 * fragment-scoped component that is built lazily.
 */
package com.brilatix.modules.notificationdetails.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import com.brilatix.R
import com.brilatix.app.HqoApplication
import com.brilatix.core.modules.view.fragments.BaseToolbarFragment
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.enableBackButton
import com.brilatix.core.utils.extensions.getSerializableExtra
import com.brilatix.core.utils.extensions.formatUIDate
import com.brilatix.core.utils.extensions.parseDate
import com.brilatix.core.utils.extensions.setColorToViews
import com.brilatix.entities.notification.NotificationsEntity
import com.brilatix.modules.notificationdetails.contract.NotificationDetailsContract
import com.brilatix.modules.notificationdetails.di.DaggerNotificationDetailsComponent
import com.brilatix.modules.notificationdetails.di.NotificationDetailsComponent
import com.brilatix.modules.notificationdetails.presenter.NotificationDetailsPresenter

class NotificationDetailsFragment: BaseToolbarFragment<NotificationDetailsPresenter, NotificationDetailsContract.View>(),
    NotificationDetailsContract.View {

    override val toolbarId: Int = R.id.toolbar
    override val layoutId: Int = R.layout.fragment_notification_details

    /**
     * Built on first access, which needs the fragment attached to an activity whose application is
     * HqoApplication; otherwise the cast throws.
     */
    private val component: NotificationDetailsComponent by lazy {
        DaggerNotificationDetailsComponent
            .factory()
            .create((activity?.application as HqoApplication).component, this)
    }

    companion object {
        /**
         * A null notification is stored as is; getNotificationsEntity then returns null and
         * nothing is loaded.
         */
        fun getInstance(notification: NotificationsEntity?): NotificationDetailsFragment =
            NotificationDetailsFragment().apply {
            arguments = bundleOf(NotificationDetailsActivity.NOTIFICATION_ENTITY to notification)
        }
    }
    private fun getNotificationsEntity(): NotificationsEntity? {
        return arguments?.getSerializableExtra(NotificationsEntity::class.java, NotificationDetailsActivity.NOTIFICATION_ENTITY)
    }

    override fun injectDependencies() {
        component.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        view?.let {
            // When no entity is present, the id falls back to Long.MIN_VALUE, so all three names
            // are still set. These names must equal the names passed to navigate, or the shared
            // elements will not pair up.
            view.findViewById<TextView>(R.id.title).transitionName = getString(R.string.transition_notification_type, getNotificationsEntity()?.id ?: (Long.MIN_VALUE))
            view.findViewById<TextView>(R.id.date).transitionName = getString(R.string.transition_notification_date, getNotificationsEntity()?.id ?: (Long.MIN_VALUE))
            view.findViewById<TextView>(R.id.description).transitionName = getString(R.string.transition_notification_content, getNotificationsEntity()?.id ?: (Long.MIN_VALUE))

            executeTransitionAnimation(view)

        }

        return view
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity() as? AppCompatActivity)?.apply {
            // The toolbar back button is wired only when the host is an AppCompatActivity.
            enableBackButton(requireView().findViewById(R.id.toolbar))
        }
        // Skipped when the arguments hold no entity, which leaves the views as inflated.
        getNotificationsEntity()?.apply {
         presenter.loadNotification(this)
        }
    }

    override fun applyFonts() {
        applyToViews(
            fontsProvider.headerFont,
            requireView().findViewById(R.id.title)
        )
        applyToViews(
            fontsProvider.bodyFont,
            requireView().findViewById<TextView>(R.id.previous_screen_name),
            requireView().findViewById<TextView>(R.id.date),
            requireView().findViewById<TextView>(R.id.description)
        )
    }

    override fun applyColors() {
        // Only the title gets the default text color; the other text views are not recolored here.
        val defaultTextColor = colorsProvider.defaultTextColor
        setColorToViews(defaultTextColor,  requireView().findViewById(R.id.title))
    }

    override fun onResume() {
        super.onResume()
        setDarkSystemBar(true)
    }

    override fun getViewForBind(): NotificationDetailsContract.View = this

    override fun setNotification(item: NotificationsEntity) {
        // createdAt must match this pattern. When parseDate returns null, the date text is set to
        // null, and a null attachable likewise empties the title and description.
        requireView().findViewById<TextView>(R.id.date).text = item.createdAt.parseDate("yyyy-MM-dd HH:mm:ss")?.formatUIDate()
        requireView().findViewById<TextView>(R.id.title).text = item.attachable?.title
        requireView().findViewById<TextView>(R.id.description).text = item.attachable?.description
    }

    override fun showLoading() {
        showActivityProgress(true)
    }

    override fun hideLoading() {
        showActivityProgress(false)
    }

    override fun getLocalizationKeys(): List<String> {
        // No keys are requested, and setLocalization below ignores whatever it receives.
        return emptyList()
    }

    override fun setLocalization(texts: Map<String, String>) {
    }
}
