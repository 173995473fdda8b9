/*
 * Shows a tabbed screen whose pages come from a ViewPager2 adapter linked to a TabLayout. The
 * title first comes from the optional trait name argument and is replaced once localized texts
 * arrive. The pager and tabs are built only inside setLocalization, so they exist only after
 * localization. Dependencies come from a component obtained through the application context. User
 * actions go to the presenter, and the warning dialog closes the host activity.
 */
package com.brilatix.zensarix.modules.parent.view

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.brilatix.core.modules.view.fragments.BaseToolbarFragment
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.applyTypeface
import com.brilatix.zensarix.R
import com.brilatix.zensarix.modules.parent.ZensarixParentCallback
import com.brilatix.zensarix.modules.parent.adapter.ViewPagerAdapter
import com.brilatix.zensarix.modules.parent.contract.ZensarixParentContract
import com.brilatix.zensarix.modules.parent.di.ZensarixParentComponent
import com.brilatix.zensarix.modules.parent.di.ZensarixParentComponentProvider
import com.brilatix.zensarix.modules.parent.presenter.ZensarixParentPresenter

class ZensarixParentFragment: BaseToolbarFragment<ZensarixParentPresenter, ZensarixParentContract.View>(), ZensarixParentContract.View,
    ZensarixParentCallback {

    companion object {
        private const val TRAIT_NAME = "trait_name"

        private const val SAFETY_SCREEN_SAFETY = "safety_screen_safety"
        private const val NOTIFICATIONS_PAGE_POP_UP_HEADER_WARNING = "notifications_page_pop_up_header_warning"
        private const val OK = "OK"
        private const val SAFETY_SCREEN_TAKE_ACTION = "safety_screen_take_action"
        private const val SAFETY_SCREEN_MY_REPORTS = "safety_screen_my_reports"
        private const val DONT_SUPPORT_FEATURE = "Dont_support_feature"

        /**
         * A null traitName is still stored, so the getter returns null and onViewCreated leaves
         * the title unchanged.
         */
        fun newInstance(traitName: String?): ZensarixParentFragment {
            return ZensarixParentFragment().apply {
                arguments = bundleOf(
                    TRAIT_NAME to traitName
                )
            }
        }
    }

    /**
     * Read from arguments on every access, so it survives recreation with the fragment's
     * arguments.
     */
    private val traitName: String?
        get() = arguments?.getString(TRAIT_NAME)

    private lateinit var viewPagerAdapter: ViewPagerAdapter

    /**
     * Stays null until setLocalization runs, so a dialog shown before then gets null title,
     * message and button texts.
     */
    private var localizedStrings: Map<String, String>? = null

    /**
     * Lazy, so it resolves only on first use, which needs an attached activity; an application
     * that does not implement ZensarixParentComponentProvider fails the cast.
     */
    private val component: ZensarixParentComponent by lazy {
        (requireActivity().applicationContext as ZensarixParentComponentProvider).provideZensarixParentComponent(this)
    }

    override val layoutId: Int
        get() = R.layout.fragment_zensarix_parent

    override val toolbarId: Int
        get() = R.id.toolbar

    override fun getBackIconResId(): Int = R.drawable.ic_back

    override fun injectDependencies() {
        component.inject(this)
    }

    override fun getViewForBind(): ZensarixParentContract.View {
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This title is temporary, because setLocalization later overwrites it with the localized
        // text.
        traitName?.let {
            requireView().findViewById<TextView>(R.id.title).text = it
        }
    }

    override fun applyColors() {
    }

    override fun applyFonts() {
        fontsProvider.titleFont.applyToViews(requireView().findViewById<TextView>(R.id.title))
    }

    /**
     * Each call builds a new adapter and attaches a new TabLayoutMediator to the same pager and
     * tabs.
     */
    private fun initAdapter() {
        viewPagerAdapter = ViewPagerAdapter(this, localizedStrings)
        requireView().findViewById<ViewPager2>(R.id.view_pager).apply {
            adapter = viewPagerAdapter

        }
        TabLayoutMediator(
            requireView().findViewById(R.id.tabs),
            requireView().findViewById<ViewPager2>(R.id.view_pager)
        ) { tab, position ->
            fontsProvider?.bodyFont?.let {
                val customTab = TextView(requireContext())
                customTab.text = viewPagerAdapter.getPageTitle(position)
                customTab.gravity = Gravity.CENTER
                customTab.applyTypeface(it)

                tab.customView = customTab
            } ?: run {
                tab.text = viewPagerAdapter.getPageTitle(position)
            }


        }.attach()
    }

    override fun showLoading() {
        // Posting to the UI thread lets callers invoke this off the main thread; a detached
        // fragment does nothing.
        activity?.runOnUiThread {
            showActivityProgress(true)
        }
    }

    override fun hideLoading() {
        activity?.runOnUiThread {
            showActivityProgress(false)
        }
    }

    /**
     * These keys must match the lookups in setLocalization and showNotFoundOrganizationDialog, or
     * those texts come back null.
     */
    override fun getLocalizationKeys(): List<String> {
        return listOf(
            SAFETY_SCREEN_SAFETY,
            NOTIFICATIONS_PAGE_POP_UP_HEADER_WARNING,
            OK,
            SAFETY_SCREEN_TAKE_ACTION,
            SAFETY_SCREEN_MY_REPORTS,
            DONT_SUPPORT_FEATURE,
        )
    }

    override fun setLocalization(texts: Map<String, String>) {
        this.localizedStrings = texts
        initAdapter()
        // If SAFETY_SCREEN_SAFETY is missing from the map, the title is set to null.
        requireView().findViewById<TextView>(R.id.title)?.text = texts[SAFETY_SCREEN_SAFETY]
    }

    override fun showNotFoundOrganizationDialog() {
        AlertDialog.Builder(requireContext())
            .setTitle(localizedStrings?.get(NOTIFICATIONS_PAGE_POP_UP_HEADER_WARNING))
            .setMessage(localizedStrings?.get(DONT_SUPPORT_FEATURE))
            .setNeutralButton(localizedStrings?.get(OK)) { dialog, _ ->
                dialog.dismiss()
                // Pressing the button closes the whole host activity, not just the dialog.
                requireActivity().finish()
            }.show()
    }

    override fun onReportIncidentClick() {
        presenter.handleReportIncidentClick()
    }
}
