package com.brilatix.mobileaccess.modules._switch.view

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.viewpager2.widget.ViewPager2
import com.brilatix.core.modules.view.fragments.BaseFragment
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.mobileaccess.R
import com.brilatix.mobileaccess.modules._switch.MobileAccessSwitchCommunicator
import com.brilatix.mobileaccess.modules._switch.SwitchableFragment
import com.brilatix.mobileaccess.modules._switch.adapter.MobileAccessSwitchAdapter
import com.brilatix.mobileaccess.modules._switch.contract.MobileAccessSwitchContract
import com.brilatix.mobileaccess.modules._switch.di.MobileAccessSwitchComponent
import com.brilatix.mobileaccess.modules._switch.di.MobileAccessSwitchComponentProvider
import com.brilatix.mobileaccess.modules._switch.presenter.MobileAccessSwitchPresenter
import com.brilatix.mobileaccess.utils.MOBILE_ACCESS_SCREEN_ACTIVE_CARD
import com.brilatix.mobileaccess.utils.MOBILE_ACCESS_SCREEN_NEXT
import com.brilatix.mobileaccess.utils.MOBILE_ACCESS_SCREEN_SLIDE_ONE_TEXT
import com.brilatix.mobileaccess.utils.MOBILE_ACCESS_SCREEN_SLIDE_ONE_TITLE
import com.brilatix.mobileaccess.utils.MOBILE_ACCESS_SCREEN_SLIDE_THREE_HAVING_TROUBLE
import com.brilatix.mobileaccess.utils.MOBILE_ACCESS_SCREEN_SLIDE_THREE_TEXT
import com.brilatix.mobileaccess.utils.MOBILE_ACCESS_SCREEN_SLIDE_TWO_TEXT
import com.brilatix.mobileaccess.utils.MOBILE_ACCESS_SCREEN_SLIDE_TWO_TITLE

/**
 * Onboarding pager of mobile access: the button moves to the next slide, and on the last slide
 * asks the parent screen to activate the card. Back steps to the previous slide first.
 */
class MobileAccessSwitchFragment : BaseFragment<MobileAccessSwitchPresenter, MobileAccessSwitchContract.View>(),
    MobileAccessSwitchContract.View, SwitchableFragment {

    private val component: MobileAccessSwitchComponent by lazy {
        (requireActivity().applicationContext as MobileAccessSwitchComponentProvider).provideMobileAccessSwitchComponent(this)
    }

    private var localizedStrings: Map<String, String>? = null

    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            updateButtonText()
        }
    }

    override val layoutId: Int = R.layout.fragment_mobile_access_switch

    override fun injectDependencies() = component.inject(this)

    override fun getViewForBind(): MobileAccessSwitchContract.View = this

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val pager = view.findViewById<ViewPager2>(R.id.view_pager)
        pager.registerOnPageChangeCallback(pageChangeCallback)
        view.findViewById<Button>(R.id.activate_button).setOnClickListener {
            if (pager.currentItem < MobileAccessSwitchAdapter.TOTAL_COUNT - 1) {
                pager.currentItem = pager.currentItem + 1
            } else {
                (parentFragment as? MobileAccessSwitchCommunicator)?.onActivateCardClick()
            }
        }
    }

    override fun onDestroyView() {
        view?.findViewById<ViewPager2>(R.id.view_pager)?.unregisterOnPageChangeCallback(pageChangeCallback)
        super.onDestroyView()
    }

    override fun applyFonts() {
        fontsProvider.bodyFont.applyToViews(requireView().findViewById<Button>(R.id.activate_button))
    }

    override fun applyColors() {
        requireView().findViewById<Button>(R.id.activate_button).setBackgroundColor(primaryColor)
    }

    override fun getLocalizationKeys(): List<String> = listOf(
        MOBILE_ACCESS_SCREEN_NEXT,
        MOBILE_ACCESS_SCREEN_ACTIVE_CARD,
        MOBILE_ACCESS_SCREEN_SLIDE_ONE_TITLE,
        MOBILE_ACCESS_SCREEN_SLIDE_ONE_TEXT,
        MOBILE_ACCESS_SCREEN_SLIDE_TWO_TITLE,
        MOBILE_ACCESS_SCREEN_SLIDE_TWO_TEXT,
        MOBILE_ACCESS_SCREEN_SLIDE_THREE_TEXT,
        MOBILE_ACCESS_SCREEN_SLIDE_THREE_HAVING_TROUBLE
    )

    /**
     * The slides take their texts when they are built, so the pager is filled once the texts are
     * here.
     */
    override fun setLocalization(texts: Map<String, String>) {
        localizedStrings = texts
        val view = view ?: return
        view.findViewById<ViewPager2>(R.id.view_pager).adapter =
            MobileAccessSwitchAdapter(this, texts)
        updateButtonText()
    }

    private fun updateButtonText() {
        val pager = view?.findViewById<ViewPager2>(R.id.view_pager) ?: return
        view?.findViewById<Button>(R.id.activate_button)?.text =
            localizedStrings?.get(
                if (pager.currentItem < MobileAccessSwitchAdapter.TOTAL_COUNT - 1) MOBILE_ACCESS_SCREEN_NEXT
                else MOBILE_ACCESS_SCREEN_ACTIVE_CARD
            )
    }

    override fun canSwitchBack(): Boolean =
        (view?.findViewById<ViewPager2>(R.id.view_pager)?.currentItem ?: 0) > 0

    override fun switchBack() {
        view?.findViewById<ViewPager2>(R.id.view_pager)?.let { it.currentItem = it.currentItem - 1 }
    }

    override fun showLoading() {
        showActivityProgress(true)
    }

    override fun hideLoading() {
        showActivityProgress(false)
    }

    companion object {
        fun newInstance() = MobileAccessSwitchFragment()
    }
}
