/*
 * Shows the user's reward balance as a currency amount, or an empty-state message when there is
 * none. Localized strings arrive first through setLocalization and are cached, so setRewards,
 * which the presenter calls afterwards, can fill the title and description for either state. The
 * amount is split across a symbol view, a whole-part view and a fractional-part view. The fragment
 * also connects its toolbar to the parent fragment's drawer and moves the toolbar below the status
 * bar using window insets.
 */
package com.brilatix.modules.reward.view

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import com.brilatix.R
import com.brilatix.app.HqoApplication
import com.brilatix.core.modules.view.fragments.BaseToolbarFragment
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.entities.wallet.WalletDataEntity
import com.brilatix.modules.main.ChildFragmentCallback
import com.brilatix.modules.reward.contract.RewardContract
import com.brilatix.modules.reward.di.DaggerRewardComponent
import com.brilatix.modules.reward.di.RewardComponent
import com.brilatix.modules.reward.presenter.RewardPresenter
import com.brilatix.views.NoPaddingTextView
import java.util.Currency
import java.util.Locale
import timber.log.Timber

/**
 * Two decimals match the hundredths produced from pointBalance in setRewards.
 */
private const val AMOUNT_FORMAT = "%.2f"

class RewardFragment : BaseToolbarFragment<RewardPresenter, RewardContract.View>(), RewardContract.View {

    companion object {
        /**
         * Matches the decimal point that AMOUNT_FORMAT produces under Locale.US.
         */
        private const val AMOUNT_SEPARATOR = "."

        fun newInstance(): RewardFragment {
            return RewardFragment()
        }
    }

    private var callback: ChildFragmentCallback? = null

    private var localizedStrings: Map<String, String>? = null

    override val toolbarId = com.wilson3101.R.id.toolbar

    /**
     * Created on first access, which requires an attached activity whose application is
     * HqoApplication; otherwise the cast throws.
     */
    private val component: RewardComponent by lazy {
        DaggerRewardComponent
            .factory()
            .create((activity?.application as HqoApplication).component, this)
    }

    override fun injectDependencies() {
        component.inject(this)
    }

    override val layoutId get(): Int {
        return R.layout.fragment_reward
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Requires a parent fragment that implements ChildFragmentCallback; a missing or different
        // parent makes this cast throw.
        callback = parentFragment as ChildFragmentCallback
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        callback?.let {
            it.enableHomeButton(view.findViewById(R.id.toolbar))
            it.initDrawer(view.findViewById(R.id.toolbar))
        }
        setUpToolbar()
    }

    override fun applyColors() {

    }

    override fun applyFonts() {
        // Uses view!!, so this must only run while the fragment's view exists.
        fontsProvider.headerFont.applyToViews(view!!.findViewById<TextView>(R.id.title))
        fontsProvider.bodyFont.applyToViews(
            view!!.findViewById<NoPaddingTextView>(R.id.currency_symbol),
            view!!.findViewById<NoPaddingTextView>(R.id.dollars),
            view!!.findViewById<NoPaddingTextView>(R.id.cents),
            view!!.findViewById<TextView>(R.id.description),
            view!!.findViewById<TextView>(R.id.stay_tuned)
        )
    }

    override fun onResume() {
        super.onResume()
        setDarkSystemBar(false)
    }

    override val subscribeToBackPressedDispatcher get(): Boolean {
        return false
    }

    override fun getViewForBind(): RewardContract.View {
        return this
    }

    override fun showLoading() {
        showActivityProgress(true)
    }

    override fun hideLoading() {
        showActivityProgress(false)
    }

    override fun getLocalizationKeys(): List<String> {
        return listOf(
            "rewards_rewards_header",
            "rewards_rewards_desc",
            "rewards_empty_rewards_header",
            "rewards_empty_rewards_desc",
            "rewards_page_footer"
        )
    }

    override fun setLocalization(texts: Map<String, String>) {
        // Cached for setRewards and setEmptyReward, which read the header and description texts
        // from it.
        localizedStrings = texts
        view!!.findViewById<TextView>(R.id.stay_tuned).text = texts["rewards_page_footer"]

        // Sets the parent's title to empty, since the header text is shown in this screen's own
        // title view.
        callback?.setTitle("")
    }

    override fun setRewards(rewards: WalletDataEntity?) {
        rewards?.also {
            // pointBalance is treated as hundredths, so 12345 becomes 123.45; a null balance
            // becomes 0.0.
            val points = (it.pointBalance?.toDouble()?.div(100)) ?: 0.0
            val currencySymbol = getCurrencySymbol(it.currencyType)
            // A zero or negative balance, or a currency code that yields no symbol, falls through
            // to the empty state.
            if (points > 0 && !currencySymbol.isNullOrEmpty()) {
                view?.findViewById<TextView>(R.id.title)?.text = localizedStrings?.get("rewards_rewards_header")
                view?.findViewById<TextView>(R.id.description)?.text = localizedStrings?.get("rewards_rewards_desc")
                // Locale.US keeps the separator a dot whatever the device locale, so 123.45
                // formats as "123.45", giving dollars "123" and cents "45".
                val amount = String.format(Locale.US, AMOUNT_FORMAT, points)
                val separatorIndex = amount.indexOf(AMOUNT_SEPARATOR)
                view?.findViewById<NoPaddingTextView>(R.id.currency_symbol)?.text = currencySymbol
                view?.findViewById<NoPaddingTextView>(R.id.dollars)?.text = amount.substring(0, separatorIndex)
                view?.findViewById<NoPaddingTextView>(R.id.cents)?.text = amount.substring(separatorIndex + 1)
                view?.findViewById<Group>(R.id.amount_group)?.visibility = View.VISIBLE
            } else {
                setEmptyReward()
            }
        } ?: setEmptyReward()
    }

    /**
     * Returns the symbol for an ISO 4217 code in the default locale, for example "USD" as "$"
     * under a US locale. A null or unknown code makes Currency.getInstance throw, which is logged
     * and yields null.
     */
    private fun getCurrencySymbol(currencyCode: String?): String? {
        var result: String? = null
        try {
            result = Currency.getInstance(currencyCode).symbol
        } catch (exception: Exception) {
            Timber.e(exception)
        }
        return result
    }

    /**
     * Only replaces the title and description texts; the amount views are left as they are.
     */
    private fun setEmptyReward() {
        view?.findViewById<TextView>(R.id.title)?.text = localizedStrings?.get("rewards_empty_rewards_header")
        view?.findViewById<TextView>(R.id.description)?.text = localizedStrings?.get("rewards_empty_rewards_desc")
    }

    private fun setUpToolbar() {
        view?.findViewById<Toolbar>(R.id.toolbar)?.also {
            // Tints the navigation icon white while keeping its shape, through SRC_ATOP.
            it.navigationIcon?.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                ContextCompat.getColor(requireContext(), R.color.white),
                BlendModeCompat.SRC_ATOP
            )
        }
        // On each insets dispatch, sets the toolbar's top margin to the status-bar inset so it
        // sits below the status bar, and returns the insets unchanged.
        view?.findViewById<ConstraintLayout>(R.id.reward_root)?.setOnApplyWindowInsetsListener { _, insets ->
            val topMargin: Int = insets.systemWindowInsetTop
            val params = view!!.findViewById<Toolbar>(R.id.toolbar)?.layoutParams as ConstraintLayout.LayoutParams
            params.topMargin = topMargin
            view!!.findViewById<Toolbar>(R.id.toolbar)?.layoutParams = params
            return@setOnApplyWindowInsetsListener insets
        }
    }

}
