package com.brilatix.orderahead

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.brilatix.AppHarness
import com.brilatix.SignedIn
import com.brilatix.orderahead.modules.mainmenu.view.MainMenuActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Test-side steps for the order-ahead screens: a signed-in start, the router's Intent, taps by text. */
object OrderAheadScreens {
    /** Signs in and loads the buildings and profile as the splash does before the tabs open. */
    fun signedIn(email: String, password: String) = SignedIn.user(email, password)

    /** OrderAheadActivity with the Intent MainRouter.openOrderAheadModule builds. */
    internal fun open(): ActivityController<OrderAheadActivity> =
        Robolectric.buildActivity(OrderAheadActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), OrderAheadActivity::class.java)).setup()

    /** The menu of [vendor], reached as a user does: the pick-up tab, then a tap on the vendor. */
    fun openMenu(vendor: String): ActivityController<MainMenuActivity> = open().use { list ->
        waitForText(list.get(), vendor)
        // The tap starts the menu for the vendor; the list's controller is closed by use once the
        // menu is built from that Intent.
        tap(list.get(), vendor)
        follow(list.get(), MainMenuActivity::class.java)
    }

    /** Starts the activity [from] asked for last (plain or for a result) with that Intent. */
    fun <T : Activity> follow(from: Activity, type: Class<T>, forResult: Boolean = false): ActivityController<T> {
        val shadow = shadowOf(from)
        // Peeks, so the Intent stays queued for later checks; check fails naming the component
        // actually started.
        val intent = if (forResult) shadow.peekNextStartedActivityForResult().intent else shadow.peekNextStartedActivity()
        check(intent.component?.className == type.name) { "started ${intent.component}" }
        return Robolectric.buildActivity(type, intent).setup()
    }

    /** Hands [result]'s result back to [caller], as the system does when [result] finishes. */
    fun returnResult(caller: Activity, result: Activity) {
        // Takes the request off the queue, so a second call needs a second start for a result.
        val request = shadowOf(caller).nextStartedActivityForResult
        shadowOf(caller).receiveResult(request.intent, shadowOf(result).resultCode, shadowOf(result).resultIntent)
        settle()
    }

    /**
     * Idles the full span unless [until] turns true first.
     */
    fun settle(until: () -> Boolean = { false }) = AppHarness.idleUntil(1500, until)

    fun waitForText(activity: Activity, text: String) = AppHarness.idleUntil { AppHarness.texts(activity).any { text in it } }

    /** Taps the visible view showing [text] (or its nearest clickable parent). */
    fun tap(activity: Activity, text: String) {
        fun find(v: View): View? {
            // Hidden subtrees are skipped, so text on another tab's page is not tapped.
            if (v.visibility != View.VISIBLE) return null
            // An exact match, unlike waitForText, which matches any text containing its argument.
            if (v is TextView && v.text.toString() == text) return v
            if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i))?.let { return it }
            return null
        }
        var view = find(activity.window.decorView) ?: throw AssertionError("no \"$text\" in ${AppHarness.texts(activity)}")
        // Climbs to the nearest clickable ancestor; stops at the root, which is then clicked.
        while (!view.hasOnClickListeners() && !view.isClickable && view.parent is View) view = view.parent as View
        view.performClick()
        settle()
    }
}
