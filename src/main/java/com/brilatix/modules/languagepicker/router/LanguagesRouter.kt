/*
 * Routes from the language picker through the fragment's host activity: forward to the main
 * screen, or finish the host.
 */
package com.brilatix.modules.languagepicker.router

import com.brilatix.modules.languagepicker.contract.LanguagesContract
import com.brilatix.modules.languagepicker.view.LanguagesFragment
import com.brilatix.modules.main.view.MainActivity
import javax.inject.Inject

class LanguagesRouter @Inject constructor(
    private val fragment: LanguagesFragment
) : LanguagesContract.Router {

    override fun navigateToMainScreen() = MainActivity.navigate(fragment.activity)

    override fun finish() {
        // Does nothing when the fragment is no longer attached to an activity.
        fragment.activity?.finish()
    }

}
