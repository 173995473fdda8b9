package com.brilatix.core.utils.extensions

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

/**
 * Replaces a fragment in the AppCompatActivity with a new one.
 * Can support shared elements container view and can add a fragment to backstack.
 * @param containerId Identifier of container (root layout) of a fragment.
 *
 *
 * @param fragment New representable fragment.
 * @param sharedElements Collection of elements that will be shared to fade-in in a new fragment.
 * @param addToBackStack Boolean identifier to add fragment into backstack.
 */
fun AppCompatActivity.replaceFragment(containerId: Int, fragment: Fragment,
                                      sharedElements: Map<View, String> = emptyMap(),
                                      addToBackStack: Boolean = false) {
    val transaction = supportFragmentManager.beginTransaction()
    if (!sharedElements.isEmpty()) {
        sharedElements.forEach {
            transaction.addSharedElement(it.key, it.value)
        }
    }
    // Shared elements must be registered on the same transaction before it is committed, or no
    // transition runs between the fragments.
    transaction.replace(containerId, fragment)
    if (addToBackStack) {
        // The back stack entry is named by the fragment's class simple name, so two entries of the
        // same class share a name when popping by name.
        transaction.addToBackStack(fragment::class.simpleName)
    }
    // State loss is allowed, so a commit after onSaveInstanceState does not throw, but this change
    // may be lost if the activity is recreated.
    transaction.commitAllowingStateLoss()
}


/**
 * Enables a back button in the AppCompatActivity.
 * @param toolbar Toolbar to enable the button back there.
 */
fun AppCompatActivity.enableBackButton(toolbar: Toolbar) {
    // The toolbar has to be the support action bar first, or supportActionBar stays null and the
    // calls below do nothing.
    setSupportActionBar(toolbar)
    supportActionBar?.setDisplayHomeAsUpEnabled(true)
    supportActionBar?.setDisplayShowHomeEnabled(true)
}


/**
 * Disables a back button in the AppCompatActivity.
 */
fun AppCompatActivity.disableBackButton() {
    supportActionBar?.setDisplayHomeAsUpEnabled(false)
}

/**
 * Schedules a job ([r]) on main thread using [Handler].
 * @param r Job to run.
 *
 *
 * @see scheduleOnMainThread
 */

fun scheduleOnMainThread(r: Runnable) {
    Handler(Looper.getMainLooper()).post(r)
}

/**
 * Schedules a job ([r]) on main thread using [Handler] with delay.
 * @param r Job to run.
 * @param delay Delay in milliseconds.
 */
fun scheduleOnMainThread(r: Runnable, delay: Long) {
    Handler(Looper.getMainLooper()).postDelayed(r, delay)
}

/**
 * Runs the job ([r]) on the main thread in prioritized way after checking the looper.
 * @param r Job to run.
 */
fun runOnMainThread(r: Runnable) {
    // On the main thread the job runs at once and synchronously; from any other thread it is
    // posted and runs later.
    if (Looper.myLooper() == Looper.getMainLooper()) {
        r.run()
    } else {
        scheduleOnMainThread(r)
    }
}

/**
 * Gets default (as styled) Android [Activity] toolbar height in pixels.
 */
fun Activity.getDefaultToolbarHeight(): Int {
    val typedValue = TypedValue()
    // If the theme has no actionBarSize, 0 is returned rather than throwing.
    return if (theme.resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
        // The attribute is a dimension, so its packed data is turned into pixels with the current
        // display density.
        TypedValue.complexToDimensionPixelSize(typedValue.data, resources.displayMetrics)
    } else {
        0
    }
}
