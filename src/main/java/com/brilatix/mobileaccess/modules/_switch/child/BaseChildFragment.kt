/*
 * Base for the pager's slides. It stores a localized-string map in the fragment arguments. Once
 * the view exists, it styles the title and description TextViews with the parent fragment's body
 * font, default text color and primary color. Subclasses call super.onViewCreated first and then
 * fill the texts from localizedStrings.
 */
package com.brilatix.mobileaccess.modules._switch.child

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.brilatix.core.modules.view.fragments.BaseFragment
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.setColorToViews
import com.brilatix.mobileaccess.R

/**
 * The fragment manager rebuilds these slides through their no-argument constructors: the texts are
 * kept in the arguments, and the fonts, colors and primary color are the pager's fragment's.
 */
internal abstract class BaseChildFragment(
    @LayoutRes contentLayoutId: Int,
) : Fragment(contentLayoutId) {

    /**
     * Throws unless the fragment is nested in a parent fragment that is a BaseFragment, so it is
     * read only from onViewCreated, after attachment.
     */
    private val pagerFragment get() = requireParentFragment() as BaseFragment<*, *>

    /**
     * Null when withTexts was never called or was given null.
     */
    protected val localizedStrings: Map<String, String>?
        get() = arguments?.getSerializable(LOCALIZED_STRINGS) as? Map<String, String>

    /**
     * Wraps the map in a HashMap so the bundle can hold it as a Serializable. This replaces any
     * earlier arguments and returns this fragment for chaining.
     */
    fun withTexts(localizedStrings: Map<String, String>?) = apply {
        arguments = bundleOf(LOCALIZED_STRINGS to localizedStrings?.let { HashMap(it) })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        pagerFragment.fontsProvider.bodyFont.let { bodyFont ->
            requireView().apply {
                bodyFont.applyToViews(
                    findViewById<TextView>(R.id.title),
                    findViewById<TextView>(R.id.description)
                )
                // Only the description gets the default text color, because the title is colored
                // with the primary color on the next line.
                pagerFragment.colorsProvider.defaultTextColor
                    .setColorToViews(findViewById<TextView>(R.id.description))
                findViewById<TextView>(R.id.title).setTextColor(pagerFragment.primaryColor)
            }
        }
    }

    private companion object {
        const val LOCALIZED_STRINGS = "localized_strings"
    }
}
