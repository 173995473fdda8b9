/*
 * First slide. After the base styling, it sets the title and description from the localized map. A
 * missing map or key leaves that TextView's text null, and the safe calls skip an id absent from
 * the layout.
 */
package com.brilatix.mobileaccess.modules._switch.child

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.brilatix.mobileaccess.R

internal class MagicallyUnlockFragment : BaseChildFragment(R.layout.fragment_magically_unlock) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().run {
            findViewById<TextView>(R.id.title)?.run {
                text = localizedStrings?.get("mobile_access_screen_onboarding_slide_one_hid_title")
            }

            findViewById<TextView>(R.id.description)?.run {
                text = localizedStrings?.get("mobile_access_screen_onboarding_slide_one_hid_sub_title")
            }
        }
    }
}
