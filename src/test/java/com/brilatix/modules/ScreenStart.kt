package com.brilatix.modules

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.brilatix.AppHarness
import com.brilatix.SignedIn
import com.brilatix.app.HqoApplication
import com.brilatix.modules.home.view.HomeFragment
import com.brilatix.modules.main.view.MainActivity
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.Shadows.shadowOf
import okhttp3.MediaType.Companion.toMediaType
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController

/** Test-side start of the building-service screens: signed in, buildings stored as the splash stores them. */
object ScreenStart {
    fun signIn(email: String = "alice@acme.example", password: String = "Alice-pass-1") = SignedIn.user(email, password)

    /** Opens [cls] with [extras] as the app's routers do. */
    fun <T : Activity> open(cls: Class<T>, extras: Bundle? = null): ActivityController<T> {
        val intent = Intent(RuntimeEnvironment.getApplication(), cls)
        extras?.let { intent.putExtras(it) }
        return Robolectric.buildActivity(cls, intent).setup()
    }

    /** Starts the app as the signed-in user does, taps home's module [title] and opens the screen that it starts, which must be [cls]. */
    fun <T : Activity> fromHome(title: String, cls: Class<T>): ActivityController<T> {
        val intent = homeModule(title)
        // Checked before the activity is built, so a wrong module fails with the intent it
        // started.
        if (intent.component?.className != cls.name) throw AssertionError("\"$title\" opened $intent")
        return Robolectric.buildActivity(cls, intent).setup()
    }

    /** Starts the app as the signed-in user does, taps home's module [title] and gives the intent that it starts. */
    fun homeModule(title: String): Intent {
        Robolectric.buildActivity(MainActivity::class.java).setup().use { c ->
            val list = { AppHarness.fragments(c.get()).lastOrNull { it is HomeFragment }?.view?.findViewById<RecyclerView>(com.brilatix.R.id.home_modules_list) }
            AppHarness.idleUntil { (list()?.adapter?.itemCount ?: 0) > 0 }
            val modules = list() ?: throw AssertionError("No home in " + AppHarness.fragments(c.get()))
            for (i in 0 until modules.adapter!!.itemCount) {
                // A RecyclerView binds only rows in view: each row is scrolled into view, and a
                // row that never binds is skipped.
                modules.scrollToPosition(i)
                AppHarness.idleUntil(200) { modules.findViewHolderForAdapterPosition(i) != null }
                val row = modules.findViewHolderForAdapterPosition(i)?.itemView ?: continue
                if (row.findViewById<TextView>(com.brilatix.R.id.title).text.toString() != title) continue
                // Drains activities started earlier, so the one read after the click is the
                // module's.
                while (shadowOf(c.get()).nextStartedActivity != null) Unit
                row.findViewById<View>(com.brilatix.R.id.image).performClick()
                AppHarness.idleUntil { shadowOf(c.get()).peekNextStartedActivity() != null }
                return shadowOf(c.get()).nextStartedActivity ?: throw AssertionError("\"$title\" opened nothing")
            }
            throw AssertionError("No module \"$title\" on home")
        }
    }

    /** The shown TextView whose text is [text], or null; a view at alpha 0, or inside one, is not shown. */
    fun find(root: View, text: String): TextView? {
        // An invisible or fully transparent view hides its whole subtree.
        if (root.visibility != View.VISIBLE || root.alpha == 0f) return null
        if (root is TextView && root.text.toString() == text) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), text)?.let { return it }
        return null
    }

    /** Taps the text [text] where the user would: its nearest clickable ancestor (or itself). */
    fun tap(activity: Activity, text: String) {
        AppHarness.idleUntil { find(activity.window.decorView, text) != null }
        var v: View? = find(activity.window.decorView, text) ?: throw AssertionError("No \"$text\" in\n" + AppHarness.viewTree(activity.window.decorView))
        // Climbs to the nearest ancestor with a click listener; with none, the text view itself is
        // clicked.
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        (v ?: find(activity.window.decorView, text)!!).performClick()
    }

    /** Waits until [text] is shown; true when it is. */
    fun shows(activity: Activity, text: String): Boolean {
        AppHarness.idleUntil { find(activity.window.decorView, text) != null }
        return find(activity.window.decorView, text) != null
    }

    /** Calls the stand-in backend as the signed-in user (to read or restore the state a test changed). */
    fun api(method: String, path: String, body: String? = null): String {
        val token = (RuntimeEnvironment.getApplication() as HqoApplication).component.tokenProvider().token
        // The backend is called with the app's current token as a bearer token.
        val request = okhttp3.Request.Builder().url(AppHarness.backend() + path).header("Authorization", "bearer $token")
            .method(method, body?.let { okhttp3.RequestBody.create("application/json".toMediaType(), it) }).build()
        // use closes the response; a missing body gives an empty string.
        return okhttp3.OkHttpClient().newCall(request).execute().use { it.body?.string().orEmpty() }
    }
}
