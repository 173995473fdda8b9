/*
 * Screen that shows a header, an explanatory title and a button leading to the system notification
 * settings. Injection builds a component from the application's component. The presenter is then
 * bound to this fragment through getViewForBind, requests the three keys from getLocalizationKeys
 * and pushes the texts back through setLocalization. Tapping the button goes from the presenter to
 * the router, which opens the settings page. Fonts, colors and texts are all applied by view id
 * through requireView, so they need the layout to be inflated first.
 */
package com.brilatix.modules.notificationssettings.view

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import com.brilatix.R
import com.brilatix.app.HqoApplication
import com.brilatix.core.modules.view.fragments.BaseToolbarFragment
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.enableBackButton
import com.brilatix.core.utils.extensions.setColorToViews
import com.brilatix.modules.notificationssettings.contract.NotificationsSettingsContract
import com.brilatix.modules.notificationssettings.di.DaggerNotificationsSettingsComponent
import com.brilatix.modules.notificationssettings.di.NotificationsSettingsComponent
import com.brilatix.modules.notificationssettings.presenter.NotificationsSettingsPresenter

class NotificationsSettingsFragment : BaseToolbarFragment<NotificationsSettingsPresenter, NotificationsSettingsContract.View>(), NotificationsSettingsContract.View {

    override val toolbarId get() = com.wilson3101.R.id.toolbar

    override val layoutId get(): Int = R.layout.fragment_notification_settings

    /**
     * Built once, on first access. It needs an attached activity whose application is a
     * HqoApplication, since the cast is not optional.
     */
    private val componentHolder: NotificationsSettingsComponent by lazy {
        DaggerNotificationsSettingsComponent
            .factory()
            .create((activity?.application as HqoApplication).component, this)
    }

    override fun injectDependencies() {
        componentHolder.inject(this)
    }

    override fun applyFonts() {
        applyToViews(
            fontsProvider.getBodyBoldFont(),
            requireView().findViewById(R.id.previous_screen_name),
        )
        applyToViews(
            fontsProvider.getBodyRegularFont(),
            requireView().findViewById(R.id.notifications_settings_title),
            requireView().findViewById(R.id.notifications_settings_button)
        )
    }

    override fun applyColors() {
        // One default text color covers the header, the title, the button and the back icon.
        val titleColor = colorsProvider.getDefaultTextColor()
        setColorToViews(
            titleColor,
            requireView().findViewById(R.id.notifications_settings_title),
            requireView().findViewById(R.id.previous_screen_name)
        )
        requireView().findViewById<AppCompatTextView>(R.id.notifications_settings_button).setTextColor(titleColor)
        setBackIconColorId(colorsProvider.getDefaultTextColor())
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from the settings page opened by the button.
        setDarkSystemBar(true)
    }

    override fun getViewForBind(): NotificationsSettingsContract.View {
        return this
    }

    override fun showLoading() {
        showActivityProgress(true)
    }

    override fun hideLoading() {
        showActivityProgress(false)
    }

    /**
     * Each key here must match a lookup in setLocalization, and the presenter requests exactly
     * this list.
     */
    override fun getLocalizationKeys(): List<String> {
        return listOf(
            "notifications_page_page_header",
            "notifications_page_notifications_android",
            "notifications_page_app_settings"
        )
    }

    override fun setLocalization(texts: Map<String, String>) {
        // A key missing from the map gives null, which leaves that view empty. In the two lower
        // texts every {appName} is replaced with the app_name string, so "Allow {appName}" becomes
        // "Allow " followed by that name.
        requireView().findViewById<TextView>(R.id.previous_screen_name)?.text = texts["notifications_page_page_header"]
        requireView().findViewById<TextView>(R.id.notifications_settings_title)?.text = texts["notifications_page_notifications_android"]?.replace("{appName}", requireContext().getString(R.string.app_name))
        requireView().findViewById<AppCompatTextView>(R.id.notifications_settings_button)?.text = texts["notifications_page_app_settings"]?.replace("{appName}", requireContext().getString(R.string.app_name))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity() as? AppCompatActivity)?.let {
            val toolbar: Toolbar = requireView().findViewById(R.id.toolbar)
            it.enableBackButton(toolbar)
        }
        // The click runs presenter.handleClickToSettings, which calls router.goToSettings to leave
        // for the system page.
        requireView().findViewById<AppCompatTextView>(R.id.notifications_settings_button)?.setOnClickListener {
            presenter.handleClickToSettings()
        }
    }

    companion object {
        /**
         * Takes no arguments, so the fragment carries no bundle.
         */
        fun getInstance(): NotificationsSettingsFragment = NotificationsSettingsFragment()
    }

}
