/*
 * Base fragment for the sign-up screens. It holds the enter transition until the view's first
 * pre-draw and gives an optional cancel button the same back handling as the toolbar. If back
 * handling does not consume the click, the cancel button finishes the activity. It also styles
 * that button and the back icon from the shared font and color providers.
 */
package com.brilatix.modules.signup.base

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.core.view.doOnPreDraw
import com.brilatix.R
import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.modules.view.fragments.BaseToolbarFragment
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.setColorToViews

abstract class BaseSignUpFragment<PresenterType : BasePresenter, ViewType : BaseView> : BaseToolbarFragment<PresenterType, ViewType>() {

    private var cancelMenuItem: MenuItem? = null
    /**
     * Protected, nullable slot for subclasses' localized strings; nothing in this class reads or
     * writes it.
     */
    protected var localizedStrings: Map<String, String>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The enter transition is postponed until the view is first drawn; onViewCreated starts it.
        postponeEnterTransition()
    }

    override fun onResume() {
        super.onResume()
        setDarkSystemBar(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // doOnPreDraw fires once, just before the first frame, so the transition starts with the
        // layout already measured.
        view.doOnPreDraw { startPostponedEnterTransition() }
        // The safe call lets layouts without a cancel view skip this wiring instead of crashing.
        requireView().findViewById<TextView>(R.id.cancel)?.setOnClickListener {
            // A false return means back handling did not consume the click, so the whole activity
            // is closed.
            if (!handleBackButtonClick()) {
                activity?.finish()
            }
        }
    }

    override fun applyFonts() {
        applyToViews(fontsProvider.bodyFont, requireView().findViewById(R.id.cancel))
    }

    override fun applyColors() {
        requireView().findViewById<TextView>(R.id.cancel)?.let { setColorToViews(colorsProvider.getDefaultTextColor(), it) }
        // The back icon uses the same default text color as the cancel label, keeping the toolbar
        // controls uniform.
        setBackIconColorId(colorsProvider.getDefaultTextColor())
    }
}
