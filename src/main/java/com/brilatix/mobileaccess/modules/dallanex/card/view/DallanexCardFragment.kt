/*
 * Drives the reader card screen: it shows exactly one of three views (the permissions message, the
 * no-reader text or the card), as the presenter decides through the view contract. On resume it
 * asks the presenter to check permissions, and on pause it unregisters the reader. Permission
 * requests go through an activity result launcher whose callback hands control back to the
 * presenter. Reader callbacks are posted to the main looper and skipped once the view is gone. The
 * reader's integer zone is mapped to a card state through the companion constants.
 */
package com.brilatix.mobileaccess.modules.dallanex.card.view

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.brilatix.core.modules.view.fragments.BaseFragment
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.setColorToViews
import com.brilatix.core.utils.extensions.setVisible
import com.brilatix.mobileaccess.R
import com.brilatix.mobileaccess.modules.dallanex.DallanexReaderState
import com.brilatix.mobileaccess.modules.dallanex.card.contract.DallanexCardContract
import com.brilatix.mobileaccess.modules.dallanex.card.di.DallanexCardComponent
import com.brilatix.mobileaccess.modules.dallanex.card.di.DallanexCardComponentProvider
import com.brilatix.mobileaccess.modules.dallanex.card.presener.DallanexCardPresenter
import com.brilatix.mobileaccess.views.DallanexCardView
import com.dallanex.kastlecontroller.DallanexReaderModel
import com.microsoft.appcenter.utils.HandlerUtils

/**
 * Acts as its own contract view: getViewForBind returns this for the presenter binding done in
 * BaseFragment.
 */
class DallanexCardFragment : BaseFragment<DallanexCardPresenter, DallanexCardContract.View>(),
    DallanexCardContract.View {

    /**
     * Stays null until setLocalization runs; showPermissionsMessage reads it, so before that the
     * message text is set to null.
     */
    private var localizedStrings: Map<String, String>? = null
    override val layoutId = R.layout.fragment_dallanex_card

    // registerForActivityResult is called once while the fragment is created, and the callback
    // re-runs the presenter check.
    private val requestPermissions = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        permissions.entries.forEach {
            // presenter.checkPermissions runs once per entry in the result map, so three returned
            // permissions trigger three checks. The granted flags themselves are not read here.
            presenter.checkPermissions()
        }
    }

    /**
     * The application must implement DallanexCardComponentProvider, or this cast throws on first
     * use.
     */
    private val component: DallanexCardComponent by lazy {
        (requireActivity().applicationContext as DallanexCardComponentProvider).provideDallanexCardComponent(
            this
        )
    }


    override fun getViewForBind(): DallanexCardContract.View = this

    override fun injectDependencies() {
        // First access builds the lazy component, so this is where the application cast above is
        // evaluated.
        component.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).setOnRefreshListener {
            presenter.updateReader()
            // The spinner is cleared right after the update is requested, so the indicator never
            // waits for the reader update to finish.
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing = false
        }

        requireView().findViewById<DallanexCardView>(R.id.card).setOnClickListener {
            // A tap on the card is the only unlock trigger on this screen.
            presenter.unlockDoor()
        }
    }

    override fun applyFonts() {
        val fontHandler = fontsProvider.bodyFont

        val textViews = arrayOf(
            requireView().findViewById<TextView>(R.id.permissions_message),
            requireView().findViewById<TextView>(R.id.no_reader_in_range)
        )

        fontHandler.applyToViews(*textViews)

        requireView().findViewById<DallanexCardView>(R.id.card).setFont(
            fontsProvider.bodyFont
        )
    }

    /**
     * Only the two text views are recoloured; the card keeps its own colours, unlike applyFonts,
     * which also sets its font.
     */
    override fun applyColors() {
        val textColor = colorsProvider.defaultTextColor

        val textViews = arrayOf(
            requireView().findViewById<TextView>(R.id.permissions_message),
            requireView().findViewById<TextView>(R.id.no_reader_in_range)
        )

        textColor.setColorToViews(*textViews)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from system settings re-evaluates the permissions and
        // the screen shown.
        presenter.checkPermissions()
    }

    override fun onPause() {
        super.onPause()
        presenter.unregisterReader()
    }

    /**
     * The key listed here must match the one read in setLocalization and showPermissionsMessage.
     */
    override fun getLocalizationKeys(): List<String> = listOf(
        "mobile_access_screen_mobile_access_screen_permissions_not_provided"
    )

    override fun setLocalization(texts: Map<String, String>) {
        localizedStrings = texts

        // The map is kept so that showPermissionsMessage can set the same text again later; a
        // missing key gives null text.
        requireView().findViewById<TextView>(R.id.permissions_message)?.text =
            texts["mobile_access_screen_mobile_access_screen_permissions_not_provided"]
    }

    override fun hideLoading() {
        showActivityProgress(false)
    }

    override fun showLoading() {
        showActivityProgress(true)
    }

    override fun checkSelfPermission() {
        // Does nothing while the fragment has no context.
        context?.let {
            val foregroundPermissions = arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACTIVITY_RECOGNITION
            )
            // Below Android 11, all four permissions are requested together. From Android 11 on,
            // background location must be requested separately from foreground location. So the
            // three foreground permissions are requested while any is missing, and background
            // location is requested alone once all three are granted. For example, on Android 12
            // with phone state denied this requests the foreground three; the next round requests
            // only ACCESS_BACKGROUND_LOCATION.
            val permissions = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACTIVITY_RECOGNITION
            ) else if (foregroundPermissions.any { p ->
                    ContextCompat.checkSelfPermission(it, p) != PackageManager.PERMISSION_GRANTED
                }) foregroundPermissions
            else arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
            // The result arrives in requestPermissions' callback, which calls
            // presenter.checkPermissions again.
            requestPermissions.launch(permissions)
        }
    }

    /**
     * Unlike the reader callbacks below, this updates views directly, so it must be called on the
     * main thread.
     */
    override fun showPermissionsMessage(isPermissionsDenied: Boolean) {
        requireView().findViewById<TextView>(R.id.permissions_message).text =
            localizedStrings?.get("mobile_access_screen_mobile_access_screen_permissions_not_provided")
        requireView().findViewById<TextView>(R.id.permissions_message).setVisible(isPermissionsDenied)
        // The card and the no-reader text are always hidden; with isPermissionsDenied false, all
        // three views end up hidden.
        requireView().findViewById<DallanexCardView>(R.id.card).setVisible(false)
        requireView().findViewById<TextView>(R.id.no_reader_in_range).setVisible(false)
        hideLoading()
    }

    override fun showNoReaderView(isNoReader: Boolean) {
        HandlerUtils.runOnUiThread {
            Handler(Looper.getMainLooper()).post {
                // The runnable may run after the fragment is detached or its view is destroyed,
                // when requireView would throw, so it returns early.
                if (!isAdded || view == null) return@post
                requireView().findViewById<TextView>(R.id.permissions_message).setVisible(false)
                requireView().findViewById<DallanexCardView>(R.id.card).setVisible(false)
                // With isNoReader false, all three views are hidden.
                requireView().findViewById<TextView>(R.id.no_reader_in_range)
                    .setVisible(isNoReader)
                hideLoading()
            }
        }
    }

    override fun showToast(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    override fun setCardInfo(dallanexReaderModel: DallanexReaderModel?) {
        HandlerUtils.runOnUiThread {
            Handler(Looper.getMainLooper()).post {
                // Same guard as in showNoReaderView, because this also runs later on the main
                // looper.
                if (!isAdded || view == null) return@post
                requireView().findViewById<TextView>(R.id.permissions_message).setVisible(false)
                requireView().findViewById<TextView>(R.id.no_reader_in_range).setVisible(false)

                // A null model gives a null zone and a null door flag, which setCardState turns
                // into ORANGE.
                val readerState = dallanexReaderModel?.readerZone
                setCardState(readerState, dallanexReaderModel?.isDoorOpened)
                // Kotlin's toString on a null readerId or readerRSSI yields the text "null", so a
                // null model still fills every line.
                requireView().findViewById<DallanexCardView>(R.id.card).setReaderInfo(
                    getString(R.string.reader_id, dallanexReaderModel?.readerId.toString()),
                    getString(R.string.reader_type, dallanexReaderModel?.readerTypeString),
                    getString(R.string.device_type, dallanexReaderModel?.deviceType),
                    getString(R.string.rssi, dallanexReaderModel?.readerRSSI.toString())
                )
                // The label and the name are joined with a single space.
                requireView().findViewById<DallanexCardView>(R.id.card).updatePoweredBy(
                    "${getString(R.string.powered_by)} ${getString(R.string.dallanex_name)}"
                )

                requireView().findViewById<DallanexCardView>(R.id.card).setVisible(true)

                hideLoading()
            }
        }
    }

    /**
     * An opened door overrides the zone: with isDoorOpened true the card is UNLOCKED whatever the
     * zone. Zone 11 also gives UNLOCKED when the door flag is false.
     */
    fun setCardState(state: Int?, isDoorOpened: Boolean?) {
        if (isDoorOpened == true) {
            requireView().findViewById<DallanexCardView>(R.id.card)
                .setState(DallanexReaderState.UNLOCKED)
        } else {
            requireView().findViewById<DallanexCardView>(R.id.card).setState(
                when (state) {
                    // For example, zone 5 maps to ACTION, while zone 4 is not listed and falls to
                    // ORANGE.
                    NONE -> DallanexReaderState.NONE
                    PRESENCE -> DallanexReaderState.PRESENCE
                    ACTION -> DallanexReaderState.ACTION
                    FAST_SCAN -> DallanexReaderState.FAST_SCAN
                    SURE_SHOT -> DallanexReaderState.SURE_SHOT
                    UNLOCKED -> DallanexReaderState.UNLOCKED
                    // Null is handled the same way as any unlisted zone.
                    null -> DallanexReaderState.ORANGE
                    else -> DallanexReaderState.ORANGE
                }
            )
        }
    }

    /**
     * These are the zone codes matched in setCardState. They are not sequential, and any other
     * value shows ORANGE.
     */
    companion object {
        const val NONE = 0
        const val PRESENCE = 1
        const val ACTION = 5
        const val FAST_SCAN = 2
        const val SURE_SHOT = 3
        const val UNLOCKED = 11

        /**
         * Takes no arguments, so the fragment carries no bundle state.
         */
        fun newInstance(): DallanexCardFragment {
            return DallanexCardFragment()
        }
    }
}
