package com.brilatix.modules.signup.building.presenter

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.brilatix.R
import com.brilatix.core.di.DefaultModuleCustomizationsProvider
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.core.utils.extensions.withDefaultProgressObserver
import com.brilatix.entities.auth.SignupBuildingEntity
import com.brilatix.entities.signup.SignUpEntity
import com.brilatix.modules.signup.building.contract.SelectBuildingContract
import com.brilatix.services.AuthRepository
import timber.log.Timber
import javax.inject.Inject

/**
 * Presenter for building selection. It holds a nullable view between bindView and unbindView, and
 * every view call is a safe call, so results that arrive after unbinding are dropped. It loads
 * buildings for an email from AuthRepository and shows the list or an empty state. It routes SSO
 * sign-ups to policies and others to account creation, and builds a support mail intent for the
 * view to launch.
 */
class SelectBuildingPresenter @Inject constructor(
    private val router: SelectBuildingContract.Router,
    private val context: Context,
    private val authRepository: AuthRepository,
    private val defaultModuleCustomizationsProvider: DefaultModuleCustomizationsProvider,
    private val localizationProvider: LocalizedStringsProvider
) : SelectBuildingContract.Presenter {

    private var view: SelectBuildingContract.View? = null

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        // Unchecked cast: the bound view must implement SelectBuildingContract.View or this throws
        // ClassCastException.
        this.view = view as SelectBuildingContract.View
    }

    override fun unbindView() {
        this.view = null
    }

    override fun onViewCreated() {
        // Keys come from the bound view; with no view, or null keys, no localization is requested.
        loadLocalization(view?.getLocalizationKeys())
    }

    override fun loadLocalization(keys: List<String>?) {
        keys?.let {
            // The callback updates whichever view is bound when it runs, not necessarily the one
            // bound at request time.
            localizationProvider.getValues(it) { localizedStrings ->
                view?.setLocalization(localizedStrings)
            }
        }
    }

    override fun handleNextClick(signUpEntity: SignUpEntity, fromSso: Boolean) {
        // SSO sign-ups skip account creation and go straight to policies.
        if (fromSso) {
            router.goToPoliciesScreen(signUpEntity)
        } else {
            router.goToCreateAccount(signUpEntity)
        }
    }

    override fun handleInitBuildings(emailDetail: String) {
        // The request is wrapped with the view's default progress handling before subscribing.
        authRepository.getBuildingsByEmail(emailDetail)
            .withDefaultProgressObserver(view)
            .subscribe(
                { buildings: List<SignupBuildingEntity> ->
                    if (buildings.isNotEmpty()) {
                        view?.setBuildings(buildings)
                    } else {
                        view?.onBuildingsListEmpty()
                    }
                },
                { Timber.e(it) }
            )
    }

    override fun handleSupportClick() {
        // Without a bound view, no intent is built.
        view?.let { view ->
            val mailToIntent = Intent(Intent.ACTION_SENDTO).apply {
                // ACTION_SENDTO with a bare mailto: URI restricts the chooser to email apps; the
                // recipient and subject travel as extras.
                data = Uri.parse("mailto:")
                // EXTRA_EMAIL expects a String array, hence the single-element array.
                putExtra(
                    Intent.EXTRA_EMAIL,
                    arrayOf(defaultModuleCustomizationsProvider.getSupportEmail)
                )
                putExtra(
                    Intent.EXTRA_SUBJECT,
                    context.getString(R.string.support_subject_cant_see_my_buildings)
                )
            }

            view.sendMailToSupport(mailToIntent)
        }
    }
}
