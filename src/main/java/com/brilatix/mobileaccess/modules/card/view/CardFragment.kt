/*
 * Shows a list of access cards above an action area whose views and texts follow a CardState, with
 * both the card list and the first state taken from the fragment arguments. The presenter drives
 * the screen: onViewCreated asks it for setListAdapter, and it answers with
 * setListAdapter(provider), which builds the adapter that forwards row taps to openDoor. Every
 * state change goes through setCardState, which posts to the main looper and then runs
 * handleCardState against the stored cardState and localizedStrings. The adapter must exist before
 * setCardList, showMoveCloseMessage or onCardActionDone runs. Texts stay null until
 * setLocalization has stored the map.
 */
package com.brilatix.mobileaccess.modules.card.view

import android.Manifest
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.Group
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brilatix.core.modules.view.fragments.BaseFragment
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.setColorToViews
import com.brilatix.core.utils.extensions.setVisible
import com.brilatix.mobileaccess.R
import com.brilatix.mobileaccess.entities.mobileaccess.CardEntity
import com.brilatix.mobileaccess.modules.card.CardState
import com.brilatix.mobileaccess.modules.card.adapter.CardListAdapter
import com.brilatix.mobileaccess.modules.card.contract.CardContract
import com.brilatix.mobileaccess.modules.card.di.CardComponent
import com.brilatix.mobileaccess.modules.card.di.MobileAccessCardComponentProvider
import com.brilatix.mobileaccess.modules.card.presenter.CardPresenter
import com.brilatix.mobileaccess.utils.BACKGROUND_LOCATION_REQUEST_CODE
import com.brilatix.mobileaccess.views.CardActionView
import com.brilatix.mobileaccess.views.LocationBannerView
import com.microsoft.appcenter.utils.HandlerUtils

class CardFragment : BaseFragment<CardPresenter, CardContract.View>(), CardContract.View {

    /**
     * Built on first use, which is in injectDependencies. It casts the application context to
     * MobileAccessCardComponentProvider, so any other application class throws ClassCastException
     * here.
     */
    private val component: CardComponent by lazy {
        (requireActivity().applicationContext as MobileAccessCardComponentProvider).provideMobileAccessCardComponent(this)
    }
    /**
     * Read again from the arguments on every access. It is null when the key is missing or the
     * stored value is not a List, and the element type is not checked.
     */
    private val cardsList: List<CardEntity>?
        get() = arguments?.getSerializable(CARDS_LIST) as? List<CardEntity>
    /**
     * Assigned only in setListAdapter(provider). Any use before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapter: CardListAdapter

    /**
     * Written only inside the block that setCardState posts, and read by handleCardState.
     */
    private var cardState: CardState? = null
    /**
     * Null until setLocalization runs, so the text helpers write null text before then.
     */
    private var localizedStrings: Map<String, String>? = null

    override val layoutId: Int = R.layout.fragment_mobile_access_card

    override fun injectDependencies() = component.inject(this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The initial state is read here, but because setCardState posts it, it reaches the views
        // after this method returns.
        handleInitialCardState()
        // The permission request goes through the activity, so its result arrives at the activity
        // under BACKGROUND_LOCATION_REQUEST_CODE. If the layout has no banner, no click handler is
        // set.
        view.findViewById<LocationBannerView>(R.id.location_banner)
            ?.setup(primaryColor) {
                requireActivity().requestPermissions(arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION), BACKGROUND_LOCATION_REQUEST_CODE)
            }
        presenter.setListAdapter()
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }

    override fun onPause() {
        super.onPause()
        // This pairs with presenter.onResume, so scanning is tied to the time the fragment is in
        // the foreground.
        presenter.shouldStopScanning()
    }

    override fun setListAdapter(provider: String) {
        // Row taps pass the card id and card number straight to the presenter, which opens the
        // door.
        adapter = CardListAdapter(provider, fontsProvider) { id, cardNumber ->
            presenter.openDoor(id, cardNumber)
        }
        val layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.card_list).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.card_list).adapter = adapter
        // The rows are first filled from the arguments; setCardList later replaces them with the
        // presenter's list.
        adapter.submitList(cardsList)
    }

    /**
     * This uses requireView, so it throws if it is called while the fragment has no view.
     */
    override fun applyFonts() {
        requireView().findViewById<LocationBannerView>(R.id.location_banner).setFont(fontsProvider.bodyFont)
        fontsProvider.bodyFont.applyToViews(
            requireView().findViewById<TextView>(R.id.generate_card_title),
            requireView().findViewById<TextView>(R.id.generate_card_description),
            requireView().findViewById<TextView>(R.id.card_action_title),
            requireView().findViewById<TextView>(R.id.card_action_description)
        )
    }

    override fun applyColors() {
        colorsProvider.defaultTextColor.setColorToViews(
            requireView().findViewById<TextView>(R.id.generate_card_title),
            requireView().findViewById<TextView>(R.id.generate_card_description),
            requireView().findViewById<TextView>(R.id.card_action_title),
            requireView().findViewById<TextView>(R.id.card_action_description)
        )
    }

    override fun getViewForBind(): CardContract.View = this

    override fun showLoading() {
        showActivityProgress(true)
    }

    override fun hideLoading() {
        showActivityProgress(false)
    }

    /**
     * These keys cover every key that setLocalization, the text helpers and showMoveCloseMessage
     * look up. A key that is missing from the returned map gives null text.
     */
    override fun getLocalizationKeys(): List<String> {
        return listOf(
            "mobile_access_screen_mobile_access_screen_no_readers",
            "mobile_access_screen_mobile_access_screen_access_enabled",
            "mobile_access_screen_mobile_access_screen_thank_you",
            "mobile_access_screen_mobile_access_screen_hold_near_reader",
            "mobile_access_screen_mobile_access_screen_location_bluetooth_settings",
            "mobile_access_screen_cardGeneration_description",
            "mobile_access_screen_cardGeneration_header",
            "proxy_screen_app_launch_required",
            "proxy_screen_enable_always_location_message"
        )
    }

    override fun setLocalization(texts: Map<String, String>) {
        // The map is kept so that later state changes can set the action texts again without
        // another request.
        this.localizedStrings = texts
        requireView().findViewById<TextView>(R.id.card_action_title)
            ?.text = texts["mobile_access_screen_mobile_access_screen_hold_near_reader"]
        requireView().findViewById<TextView>(R.id.card_action_description)
            ?.text = texts["mobile_access_screen_mobile_access_screen_location_bluetooth_settings"]
        requireView().findViewById<TextView>(R.id.generate_card_description)
            ?.text = texts["mobile_access_screen_cardGeneration_description"]
        requireView().findViewById<TextView>(R.id.generate_card_title)
            ?.text = texts["mobile_access_screen_cardGeneration_header"]
        // The banner's title and subtitle are child views inside LocationBannerView and are
        // reached through it.
        requireView().findViewById<LocationBannerView>(R.id.location_banner)
            ?.findViewById<TextView>(R.id.banner_title)
            ?.text = texts["proxy_screen_app_launch_required"]
        requireView().findViewById<LocationBannerView>(R.id.location_banner)
            ?.findViewById<TextView>(R.id.banner_subtitle)
            ?.text = texts["proxy_screen_enable_always_location_message"]
    }

    /**
     * A null state leaves every view as it is. GENERATING shows the generate group and hides the
     * action group, and the other states do the reverse.
     */
    override fun handleCardState() {
        cardState?.let {
            // Example: for DONE the action view gets DONE, the generate group is hidden, the
            // action group is shown and the access-enabled and thank-you texts are set.
            requireView().findViewById<CardActionView>(R.id.card_action_view).setCardState(it)
            when (it) {
                CardState.GENERATING -> manageCardActionElementsVisibility(
                    isCardActionViewsVisible = false
                )
                // GECINA is handled exactly like ACTIVE and READY.
                CardState.ACTIVE, CardState.READY, CardState.GECINA -> {
                    manageCardActionElementsVisibility(isCardActionViewsVisible = true)
                    setHoldNearReaderText()
                }
                CardState.DONE -> {
                    manageCardActionElementsVisibility(isCardActionViewsVisible = true)
                    setAccessEnabledText()
                }
            }
        }
    }

    override fun setCardList(cardList: List<CardEntity>) {
        // This throws if it runs before setListAdapter(provider) has created the adapter.
        adapter.submitList(cardList)
    }

    override fun updateLocationBannerVisibility(show: Boolean) {
        requireView().findViewById<LocationBannerView>(R.id.location_banner).setVisible(show)
    }

    /**
     * The toast shows the given message, else the no-readers text, which is null until
     * setLocalization has run. The card drops back to READY both on screen and in its list row.
     */
    override fun showMoveCloseMessage(cardId: String, message: String?) {
        Toast.makeText(
            requireContext(),
            message ?: localizedStrings?.get("mobile_access_screen_mobile_access_screen_no_readers"), Toast.LENGTH_SHORT
        ).show()
        setCardState(CardState.READY)
        adapter.updateCardState(cardId, CardState.READY)
    }

    /**
     * This works like showMoveCloseMessage with DONE and no toast: the screen switches to the
     * access-enabled texts and the row for cardId is marked DONE.
     */
    override fun onCardActionDone(cardId: String) {
        setCardState(CardState.DONE)
        adapter.updateCardState(cardId, CardState.DONE)
    }

    private fun handleInitialCardState() {
        // A missing or wrongly typed argument gives null, which setCardState stores, and
        // handleCardState then leaves the views unchanged.
        val state = arguments?.getSerializable(CARD_STATE) as? CardState
        setCardState(state)
        // The event is sent only when a state exists, and it carries the state name formatted
        // through R.string.log_string.
        state?.let {
            presenter.sendEmbraceEvent(true, getString(R.string.log_string, "card_state", it.name))
        }
    }

    /**
     * Even when called on the main thread, the state is applied in a later pass of the main loop
     * and never before this method returns.
     */
    override fun setCardState(state: CardState?) {
        HandlerUtils.runOnUiThread {
            // The post is not cancelled when the view is destroyed, so the state is only applied
            // to the views while the view still exists.
            Handler(Looper.getMainLooper()).post {
                cardState = state
                if (view != null) handleCardState()
            }
        }
    }

    /**
     * Used for DONE. These texts are null if setLocalization has not run yet.
     */
    private fun setAccessEnabledText() {
        requireView().findViewById<TextView>(R.id.card_action_title).text =
            localizedStrings?.get("mobile_access_screen_mobile_access_screen_access_enabled")
        requireView().findViewById<TextView>(R.id.card_action_description).text =
            localizedStrings?.get("mobile_access_screen_mobile_access_screen_thank_you")
    }

    /**
     * Used for ACTIVE, READY and GECINA, and restores the same texts that setLocalization sets
     * first.
     */
    private fun setHoldNearReaderText() {
        requireView().findViewById<TextView>(R.id.card_action_title).text =
            localizedStrings?.get("mobile_access_screen_mobile_access_screen_hold_near_reader")
        requireView().findViewById<TextView>(R.id.card_action_description).text =
            localizedStrings?.get("mobile_access_screen_mobile_access_screen_location_bluetooth_settings")
    }

    /**
     * The two groups always get opposite visibility, so exactly one of them is shown.
     */
    private fun manageCardActionElementsVisibility(isCardActionViewsVisible: Boolean) {
        requireView().findViewById<Group>(R.id.generate_card_group).setVisible(!isCardActionViewsVisible)
        requireView().findViewById<Group>(R.id.card_action_group).setVisible(isCardActionViewsVisible)
    }

    companion object {
        private const val CARDS_LIST = "cards_list"
        private const val CARD_STATE = "card_state"

        /**
         * cardState is required and the list may be left null. The list goes into the bundle as a
         * Serializable, and the cardsList getter casts it back.
         */
        fun newInstance(
            cardsList: List<CardEntity>? = null,
            cardState: CardState
        ): CardFragment {
            return CardFragment().apply {
                this.arguments = bundleOf(CARDS_LIST to cardsList, CARD_STATE to cardState)
            }
        }
    }
}
