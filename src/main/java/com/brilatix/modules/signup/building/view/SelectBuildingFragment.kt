/*
 * Shows the first sign-up step, where the user picks a home building from a spinner, and hands
 * that choice to the presenter as a SignUpEntity. Its inputs arrive through the arguments bundle
 * that newInstance builds: the email, a buildings list, the guest and SSO flags, and optional user
 * info. When texts arrive, setLocalization fills the labels and then populates the spinner from
 * the bundled list, shows the empty state, or asks the presenter to load buildings by email
 * domain. Each spinner selection updates selectedBuilding, which enables or disables the next
 * button; that button builds the entity from the same arguments.
 */
package com.brilatix.modules.signup.building.view

import android.content.Intent
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.brilatix.R
import com.brilatix.app.HqoApplication
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.setColorToViews
import com.brilatix.entities.auth.SignupBuildingEntity
import com.brilatix.entities.signup.SignUpEntity
import com.brilatix.entities.userinfo.UserInfoEntity
import com.brilatix.modules.signup.base.BaseSignUpFragment
import com.brilatix.modules.signup.building.adapter.BuildingsAdapter
import com.brilatix.modules.signup.building.contract.SelectBuildingContract
import com.brilatix.modules.signup.building.di.DaggerSelectBuildingComponent
import com.brilatix.modules.signup.building.di.SelectBuildingComponent
import com.brilatix.modules.signup.building.presenter.SelectBuildingPresenter
import com.brilatix.utils.OnItemSelectedListenerAdapter
import com.brilatix.utils.extensions.getCornerDrawable

class SelectBuildingFragment : BaseSignUpFragment<SelectBuildingPresenter, SelectBuildingContract.View>(), SelectBuildingContract.View {

    companion object {
        /**
         * Step number used in the step label for both the SSO flow and the regular flow.
         */
        private const val CURRENT_STEP = 1
        /**
         * Applied to the progress bar only when the fragment was opened from SSO.
         */
        private const val SSO_STEP_PROGRESS = 33

        /**
         * These are the values sent as signupType: the guest argument selects 2, and otherwise 1
         * is used.
         */
        const val USER_TYPE_TENANT = 1
        const val USER_TYPE_GUEST = 2

        fun newInstance(
            email: String,
            buildingsList: List<SignupBuildingEntity>,
            guest: Boolean,
            fromSso: Boolean = false,
            userInfoEntity: UserInfoEntity? = null
        ): SelectBuildingFragment {
            return SelectBuildingFragment().apply {
                // Copies the buildings into an ArrayList because putParcelableArrayList requires
                // one; the caller's list is not modified.
                val list = arrayListOf<SignupBuildingEntity>().apply {
                    addAll(buildingsList)
                }
                arguments = Bundle().apply {
                    putString("email", email)
                    putParcelableArrayList("buildings", list)
                    putBoolean("guest", guest)
                    putBoolean("from_sso", fromSso)
                    // May be null; the userInfoEntity getter then returns null, and the uuid and
                    // name fields of the SignUpEntity stay null.
                    putSerializable("user_info_entity", userInfoEntity)
                }
            }
        }
    }

    /**
     * Null while the spinner shows its hint row; this value controls whether the next button is
     * enabled.
     */
    private var selectedBuilding: SignupBuildingEntity? = null

    override val layoutId = R.layout.fragment_sign_up_select_building

    /**
     * Reads from the arguments on every access and defaults to false when there are no arguments.
     */
    private val fromSso: Boolean
        get() = arguments?.getBoolean("from_sso") ?: false

    private val userInfoEntity: UserInfoEntity?
        get() = arguments?.getSerializable("user_info_entity") as UserInfoEntity?

    private val component: SelectBuildingComponent by lazy {
        // Built on first use from the application-wide component and this fragment, so the
        // activity must be attached and its application must be HqoApplication when
        // injectDependencies runs.
        fun getSelectBuildingComponent() = DaggerSelectBuildingComponent
            .factory()
            .create((activity?.application as HqoApplication).component, this)

        getSelectBuildingComponent()
    }

    override fun injectDependencies() {
        component.inject(this)
    }

    override fun getViewForBind(): SelectBuildingContract.View {
        return this
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (fromSso) {
            view.findViewById<ProgressBar>(R.id.progress_bar)?.progress = SSO_STEP_PROGRESS
        }
        val nextButton = requireView().findViewById<TextView>(R.id.next)
        // Two-state background: the inactive colour is shown while the button is disabled, and the
        // primary colour once the spinner listener enables it.
        val buttonBackground = StateListDrawable().apply {
            addState(intArrayOf(-android.R.attr.state_enabled),
                getCornerDrawable(
                    requireContext(), R.dimen.default_corners_radius,
                    ContextCompat.getColor(requireContext(), R.color.signin_next_button_inactive)
                )
            )
            addState(intArrayOf(android.R.attr.state_enabled),
                getCornerDrawable(
                    requireContext(), R.dimen.default_corners_radius, primaryColor
                )
            )
        }
        nextButton.background = buttonBackground
        // Every value is read at click time, so the entity reflects the current spinner choice;
        // homeBaseBuildingUuid would be null if no building were selected.
        nextButton.setOnClickListener {
            val email = arguments?.getString("email")
            val isGuest = arguments?.getBoolean("guest") ?: false

            presenter.handleNextClick(
                SignUpEntity(
                    email = email,
                    signupType = if (isGuest) USER_TYPE_GUEST else USER_TYPE_TENANT,
                    homeBaseBuildingUuid = selectedBuilding?.uuid,
                    userInfoUuid = userInfoEntity?.uuid,
                    firstName = userInfoEntity?.firstName,
                    lastName = userInfoEntity?.lastName
                ),
                fromSso = fromSso
            )
        }
        requireView().findViewById<TextView>(R.id.dont_see_building).setOnClickListener {
            presenter.handleSupportClick()
        }
    }

    /**
     * Applies the title font to the title and the body font to the remaining labels and the next
     * button.
     */
    override fun applyFonts() {
        super.applyFonts()

        fontsProvider.titleFont.applyToViews(
            requireView().findViewById(R.id.title)
        )

        fontsProvider.bodyFont.applyToViews(
            requireView().findViewById(R.id.step_info),
            requireView().findViewById(R.id.my_building),
            requireView().findViewById(R.id.next),
            requireView().findViewById(R.id.dont_see_building)
        )
    }

    /**
     * The next button is not in this list; its look comes from the state background set in
     * onViewCreated.
     */
    override fun applyColors() {
        super.applyColors()

        val color = colorsProvider.defaultTextColor
        color.setColorToViews(
            requireView().findViewById<TextView>(R.id.title),
            requireView().findViewById<TextView>(R.id.step_info),
            requireView().findViewById<TextView>(R.id.my_building),
            requireView().findViewById<TextView>(R.id.dont_see_building)
        )
    }

    override fun setBuildings(buildings: List<SignupBuildingEntity>) {
        // Uses the localized hint and falls back to the bundled string when localizedStrings is
        // null or lacks the key.
        val hint = localizedStrings?.get("building_selector_tap_building")
            ?: getString(R.string.buildings_spinner_hint)
        // The first spinner entry is the hint, buildings follow it
        val buildingsNames = mutableListOf(hint).apply {
            // A building without a name still gets a row, shown as an empty string, so spinner
            // positions stay aligned with the buildings list.
            buildings.forEach {
                add(it.name ?: "")
            }
        }
        requireView().findViewById<Spinner>(R.id.buildings_spinner).run {
            val adapter = BuildingsAdapter(
                requireContext(),
                android.R.layout.simple_spinner_item,
                buildingsNames,
                fontsProvider,
                colorsProvider
            )
            adapter.setDropDownViewResource(R.layout.dropdown_item_country)
            this.adapter = adapter
        }
        // Replaces any earlier listener, so each call to setBuildings binds the selection to that
        // call's list.
        requireView().findViewById<Spinner>(R.id.buildings_spinner).onItemSelectedListener =
            object : OnItemSelectedListenerAdapter {
                override fun onItemSelected(
                    parent: AdapterView<*>,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // Position 0 is the hint, so the building index is one less; with buildings
                    // [A, B], position 2 selects B.
                    selectedBuilding = if (position == 0) {
                        null
                    } else {
                        buildings[position - 1]
                    }
                    // Keeps the next button enabled only while a real building is selected.
                    requireView().findViewById<TextView>(R.id.next).isEnabled = selectedBuilding != null
                }
            }
    }

    /**
     * Shows the error text and a disabled spinner that holds only the hint row, so no building can
     * be picked.
     */
    override fun onBuildingsListEmpty() {
        requireView().findViewById<TextView>(R.id.error_text).visibility = View.VISIBLE
        val hint = localizedStrings?.get("building_selector_tap_building")
            ?: getString(R.string.buildings_spinner_hint)
        val buildingsNames = mutableListOf(hint)
        requireView().findViewById<Spinner>(R.id.buildings_spinner).run {
            val adapter = BuildingsAdapter(
                requireContext(),
                android.R.layout.simple_spinner_item,
                buildingsNames,
                fontsProvider,
                colorsProvider
            )
            adapter.setDropDownViewResource(R.layout.dropdown_item_country)
            this.adapter = adapter
            this.isEnabled = false
        }
    }

    /**
     * Starts the intent only when some activity can resolve it; otherwise nothing happens.
     */
    override fun sendMailToSupport(intent: Intent) {
        intent.resolveActivity(requireActivity().packageManager)?.let {
            startActivity(intent)
        }
    }

    /**
     * Progress is shown by the base class through the hosting activity.
     */
    override fun showLoading() {
        showActivityProgress(true)
    }

    override fun hideLoading() {
        showActivityProgress(false)
    }

    /**
     * Lists every key read in setLocalization and in the hint lookups of setBuildings and
     * onBuildingsListEmpty.
     */
    override fun getLocalizationKeys(): List<String> {
        return listOf(
            "signup_Select_building", "signup_Step", "signup_of", "auth_Next", "signup_My_building",
            "building_selector_no_building", "Cancel", "building_selector_tap_building",
            "auth_email_not_registered_to_buildings"
        )
    }

    override fun setLocalization(texts: Map<String, String>) {
        // Stored first because setBuildings and onBuildingsListEmpty, called further down, read
        // the hint from it.
        localizedStrings = texts
        requireView().findViewById<TextView>(R.id.cancel).text = texts["Cancel"]
        requireView().findViewById<TextView>(R.id.title)?.text = texts["signup_Select_building"]
        // The SSO flow has 3 steps, the regular sign up flow has 5
        requireView().findViewById<TextView>(R.id.step_info)?.text =
            if (fromSso) "${texts["signup_Step"]} $CURRENT_STEP ${texts["signup_of"]} 3"
            else "${texts["signup_Step"]} $CURRENT_STEP ${texts["signup_of"]} 5"
        requireView().findViewById<TextView>(R.id.my_building)?.text = texts["signup_My_building"]
        requireView().findViewById<TextView>(R.id.next)?.text = texts["auth_Next"]
        requireView().findViewById<TextView>(R.id.dont_see_building)?.text =
            texts["building_selector_no_building"]
        val buildingsList = arguments?.getParcelableArrayList<SignupBuildingEntity>("buildings")
        buildingsList?.let {
            if (it.isNotEmpty())
                setBuildings(it)
            else
                onBuildingsListEmpty()
        } ?: presenter.handleInitBuildings(arguments?.getString("email")?.substringAfter("@")
                ?: "")
        // Fills the error text even while it is hidden, so it is ready if the empty state appears.
        arguments?.getString("email")?.substringAfter("@")?.let { emailDomain ->
            requireView().findViewById<TextView>(R.id.error_text).text =
                getEmailNotRegisteredToBuildingsText(texts, emailDomain)
        }
    }

    /**
     * Puts the domain in place of the {domain} placeholder, and returns null when the key is
     * missing from the map.
     */
    private fun getEmailNotRegisteredToBuildingsText(strings: Map<String, String>, emailOrDomain: String): String? {
        return strings["auth_email_not_registered_to_buildings"]
            ?.replace("{domain}", emailOrDomain)
    }

    /**
     * Takes the toolbar id from a different R class than the rest of this file.
     */
    override val toolbarId get(): Int = com.wilson3101.R.id.toolbar
}
