/*
 * Closes the preferences fragment's host activity on finish; when the fragment has no activity,
 * the safe call makes it a no-op.
 */
package com.brilatix.modules.preferences.router

import com.brilatix.modules.preferences.contract.PreferencesContract
import com.brilatix.modules.preferences.view.PreferencesFragment
import javax.inject.Inject

class PreferencesRouter @Inject constructor(private val fragment: PreferencesFragment) :
    PreferencesContract.Router {

    override fun finish() {
        fragment.activity?.finish()
    }
}
