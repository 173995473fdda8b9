/*
 * Hosts the mobile access screen and swaps one child fragment into its container, depending on
 * which show-method the presenter calls: onboarding switch, card states or request access. The
 * presenter drives the flow, and this fragment tells it the current location permission state in
 * three places: when the view is created (skipped when isStid), on every resume, and when the
 * permission result comes back. Localized texts arrive through setLocalization and are cached so
 * the toast and the error dialogs can use them later. Back presses go first to a switchable child,
 * then to the child back stack, and finally finish the activity.
 */
package com.brilatix.mobileaccess.modules.parent.view

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.brilatix.core.di.ContactUsFlowListener
import com.brilatix.core.modules.view.fragments.BaseFragment
import com.brilatix.core.modules.view.fragments.BaseToolbarFragment
import com.brilatix.core.utils.extensions.applyToDialog
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.mobileaccess.R
import com.brilatix.mobileaccess.entities.mobileaccess.CardEntity
import com.brilatix.mobileaccess.modules._switch.MobileAccessSwitchCommunicator
import com.brilatix.mobileaccess.modules._switch.SwitchableFragment
import com.brilatix.mobileaccess.modules._switch.view.MobileAccessSwitchFragment
import com.brilatix.mobileaccess.modules.card.CardState
import com.brilatix.mobileaccess.modules.card.view.CardFragment
import com.brilatix.mobileaccess.modules.parent.contract.MobileAccessParentContract
import com.brilatix.mobileaccess.modules.parent.di.MobileAccessParentComponent
import com.brilatix.mobileaccess.modules.parent.di.MobileAccessParentComponentProvider
import com.brilatix.mobileaccess.modules.parent.presenter.MobileAccessParentPresenter
import com.brilatix.mobileaccess.modules.requestaccess.view.RequestAccessFragment
import com.brilatix.mobileaccess.utils.extentions.openAppSettings
import com.brilatix.mobileaccess.utils.extentions.showDialogEnableBluetooth

class MobileAccessParentFragment : BaseToolbarFragment<MobileAccessParentPresenter, MobileAccessParentContract.View>(),
    MobileAccessParentContract.View, MobileAccessSwitchCommunicator {

    override val layoutId get() = R.layout.fragment_mobile_access_parent
    override val toolbarId get() = R.id.toolbar
    override fun getBackIconResId(): Int = R.drawable.ic_back

    /**
     * Built on first access. The application context must implement the provider interface, or the
     * cast throws a ClassCastException. requireActivity also throws if the fragment is not
     * attached, so the first access (through injectDependencies) has to happen after attach.
     */
    private val component: MobileAccessParentComponent by lazy {
        val activityContext = requireActivity()
        (activityContext.applicationContext as MobileAccessParentComponentProvider).provideMobileAccessParentComponent(
            this
        )
    }

    /**
     * Stays null until setLocalization runs. Every lookup uses a safe call, so a toast or dialog
     * shown before then gets null texts instead of crashing.
     */
    private var localizedStrings: Map<String, String?>? = null

    /**
     * Registered as a field initializer, so the launcher exists before the fragment is created,
     * which the activity result API requires. Both branches report the outcome to the presenter;
     * only a denial also shows a toast.
     */
    private val locationPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission(),
    ) { isGranted: Boolean ->
        if (isGranted) {
            presenter.locationPermissionAllowed(true)
        } else {
            presenter.locationPermissionAllowed(false)
            // Results are delivered while the fragment is attached, so its context can show the
            // toast.
            Toast.makeText(
                requireContext(),
                localizedStrings?.get("mobile_access_screen_mobile_access_screen_location_denied"),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    override fun injectDependencies() {
        component.inject(this)
    }

    override fun getViewForBind(): MobileAccessParentContract.View {
        return this
    }

    override fun applyFonts() {
        fontsProvider.titleFont.applyToViews(
            view!!.findViewById<TextView>(R.id.title),
        )
    }

    override fun applyColors() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The listener reruns presenter.onViewCreated and then clears the spinner right away, so
        // the spinner never waits for the reload. Loading feedback comes through showLoading and
        // hideLoading instead.
        this.view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
            .setOnRefreshListener {
                presenter.onViewCreated()
                this.view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing = false
            }
        // When isStid is true, no permission request is launched here, but onResume still reports
        // the current grant state.
        if (!presenter.isStid()) {
            checkSelfPermission()
        }
    }

    /**
     * Only the onboarding screen turns swipe-to-refresh off; the other four screens turn it back
     * on before their child is swapped in.
     */
    override fun showOnBoardingScreen() {
        setEnabledSwipeRefresh(false)
        replaceChildFragment(MobileAccessSwitchFragment.newInstance())
    }

    override fun showCardInfoScreen(cardsList: List<CardEntity>?) {
        setEnabledSwipeRefresh(true)
        replaceChildFragment(CardFragment.newInstance(cardsList, CardState.READY))
    }

    override fun showGeneratingCardScreen(cardsList: List<CardEntity>) {
        setEnabledSwipeRefresh(true)
        replaceChildFragment(CardFragment.newInstance(cardsList, CardState.GENERATING))
    }

    override fun showRequestAccessScreen() {
        setEnabledSwipeRefresh(true)
        replaceChildFragment(RequestAccessFragment.newInstance())
    }

    override fun showGesinaCard(cardsList: List<CardEntity>) {
        setEnabledSwipeRefresh(true)
        replaceChildFragment(CardFragment.newInstance(cardsList, CardState.GECINA))
    }

    /**
     * The view!! throws if the fragment has no view, so each show-method must be called while the
     * view exists.
     */
    private fun setEnabledSwipeRefresh(isEnabled: Boolean) {
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isEnabled = isEnabled
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    /**
     * Lists every key this class reads from localizedStrings. "Settings" and "Cancel" are the
     * dialog button labels.
     */
    override fun getLocalizationKeys(): List<String> = listOf(
        "mobile_access_screen_headerTitle",
        "Settings",
        "Cancel",
        "mobile_access_screen_submit_support_button",
        "mobile_access_screen_contact_support",
        "mobile_access_screen_mobile_access_screen_error_occured",
        "mobile_access_screen_mobile_access_screen_blutooth_not_enabled",
        "mobile_access_screen_mobile_access_screen_location_not_enabled",
        "mobile_access_screen_mobile_access_screen_location_denied"
    )

    override fun setLocalization(texts: Map<String, String>) {
        this.localizedStrings = texts
        // The safe call on the title covers a missing TextView, but view!! still throws if the
        // fragment has no view.
        view!!.findViewById<TextView>(R.id.title)?.text = texts["mobile_access_screen_headerTitle"]
    }

    /**
     * Returns true on every path. Trace: if a child is a SwitchableFragment and canSwitchBack is
     * true, it switches back. Otherwise the child back stack is popped if it has entries. If it
     * has none, the activity finishes. replaceChildFragment is called here without a tag, so its
     * transactions add no back stack entries.
     */
    override fun handleBackButtonClick(): Boolean {
        if (getSwitchFragment()?.canSwitchBack() == true) {
            getSwitchFragment()?.switchBack()
        } else {
            if (childFragmentManager.backStackEntryCount > 0) {
                childFragmentManager.popBackStack()
            } else {
                requireActivity().finish()
            }
        }
        return true
    }

    /**
     * Choosing the positive button calls listener.sendRequest before dismissing. The negative
     * button only dismisses.
     */
    override fun showDialogErrorOnGetCardsStatus(listener: ContactUsFlowListener) {
        val dialog = AlertDialog.Builder(requireContext())
            .setTitle(localizedStrings?.get("mobile_access_screen_mobile_access_screen_error_occured"))
            .setMessage(localizedStrings?.get("mobile_access_screen_contact_support")).setPositiveButton(
                localizedStrings?.get(
                    "mobile_access_screen_submit_support_button",
                )
            ) { dialog, _ ->
                listener.sendRequest()
                dialog.dismiss()
            }.setNegativeButton(
                localizedStrings?.get(
                    "Cancel",
                )
            ) { dialog, _ ->
                dialog.dismiss()
            }.create()
        // Fonts are applied after create and before show, so they apply to the built dialog.
        fontsProvider.bodyFont.applyToDialog(dialog)
        dialog.show()
    }

    override fun showDialogErrorEnableBluetoothMessage() {
        val dialog =
            AlertDialog.Builder(requireContext())
                .setTitle(localizedStrings?.get("mobile_access_screen_mobile_access_screen_error_occured"))
                .setMessage(localizedStrings?.get("mobile_access_screen_mobile_access_screen_blutooth_not_enabled"))
                .setPositiveButton(localizedStrings?.get("Settings")) { dialog, _ ->
                    startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
                    dialog.dismiss()
                }.setNegativeButton(localizedStrings?.get("Cancel")) { dialog, _ ->
                    dialog.dismiss()
                }.create()
        fontsProvider.bodyFont.applyToDialog(dialog)
        dialog.show()
    }

    override fun showDialogErrorEnableLocationMessage() {
        val dialog =
            AlertDialog.Builder(requireContext())
                .setTitle(localizedStrings?.get("mobile_access_screen_mobile_access_screen_error_occured"))
                .setMessage(localizedStrings?.get("mobile_access_screen_mobile_access_screen_location_not_enabled"))
                .setPositiveButton(localizedStrings?.get("Settings")) { dialog, _ ->
                    requireContext().openAppSettings(this)
                    dialog.dismiss()
                }.setNegativeButton(localizedStrings?.get("Cancel")) { dialog, _ ->
                    dialog.dismiss()
                }.create()
        fontsProvider.bodyFont.applyToDialog(dialog)
        dialog.show()
    }

    /**
     * Delegates to the shared extension with this fragment as its host.
     */
    override fun allowBle() {
        showDialogEnableBluetooth(this)
    }

    /**
     * Rechecking on every resume means a permission granted or revoked in system settings is
     * reported to the presenter when the user returns.
     */
    override fun onResume() {
        super.onResume()
        presenter.locationPermissionAllowed(
            ContextCompat.checkSelfPermission(
                requireContext(), Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        )
    }

    /**
     * The child's activate-card click is relayed here and starts the presenter's device setup.
     */
    override fun onActivateCardClick() {
        presenter.deviceSetup()
    }

    /**
     * Does nothing if the fragment is detached. If the permission is already granted, it reports
     * true directly without launching. Otherwise the outcome arrives later through
     * locationPermissionLauncher.
     */
    override fun checkSelfPermission() {
        val context = context ?: return
        if (ContextCompat.checkSelfPermission(
                context, Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            presenter.locationPermissionAllowed(true)
        } else {
            // Reuses the launcher registered once when the fragment was created.
            locationPermissionLauncher.launch(
                Manifest.permission.ACCESS_FINE_LOCATION,
            )
        }
    }

    override fun showLoading() {
        showActivityProgress(true)
    }

    override fun hideLoading() {
        showActivityProgress(false)
    }

    /**
     * Replace removes whatever child is in the container. A back stack entry is added only for a
     * non-blank tag; for example, null or a tag of spaces adds none.
     */
    private fun replaceChildFragment(fragment: BaseFragment<*, *>, tag: String? = null) {
        val transaction =
            childFragmentManager.beginTransaction().replace(R.id.child_container, fragment)
        if (!tag.isNullOrBlank()) {
            transaction.addToBackStack(tag)
        }
        transaction.commit()
    }

    /**
     * Returns the first attached child that implements SwitchableFragment, or null when there is
     * none.
     */
    private fun getSwitchFragment(): SwitchableFragment? {
        for (fragment in childFragmentManager.fragments) {
            if (fragment is SwitchableFragment) {
                return fragment
            }
        }
        return null
    }

    companion object {
        /**
         * Creates the fragment with no arguments; all state comes from the presenter after
         * injection.
         */
        fun newInstance() = MobileAccessParentFragment()
    }
}
