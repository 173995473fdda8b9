package com.brilatix

import com.brilatix.app.HqoApplication
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.schedulers.Schedulers
import org.robolectric.RuntimeEnvironment
import java.net.HttpURLConnection
import java.net.URL

/**
 * A signed-in user as the home screen leaves one: the token stored and the user and their buildings loaded
 * (the default building is what profile, payments and the web views read); and plain calls to the
 * stand-in backend with that user's token, to read what it holds.
 */
object SignedIn {
    /**
     * Read on each use, because each test gets a new application and graph.
     */
    private val component get() = (RuntimeEnvironment.getApplication() as HqoApplication).component

    fun alice() = user("alice@acme.example", "Alice-pass-1")

    fun user(email: String, password: String) {
        AppHarness.backend()
        AppHarness.signIn(email, password)
        // The repositories' streams are awaited with blockingLast on the test thread, which needs
        // the main-thread scheduler replaced.
        onTrampoline {
            component.buildingsPublicRepository().loadBuildings().blockingLast()
            component.userInfoRepository().loadUserInfo().blockingLast()
        }
    }

    /** Runs [block] with the main-thread scheduler replaced, so the app's streams can be awaited from the test. */
    fun <T> onTrampoline(block: () -> T): T {
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        try {
            return block()
        } finally {
            RxAndroidPlugins.reset()
        }
    }

    /**
     * Read from the app's own provider. After logout it is the empty string.
     */
    fun token(): String = component.tokenProvider().token

    /** [method] [path] on the backend with the signed-in user's token; returns status and body. */
    fun call(method: String, path: String, json: String? = null, token: String = token()): Pair<Int, String> {
        // backend() also makes sure the server is running; [path] takes no leading slash.
        val c = URL(AppHarness.backend() + path).openConnection() as HttpURLConnection
        c.requestMethod = method
        c.setRequestProperty("Authorization", "bearer $token")
        if (json != null) {
            c.doOutput = true
            c.setRequestProperty("Content-Type", "application/json")
            // The body is written before responseCode is read, because reading responseCode sends
            // the request.
            c.outputStream.use { it.write(json.toByteArray()) }
        }
        // HttpURLConnection's inputStream throws on a status of 400 or above. The body is then on
        // errorStream, which can be null, hence "".
        val stream = if (c.responseCode < 400) c.inputStream else c.errorStream
        return c.responseCode to (stream?.bufferedReader()?.readText() ?: "")
    }
}
