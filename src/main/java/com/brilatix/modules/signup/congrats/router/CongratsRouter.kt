/*
 * Routes the congrats screen onward, either closing the host activity or opening the main screen.
 */
package com.brilatix.modules.signup.congrats.router

import android.content.SharedPreferences
import com.brilatix.modules.main.view.MainActivity
import com.brilatix.modules.signup.congrats.contract.CongratsContract
import com.brilatix.modules.signup.congrats.view.CongratsFragment
import javax.inject.Inject

class CongratsRouter @Inject constructor(
    private val fragment: CongratsFragment,
    private val sharedPreferences: SharedPreferences
) : CongratsContract.Router {

    override fun finish() {
        fragment.activity?.finish()
    }

    override fun goToMainActivity() {
        // commit writes synchronously and reports success; the main screen opens only after the
        // verified flag is stored.
        if (sharedPreferences.edit().putBoolean("verifiedCode", true).commit()) {
            MainActivity.navigate(fragment.activity)
        }
    }
}
