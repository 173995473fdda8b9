/*
 * Shows the update blocker screen: a logo, a localized description and a button that sends the
 * user to the store. Dagger builds the graph lazily from the app component, and the presenter
 * calls back with texts first and then the whitelabel entity. Back presses close the whole
 * activity instead of leaving the screen.
 */
package com.brilatix.modules.updateblocker.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import com.brilatix.R
import com.brilatix.app.HqoApplication
import com.brilatix.core.modules.view.fragments.BaseFragment
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.loadImage
import com.brilatix.core.utils.extensions.setVisible
import com.brilatix.entities.updateblocker.UpdateBlockerWhitelabelEntity
import com.brilatix.modules.updateblocker.contract.UpdateBlockerContract
import com.brilatix.modules.updateblocker.di.DaggerUpdateBlockerComponent
import com.brilatix.modules.updateblocker.di.UpdateBlockerComponent
import com.brilatix.modules.updateblocker.presenter.UpdateBlockerPresenter
import kotlinx.android.synthetic.main.fragment_update_blocker.view.*

class UpdateBlockerFragment : BaseFragment<UpdateBlockerPresenter, UpdateBlockerContract.View>(),
    UpdateBlockerContract.View {

    // Created on first access; it needs the fragment attached to an activity whose application is
    // HqoApplication, or the cast throws.
    private val component: UpdateBlockerComponent by lazy {
        DaggerUpdateBlockerComponent.factory()
            .create((activity?.application as HqoApplication).component, this)
    }

    override val layoutId: Int
        get() = R.layout.fragment_update_blocker

    override fun injectDependencies() {
        component.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Arguments are emptied after the base has inflated the view, so later reads of them find
        // no entries.
        arguments?.clear()
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The callback is tied to the activity's lifecycle and enabled from the start, so a back
        // press finishes the activity rather than popping this screen.
        requireActivity().onBackPressedDispatcher.addCallback(
            requireActivity(),
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    requireActivity().finish()
                }
            }
        )
    }

    override fun applyColors() {
    }

    override fun applyFonts() {
        applyToViews(
            fontsProvider.bodyFont,
            requireView().update_description
        )
    }

    override fun onResume() {
        super.onResume()
        setDarkSystemBar(true)
    }

    override fun getViewForBind(): UpdateBlockerContract.View = this

    override fun showLoading() {
        // The text button is hidden while loading and shown again by hideLoading; here requireView
        // throws without a view, whereas hideLoading then only toggles the progress.
        requireView().text_button?.setVisible(false)
        showActivityProgress(true)
    }

    override fun hideLoading() {
        view?.text_button?.setVisible(true)
        showActivityProgress(false)
    }

    override fun getLocalizationKeys(): List<String> = listOf("White_Label_Blocker_android")

    override fun setLocalization(texts: Map<String, String>) {
        // The placeholder is replaced with the app's name, e.g. "Get {commonAppName}" becomes
        // "Get" followed by the app_name string; a missing key sets the text to null.
        requireView().update_description?.text =
            texts["White_Label_Blocker_android"]?.replace(
                "{commonAppName}",
                requireContext().getString(R.string.app_name)
            )
    }

    override fun setData(whitelabelEntity: UpdateBlockerWhitelabelEntity?) {
        val logo = whitelabelEntity?.iconUrl
        // Without an icon URL, including when the entity is null, the launcher icon is shown
        // instead.
        if (logo != null) {
            requireView().logo?.loadImage(
                logo,
                requireContext().resources.getDimension(R.dimen.image_corners_radius).toInt(),
                R.drawable.loading_image_progress_medium
            )
        } else {
            requireView().logo?.setImageResource(R.mipmap.ic_launcher)
        }
        // The listener captures this entity's URL; for a null entity or URL, the router returns
        // without doing anything.
        requireView().market_button?.setOnClickListener {
            presenter.handleMarketLink(whitelabelEntity?.androidUrl)
        }
    }

    companion object {

        fun newInstance() = UpdateBlockerFragment()
    }
}
