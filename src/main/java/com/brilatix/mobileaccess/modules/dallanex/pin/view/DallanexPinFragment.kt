/*
 * Fragment for the PIN entry screen: it shows a code input, a countdown of how long the PIN stays
 * valid, and a Next button that hands the entered code to DallanexPinPresenter. Its dependencies
 * come from a DallanexPinComponent obtained through the application context. The presenter drives
 * it through the DallanexPinContract.View methods, pushing localized strings, errors and success.
 * On success it asks its parent fragment, through DallanexCardCommunicator, to show the card
 * screen; if the 15-minute countdown runs out first, it navigates to DallanexRegisterFragment. The
 * timer is cancelled when the view is destroyed.
 */
package com.brilatix.mobileaccess.modules.dallanex.pin.view

import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.os.CountDownTimer
import androidx.core.content.ContextCompat
import com.brilatix.core.modules.view.fragments.BaseFragment
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.setColorToViews
import com.brilatix.core.utils.extensions.setVisible
import com.brilatix.mobileaccess.R
import com.brilatix.mobileaccess.modules.dallanex.pin.DallanexCardCommunicator
import com.brilatix.mobileaccess.modules.dallanex.pin.contract.DallanexPinContract
import com.brilatix.mobileaccess.modules.dallanex.pin.di.DallanexPinComponent
import com.brilatix.mobileaccess.modules.dallanex.pin.di.DallanexPinComponentProvider
import com.brilatix.mobileaccess.modules.dallanex.pin.presenter.DallanexPinPresenter
import com.brilatix.mobileaccess.modules.dallanex.register.view.DallanexRegisterFragment
import com.brilatix.mobileaccess.utils.COUNT_DOWN_INTERVAL
import com.brilatix.utils.extensions.getCornerDrawable
import com.brilatix.mobileaccess.views.code.CodeView
import kotlinx.android.synthetic.main.fragment_dallanex_pin.*
import java.util.concurrent.TimeUnit

class DallanexPinFragment : BaseFragment<DallanexPinPresenter, DallanexPinContract.View>(),
    DallanexPinContract.View {

    /**
     * Built on first use; the application context must implement DallanexPinComponentProvider,
     * otherwise the cast throws ClassCastException.
     */
    private val component: DallanexPinComponent by lazy {
        (requireActivity().applicationContext as DallanexPinComponentProvider).provideDallanexPinComponent(this)
    }

    private var localizedStrings: Map<String, String>? = null
    private var communicator: DallanexCardCommunicator? = null

    private var countDownTimer: CountDownTimer? = null

    private val FORMAT = "%02d:%02d"
    /**
     * 15 minutes, or 900000 ms, is both the countdown length and how long the screen stays before
     * it returns to registration.
     */
    private val pinExpiration = TimeUnit.MINUTES.toMillis(15)

    override val layoutId: Int = R.layout.fragment_dallanex_pin

    override fun getViewForBind(): DallanexPinContract.View = this

    override fun injectDependencies() {
        component.inject(this)
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Null when the parent fragment does not implement DallanexCardCommunicator; success then
        // does nothing.
        communicator = parentFragment as? DallanexCardCommunicator

        // These texts are null until setLocalization has run; later calls to setLocalization
        // overwrite them.
        pin_title.text = localizedStrings?.get("dallanex_screen_dallanex_pin_screen_title")
        description.text = localizedStrings?.get("dallanex_screen_dallanex_pin_screen_description")
        pin_expires_in.text = localizedStrings?.get("dallanex_screen_dallanex_pin_screen_pin_exrire_in")

        setListeners()
        startTimer()
    }

    override fun applyFonts() {
        val headerFont = fontsProvider.headerFont
        applyToViews(headerFont, pin_title)

        val bodyFont = fontsProvider.bodyFont
        applyToViews(
            bodyFont,
            description, error_pin_text, timer, pin_expires_in, next
        )
    }

    override fun applyColors() {
        val textColor = colorsProvider.defaultTextColor
        setColorToViews(
            textColor,
            pin_title, description, timer, pin_expires_in
        )
    }

    override fun getLocalizationKeys(): List<String> {
        return listOf(
            "dallanex_screen_dallanex_pin_screen_title",
            "dallanex_screen_dallanex_pin_screen_description",
            "dallanex_screen_dallanex_pin_screen_pin_exrire_in",
        )
    }

    override fun hideLoading() {
        showActivityProgress(false)
    }

    /**
     * Safe calls because this can run while the synthetic views are unavailable; the map is cached
     * in localizedStrings so onViewCreated can apply it.
     */
    override fun setLocalization(texts: Map<String, String>) {
        localizedStrings = texts

        pin_title?.text =
            texts["dallanex_screen_dallanex_pin_screen_title"]
        description?.text =
            texts["dallanex_screen_dallanex_pin_screen_description"]
        pin_expires_in?.text =
            texts["dallanex_screen_dallanex_pin_screen_pin_exrire_in"]
    }

    override fun showLoading() {
        showActivityProgress(true)
    }

    override fun showError(error: String) {
        // The error stays visible until hideError, which the code listener calls whenever the code
        // is no longer complete.
        error_pin_text.text = error
        error_pin.setVisible(true)
    }

    override fun hideError() {
        error_pin.setVisible(false)
    }

    override fun setPinCount(count: Int) {
        (code_view as CodeView).count = 5
    }

    override fun showDallanexCardFragment() {
        communicator?.showCardFragment()
    }

    override fun startTimer() {
        // Each call builds and starts a new timer and replaces the reference, so cancelTimer
        // cancels only the latest one.
        countDownTimer = object : CountDownTimer(pinExpiration, COUNT_DOWN_INTERVAL) {

            override fun onTick(millisUntilFinished: Long) {
                // Shows whole minutes and the seconds left over; 754000 ms gives 12 minutes and
                // 754 - 720 = 34 seconds, so "12:34".
                timer.text = String.format(
                    FORMAT, TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)))
            }

            // When the PIN expires, go back to registration
            override fun onFinish() {
                navigateToFragment(DallanexRegisterFragment.newInstance())
            }

        }.start()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the countdown so onTick no longer writes to the destroyed timer view and onFinish
        // does not navigate away later.
        cancelTimer()
    }

    private fun cancelTimer() {
        countDownTimer?.cancel()
    }

    private fun setListeners() {
        // Next is enabled exactly when the code view reports a filled code; once the code is no
        // longer filled, any error shown is also cleared.
        code_view.setCodeFilledListener {
            next.isEnabled = it

            if (!next.isEnabled) {
                hideError()
            }
        }

        // Background for Next: the inactive colour while it is disabled and the mobile_access
        // colour while it is enabled, so its look follows the filled state set above.
        val drawable = StateListDrawable()
        drawable.addState(
            intArrayOf(
                -android.R.attr.state_enabled
            ),
            getCornerDrawable(
                requireContext(),
                R.dimen.default_corners_radius,
                ContextCompat.getColor(
                    requireContext(),
                    R.color.signin_next_button_inactive
                )
            )
        )
        drawable.addState(
            intArrayOf(
                android.R.attr.state_enabled
            ),
            getCornerDrawable(
                requireContext(),
                R.dimen.default_corners_radius,
                ContextCompat.getColor(
                    requireContext(),
                    R.color.mobile_access
                )
            )
        )
        next?.background = drawable
        // Sends whatever code the view holds; the button becomes enabled only after the code view
        // reports a filled code.
        next.setOnClickListener { presenter.handleNextClick(code_view.code) }
    }

    companion object {
        fun newInstance(): DallanexPinFragment {
            return DallanexPinFragment()
        }
    }
}
