/*
 * Routes each navigation request from the profile presenter, using the injected ProfileFragment as
 * the anchor. Activity-level screens are started from the fragment's host activity, which may be
 * null. In-profile screens are pushed with navigateToFragment and a back-stack entry, so Back
 * returns to the profile. The image-picker dialog needs the fragment's context, so it must only be
 * shown while the fragment is attached.
 */
package com.brilatix.modules.profile.router

import com.brilatix.modules.buildings.view.BuildingsFragment
import com.brilatix.modules.main.view.MainActivity
import com.brilatix.modules.payment.view.PaymentsActivity
import com.brilatix.modules.preferences.view.PreferencesFragment
import com.brilatix.modules.profile.contract.ProfileContract
import com.brilatix.modules.profile.view.ProfileFragment
import com.brilatix.modules.settings.view.SettingsActivity
import com.brilatix.modules.updatepassword.view.UpdatePasswordFragment
import com.brilatix.utils.AddFilesListener
import com.brilatix.utils.DialogUtils
import javax.inject.Inject

class ProfileRouter @Inject constructor(
    private val fragment: ProfileFragment
) : ProfileContract.Router {

    override fun openPayments() {
        PaymentsActivity.navigate(fragment.activity)
    }

    override fun openSettings() {
        SettingsActivity.navigate(fragment.activity)
    }

    /**
     * Closes the whole host activity, not just this fragment, and does nothing when the fragment
     * is detached.
     */
    override fun finish() {
        fragment.activity?.finish()
    }

    override fun openAuthorization() {
        MainActivity.navigate(fragment.activity, true)
    }

    override fun openPhone() {}

    override fun openMyBuildings() {
        fragment.navigateToFragment(BuildingsFragment.getInstance(), addToBackStack = true)
    }

    override fun openCommunityForum() {
        fragment.navigateToFragment(PreferencesFragment.getInstance(), addToBackStack = true)
    }

    override fun openUpdatePassword() {
        fragment.navigateToFragment(UpdatePasswordFragment.getInstance(), addToBackStack = true)
    }

    override fun showChangeProfilePhotoDialog(listener: AddFilesListener) {
        DialogUtils.showChooseImageDialog(fragment.requireContext(), listener)
    }

}
