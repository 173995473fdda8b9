/*
 * Drives the preferences screen from the community forum profile. After bindView stores the view,
 * onViewCreated loads the localized labels and the profile, then builds two fixed rows whose
 * switches mirror the profile's isNameHidden and isContactable flags. A toggle loads the profile,
 * sets the matching flag and saves it back. Failures are logged and shown as an error dialog.
 * unbindView clears the view, so later callbacks reach nothing.
 */
package com.brilatix.modules.preferences.presenter

import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.core.utils.extensions.withDefaultProgressObserver
import com.brilatix.entities.communityforum.CommunityForumProfileEntity
import com.brilatix.entities.preferences.PreferencesEntity
import com.brilatix.modules.preferences.contract.PreferencesContract
import com.brilatix.services.CommunityForumRepository
import timber.log.Timber
import javax.inject.Inject

class PreferencesPresenter @Inject constructor(
        private val communityForumRepository: CommunityForumRepository,
        private val localizationProvider: LocalizedStringsProvider,
) : PreferencesContract.Presenter {

    /**
     * Set only between bindView and unbindView; every use goes through a safe call, so results
     * that arrive after unbind are dropped.
     */
    private var view: PreferencesContract.View? = null

    override fun handlePreferenceClick(id: Long, isEnabled: Boolean) {
        // Loads the profile again and changes only the toggled flag before saving it back, rather
        // than reusing the copy that was displayed.
        communityForumRepository.loadProfile()
                .flatMapCompletable {
                    // An id other than the two constants leaves the profile unchanged, but it is
                    // still saved.
                    when (id) {
                        HIDE_NAME_PREFERENCE -> it.isNameHidden = isEnabled
                        ALLOW_EMAIL_PREFERENCE -> it.isContactable = isEnabled
                    }
                    communityForumRepository.updateProfile(it)
                }.withDefaultProgressObserver(view)
                .subscribe({
                    Timber.i("Updated")
                }, {
                    Timber.e(it)
                    view?.showErrorDialog()
                })
    }

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        // Throws ClassCastException if the view does not implement PreferencesContract.View.
        this.view = view as PreferencesContract.View
    }

    override fun unbindView() {
        view = null
    }

    override fun onViewCreated() {
        // bindView must have run first; otherwise view is null and neither the labels nor the rows
        // are delivered.
        loadLocalization(view?.getLocalizationKeys())

        communityForumRepository.loadProfile()
                .withDefaultProgressObserver(view)
                .subscribe({
                    setPreferences(it)
                }, {
                    Timber.e(it)
                    // On error the rows are still shown, built from a null profile, so both
                    // switches appear unchecked.
                    setPreferences(null)
                    view?.showErrorDialog()
                })

    }

    /**
     * Looks up the four label keys and builds the hide-name and allow-email rows in the callback;
     * a key missing from the map leaves that title or description null.
     */
    private fun setPreferences(communityProfile: CommunityForumProfileEntity?) {
        localizationProvider.getValues(
                listOf(
                        "profile_hide_my_title",
                        "profile_hide_my_description",
                        "profile_allow_others_title",
                        "profile_allow_others_description"
                )
        ) { localizationMap ->
            val privacyPreference = PreferencesEntity(
                    id = HIDE_NAME_PREFERENCE,
                    buildingId = BUILDING_ID,
                    isEnabled = communityProfile?.isNameHidden,
                    title = localizationMap["profile_hide_my_title"],
                    description = localizationMap["profile_hide_my_description"]
            )

            val allowEmailPreference = PreferencesEntity(
                    id = ALLOW_EMAIL_PREFERENCE,
                    buildingId = BUILDING_ID,
                    isEnabled = communityProfile?.isContactable,
                    title = localizationMap["profile_allow_others_title"],
                    description = localizationMap["profile_allow_others_description"]
            )

            view?.setPreferences(
                    listOf(
                            privacyPreference,
                            allowEmailPreference
                    ),
            )
        }
    }

    override fun loadLocalization(keys: List<String>?) {
        keys?.let {
            localizationProvider.getValues(it) {
                view?.setLocalization(it)
            }
        }
    }

    companion object {
        /**
         * handlePreferenceClick matches against 123 and 124, so these values must stay distinct;
         * both rows carry the same fixed BUILDING_ID.
         */
        private const val HIDE_NAME_PREFERENCE = 123L
        private const val ALLOW_EMAIL_PREFERENCE = 124L
        private const val BUILDING_ID = 421L
    }
}
