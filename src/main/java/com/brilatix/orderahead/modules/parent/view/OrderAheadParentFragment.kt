/*
 * Hosts a two-tab pager for pick-up and delivery under a toolbar. It serves as the presenter's
 * view and as the callback for company clicks. Its dependencies come from a component built lazily
 * through the application context, which must implement OrderAheadParentComponentProvider. Once
 * the view exists, the pager and its tab mediator are wired up. Localized tab names arrive through
 * setLocalization and are read whenever the mediator configures a tab. A company click goes to the
 * presenter together with the delivery flag.
 */
package com.brilatix.orderahead.modules.parent.view

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.brilatix.core.modules.view.fragments.BaseToolbarFragment
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.applyTypeface
import com.brilatix.orderahead.R
import com.brilatix.orderahead.entities.company.CompanyEntity
import com.brilatix.orderahead.modules.parent.OrderAheadParentCallback
import com.brilatix.orderahead.modules.parent.adapter.ViewPagerAdapter
import com.brilatix.orderahead.modules.parent.contract.OrderAheadParentContract
import com.brilatix.orderahead.modules.parent.di.OrderAheadParentComponent
import com.brilatix.orderahead.modules.parent.di.OrderAheadParentComponentProvider
import com.brilatix.orderahead.modules.parent.presenter.OrderAheadParentPresenter

class OrderAheadParentFragment : BaseToolbarFragment<OrderAheadParentPresenter, OrderAheadParentContract.View>(),
        OrderAheadParentContract.View, OrderAheadParentCallback {

    /**
     * Tab labels by pager position. The list is null until setLocalization runs, and an entry is
     * null when its key has no text.
     */
    private var tabNames: List<String?>? = null
    private lateinit var viewPagerAdapter: ViewPagerAdapter
    /**
     * Created on first use. The cast throws ClassCastException if the application does not
     * implement the provider.
     */
    private val component: OrderAheadParentComponent by lazy {
        (requireActivity().applicationContext as OrderAheadParentComponentProvider).provideOrderAheadParentComponent(this)
    }

    override val layoutId get(): Int = R.layout.fragment_order_ahead_parent

    override val toolbarId get() = R.id.toolbar
    override fun getBackIconResId() = R.drawable.ic_back

    override fun injectDependencies() = component.inject(this)

    override fun getViewForBind(): OrderAheadParentContract.View = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets this fragment receive options-menu callbacks for its toolbar.
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super so that the view exists for the requireView lookups in tuneViewPager.
        tuneViewPager()
    }

    override fun applyColors() {}

    override fun applyFonts() {
        applyToViews(fontsProvider.titleFont, requireView().findViewById(R.id.title))
    }

    private fun tuneViewPager() {
        // The adapter receives this fragment as its host.
        viewPagerAdapter = ViewPagerAdapter(this)
        requireView().findViewById<ViewPager2>(R.id.view_pager).apply {
            adapter = viewPagerAdapter
        }
        // The mediator keeps the tabs in step with the pager pages and calls onConfigureTab for
        // each tab to label it.
        TabLayoutMediator(requireView().findViewById(R.id.tabs), requireView().findViewById(R.id.view_pager),
                object : TabLayoutMediator.TabConfigurationStrategy {
                    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
                        // With no names yet, or with a position past the list (for example
                        // position 2 when there are two names), the tab is left without a label.
                        tabNames?.let { tabNames ->
                            if (tabNames.size <= position)
                                return@let
                            val font = fontsProvider.bodyFont
                            // If a body font exists, a centered TextView in that font becomes the
                            // tab's view. If not, the plain tab text is set instead.
                            font?.let {
                                tab.customView = TextView(requireContext()).apply {
                                    text = tabNames[position]
                                    gravity = Gravity.CENTER
                                    applyTypeface(font)
                                }
                            } ?: let { tab.text = tabNames[position] }
                        }
                    }
                }).attach()
    }

    override fun showLoading() {
        // Posted to the UI thread so the call works from any thread. It is skipped when no
        // activity is attached.
        activity?.runOnUiThread {
            showActivityProgress(true)
        }
    }

    override fun hideLoading() {
        activity?.runOnUiThread {
            showActivityProgress(false)
        }
    }

    override fun getLocalizationKeys(): List<String> = listOf(TITLE_KEY, TAB_PICK_UP_KEY, TAB_DELIVERY_KEY)

    /**
     * Sets the title and stores the tab names. Tab labels themselves are applied only when the
     * mediator configures the tabs.
     */
    override fun setLocalization(texts: Map<String, String>) {
        requireView().findViewById<TextView>(R.id.title).text = texts[TITLE_KEY]
        // Same order as the pager adapter: pick-up (Tab1) at position 0, delivery (Tab2) at 1.
        tabNames = listOf(texts[TAB_PICK_UP_KEY], texts[TAB_DELIVERY_KEY])
    }

    override fun onCompanyClick(companyEntity: CompanyEntity, isDelivery: Boolean) {
        presenter.handleVendorClick(companyEntity, isDelivery)
    }

    companion object {
        /**
         * The keys requested through getLocalizationKeys. The texts map is looked up by these same
         * keys.
         */
        private const val TITLE_KEY = "Order_Ahead_Dashboard_Header"
        private const val TAB_DELIVERY_KEY = "Order_Ahead_Tab2"
        private const val TAB_PICK_UP_KEY = "Order_Ahead_Tab1"
        fun newInstance() = OrderAheadParentFragment()
    }
}
