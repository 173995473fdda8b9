/*
 * Hosts the language picker fragment in its container and gives other screens a static way to
 * start it.
 */
package com.brilatix.modules.languagepicker.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import co.rallaro.sdk.R
import com.brilatix.core.modules.view.BaseActivity

class LanguagesActivity : BaseActivity() {

    override fun getFragmentContainerId() = R.id.container

    companion object {

        fun navigate(activity: Activity?) {
            // A null caller activity makes this a no-op.
            activity?.startActivity(Intent(activity, LanguagesActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Adds the fragment only on first creation; after recreation the fragment manager restores
        // the existing one, so adding again would stack a duplicate.
        if (savedInstanceState == null) {
            navigateToFragment(LanguagesFragment.getInstance())
        }
    }
}
