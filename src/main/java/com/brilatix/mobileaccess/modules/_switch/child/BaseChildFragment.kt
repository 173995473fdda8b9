package com.brilatix.mobileaccess.modules._switch.child

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import com.brilatix.core.services.ColorsProvider
import com.brilatix.core.services.FontsProvider
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.setColorToViews
import com.brilatix.mobileaccess.R

internal abstract class BaseChildFragment(
    @LayoutRes contentLayoutId: Int,
    private val fontsProvider: FontsProvider,
    private val colorsProvider: ColorsProvider,
    private val primaryColor: Int,

) : Fragment(contentLayoutId) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Styles title and description before subclasses set their text, so subclasses must call
        // super first. Both views are looked up without null checks here, so every child layout
        // needs R.id.title and R.id.description.
        fontsProvider.bodyFont.let { bodyFont ->
            requireView().apply {
                bodyFont.applyToViews(
                    findViewById<TextView>(R.id.title),
                    findViewById<TextView>(R.id.description)
                )
                colorsProvider.defaultTextColor
                    .setColorToViews(findViewById<TextView>(R.id.description))
                // Title uses the primary color, overriding any default text color; description
                // keeps the provider's default text color.
                findViewById<TextView>(R.id.title).setTextColor(primaryColor)
            }
        }
    }
}
