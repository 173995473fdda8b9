package com.brilatix.mobileaccess.modules.proxy.view

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brilatix.core.modules.view.fragments.BaseFragment
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.setColorToViews
import com.brilatix.core.utils.extensions.setVisible
import com.brilatix.mobileaccess.R
import com.brilatix.mobileaccess.entities.mobileaccess.ProxyCardEntity
import com.brilatix.mobileaccess.modules.proxy.ProxyCardAdapter
import com.brilatix.mobileaccess.modules.proxy.contract.ProxyMobileAccessContract
import com.brilatix.mobileaccess.modules.proxy.di.ProxyMobileAccessComponent
import com.brilatix.mobileaccess.modules.proxy.di.ProxyMobileAccessComponentProvider
import com.brilatix.mobileaccess.modules.proxy.presenter.ProxyMobileAccessPresenter
import com.brilatix.mobileaccess.utils.MOBILE_ACCESS_ENABLE_ALWAYS_LOCATION
import com.brilatix.mobileaccess.utils.MOBILE_ACCESS_LAUNCH_REQUIRED
import com.brilatix.mobileaccess.utils.MOBILE_ACCESS_SCREEN_NEED_HELP
import com.brilatix.mobileaccess.utils.extentions.isBackgroundLocationPermissionGranted
import com.brilatix.mobileaccess.utils.extentions.isBluetoothEnabled
import com.brilatix.mobileaccess.utils.extentions.isFineLocationPermissionGranted
import com.brilatix.mobileaccess.utils.extentions.showDialogEnableBluetooth
import com.brilatix.mobileaccess.views.LocationBannerView

/**
 * Proxy keys screen: starts the Proxy SDK and signs in through the presenter, lists the user's
 * cards, offers the background-location banner and mails the SDK logs to support.
 */
class ProxyMobileAccessFragment : BaseFragment<ProxyMobileAccessPresenter, ProxyMobileAccessContract.View>(),
    ProxyMobileAccessContract.View {

    /**
     * The application context must implement ProxyMobileAccessComponentProvider, or the cast
     * throws.
     */
    private val component: ProxyMobileAccessComponent by lazy {
        (requireActivity().applicationContext as ProxyMobileAccessComponentProvider).provideProxyMobileAccessComponent(this)
    }

    /**
     * Null until setLocalization. Until then the support mail gets an empty string.
     */
    private var localizedStrings: Map<String, String>? = null
    /**
     * Set in onViewCreated; setCards must not run before it.
     */
    private lateinit var adapter: ProxyCardAdapter
    /**
     * Holds one pending action across the permission dialog. A later request replaces an earlier
     * one.
     */
    private var writePermissionCallback: (() -> Unit)? = null

    // Launchers are registered with the fragment, before it is started, as the result API requires.
    private val writePermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            if (granted) writePermissionCallback?.invoke()
            // Cleared whether or not permission was granted, so a stale action never runs on a
            // later grant.
            writePermissionCallback = null
        }

    private val locationPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            // Runs after any answer, grant or deny. The banner stays visible while background
            // location is still missing.
            showLocationBanner(!requireContext().isBackgroundLocationPermissionGranted())
        }

    override val layoutId: Int = R.layout.fragment_proxy_mobile_access

    override fun injectDependencies() = component.inject(this)

    override fun getViewForBind(): ProxyMobileAccessContract.View = this

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = ProxyCardAdapter(presenter.setVornadoCard())
        view.findViewById<RecyclerView>(R.id.card_list).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@ProxyMobileAccessFragment.adapter
        }
        // ACCESS_BACKGROUND_LOCATION exists only from Android 10 (Q). On older versions a tap on
        // the banner asks for nothing.
        view.findViewById<LocationBannerView>(R.id.location_banner).setup(primaryColor) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                locationPermissionLauncher.launch(arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION))
            }
        }
        view.findViewById<TextView>(R.id.support_button).setOnClickListener {
            // The mail gets the localized "need help" text, or an empty string before
            // localization.
            presenter.sendMailToSupport(requireActivity(), localizedStrings?.get(MOBILE_ACCESS_SCREEN_NEED_HELP).orEmpty())
        }
        // Called last, after the list and its adapter are in place to receive the cards.
        presenter.loadData(requireActivity())
    }

    override fun applyFonts() {
        requireView().findViewById<LocationBannerView>(R.id.location_banner).setFont(fontsProvider.bodyFont)
        fontsProvider.bodyFont.applyToViews(requireView().findViewById<TextView>(R.id.support_button))
    }

    override fun applyColors() {
        colorsProvider.defaultTextColor.setColorToViews(requireView().findViewById<TextView>(R.id.support_button))
    }

    override fun getLocalizationKeys(): List<String> =
        listOf(MOBILE_ACCESS_LAUNCH_REQUIRED, MOBILE_ACCESS_ENABLE_ALWAYS_LOCATION, MOBILE_ACCESS_SCREEN_NEED_HELP)

    override fun setLocalization(texts: Map<String, String>) {
        localizedStrings = texts
        // requireView throws without a view, so this must run while the view exists. A missing
        // title or subtitle view is skipped.
        requireView().findViewById<LocationBannerView>(R.id.location_banner).run {
            findViewById<TextView>(R.id.banner_title)?.text = texts[MOBILE_ACCESS_LAUNCH_REQUIRED]
            findViewById<TextView>(R.id.banner_subtitle)?.text = texts[MOBILE_ACCESS_ENABLE_ALWAYS_LOCATION]
        }
        requireView().findViewById<TextView>(R.id.support_button).text = texts[MOBILE_ACCESS_SCREEN_NEED_HELP]
    }

    /**
     * When the fragment has no activity, the cards are dropped.
     */
    override fun setCards(cards: List<ProxyCardEntity>) {
        // Cards may arrive from a background callback of the SDK.
        activity?.runOnUiThread { adapter.submitList(cards) }
    }

    override fun showLocationBanner(isVisible: Boolean) {
        // Does nothing without a view, so the permission callbacks may call it at any time.
        view?.findViewById<LocationBannerView>(R.id.location_banner)?.setVisible(isVisible)
    }

    override fun finish() {
        activity?.finish()
    }

    override fun requestWritePermissions(writePermissionCallback: () -> Unit) {
        // From Android 11 (R) the action runs without asking. Below that it runs at once only if
        // storage permission is already held.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R || requireContext().checkSelfPermission(
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == android.content.pm.PackageManager.PERMISSION_GRANTED) {
            writePermissionCallback()
        } else {
            // Stored before launching; the launcher's result runs it only on a grant.
            this.writePermissionCallback = writePermissionCallback
            writePermissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
    }

    override fun checkBluetoothEnabled(): Boolean = isBluetoothEnabled()

    override fun showDialogEnableBluetoothMessage() {
        showDialogEnableBluetooth(this)
    }

    /**
     * Asks for the permissions the SDK's scanner and advertiser need, then shows the banner while
     * background location is missing.
     */
    override fun checkSelfPermissions() {
        // Detached: nothing is asked and the banner is left as it is.
        val context = context ?: return
        val permissions = mutableListOf<String>()
        if (!context.isFineLocationPermissionGranted()) permissions.add(Manifest.permission.ACCESS_FINE_LOCATION)
        // The Bluetooth scan, connect and advertise runtime permissions exist only from Android 12
        // (S).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            listOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE)
                .filter { context.checkSelfPermission(it) != android.content.pm.PackageManager.PERMISSION_GRANTED }
                .let { permissions.addAll(it) }
        }
        // Only missing permissions are requested. When none are missing, the launcher callback
        // will not run, so the banner is updated here.
        if (permissions.isNotEmpty()) {
            locationPermissionLauncher.launch(permissions.toTypedArray())
        } else {
            showLocationBanner(!context.isBackgroundLocationPermissionGranted())
        }
    }

    override fun showLoading() {
        showActivityProgress(true)
    }

    override fun hideLoading() {
        showActivityProgress(false)
    }

    companion object {
        fun newInstance() = ProxyMobileAccessFragment()
    }
}
