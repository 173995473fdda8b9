package com.brilatix.core.modules.view.fragments

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.activity.OnBackPressedCallback
import com.brilatix.core.R
import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.view.BaseView

/**
 * Base class to use with [Toolbar] widget.
 */

abstract class BaseToolbarFragment<PresenterType : BasePresenter, ViewType : BaseView> :
    BaseFragment<PresenterType, ViewType>() {

    private var backPressedCallback: OnBackPressedCallback? = null

    /**
     * The id of the toolbar to use as ActionBar's toolbar.
     */
    abstract val toolbarId: Int

    /**
     * Preferred back icon resource id. Change it if you want to override drawable.
     */
    open fun getBackIconResId(): Int = R.drawable.ic_baseline_arrow_back

    /**
     * Preferred back icon color
     */
    var backIconColorId: Int = 0
        @JvmName("assignBackIconColorId") set

    fun setBackIconColorId(colorId: Int) {
        backIconColorId = colorId
    }

    /**
     * Set if the home button should be shown as an up button.
     */
    open val displayHomeAsUpEnabled: Boolean = true

    /**
     * Whether this fragment handles back presses that occur after the user presses the system back
     * button
     */
    open val subscribeToBackPressedDispatcher = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed so onOptionsItemSelected receives the home button click.
        setHasOptionsMenu(true)
    }

    @SuppressLint("RestrictedApi")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? AppCompatActivity)?.run {
            // Enabled on the old action bar before swapping toolbars; the real setting is applied
            // to the new bar below.
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            setSupportActionBar(view.findViewById(toolbarId))
            supportActionBar?.let {
                it.setDisplayHomeAsUpEnabled(displayHomeAsUpEnabled)
                // Titles are hidden; the toolbar layout is expected to show its own.
                it.setDisplayShowTitleEnabled(false)
                // A zero color id means the icon is used untinted; otherwise it is tinted with
                // SRC_ATOP on a fresh drawable.
                if (backIconColorId != 0) {
                    val backIconDrawable =
                        ResourcesCompat.getDrawable(resources, getBackIconResId(), null)
                    backIconDrawable?.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(backIconColorId, BlendModeCompat.SRC_ATOP)
                    it.setHomeAsUpIndicator(backIconDrawable)
                } else {
                    it.setHomeAsUpIndicator(getBackIconResId())
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            onNavigateBack()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * Registered in onStart and removed in onStop, so back presses are handled only while the
     * fragment is visible, and each start adds exactly one callback.
     */
    override fun onStart() {
        super.onStart()
        if (subscribeToBackPressedDispatcher) {
            backPressedCallback = object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() = onNavigateBack()
            }.also { requireActivity().onBackPressedDispatcher.addCallback(this, it) }
        }
    }

    override fun onStop() {
        backPressedCallback?.remove()
        super.onStop()
    }

    /**
     * Default implementation of the fragment back button handler is to pop back stack.
     * Returns true if the fragment's back stack was not empty and the top element was removed.
     */
    open fun handleBackButtonClick(): Boolean {
        val fm = parentFragmentManager
        return if (fm.backStackEntryCount > 0) {
            fm.popBackStack()
            true
        } else {
            false
        }
    }

    /**
     * When no back stack entry was popped, the back press closes the whole activity.
     */
    private fun onNavigateBack() {
        if (!handleBackButtonClick()) {
            requireActivity().finish()
        }
    }
}
