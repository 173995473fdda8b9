/*
 * Looks up Android system services by type and starts work on a background task. getSystemService
 * maps its reified type parameter to a service name decoded by StringDecoder. It passes that name
 * to a SystemServiceRef built on the application context and casts the result to the requested
 * type. Because the helper is private and inline, T::class is resolved separately at each call
 * site. runInBackground hands the given function to a new BackgroundTask and starts it with
 * execute.
 */
package app.ble.scan

import android.app.ActivityManager
import android.app.AlarmManager
import android.app.DownloadManager
import android.app.KeyguardManager
import android.app.NotificationManager
import android.app.SearchManager
import android.app.UiModeManager
import android.app.job.JobScheduler
import android.app.usage.NetworkStatsManager
import android.bluetooth.BluetoothManager
import android.content.Context
import android.location.LocationManager
import android.media.AudioManager
import android.media.MediaRouter
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.BatteryManager
import android.os.PowerManager
import android.os.Vibrator
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import android.view.LayoutInflater
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager

/**
 * Looks up the system service of type [T] through the application context.
 * Throws [CheckFailedException] for types without a known service name.
 */
private inline fun <reified T : Any> getSystemService(context: android.content.Context): T {
    // Taking applicationContext means SystemServiceRef holds the application's context, not the
    // caller's, which may be a shorter-lived Activity.
    val applicationContext = context.applicationContext
    val function = SystemServiceRef(applicationContext)
    // The match is exact KClass equality, so a subclass or supertype of a listed class falls
    // through to the else branch and throws.
    val serviceName = when (T::class) {
        // Each branch decodes its name at call time; the branches use two decoder variants with
        // different argument lists.
        PowerManager::class -> StringDecoder.decodeWithStringCipher("", '\u001a', '\u0001')
        WindowManager::class -> StringDecoder.decodeWithStringCipher("", '\u0017', '\u0001')
        LayoutInflater::class -> StringDecoder.decodeWithStringCipher("", '\u00ee', '\u0003')
        ActivityManager::class -> StringDecoder.decodeWithStringCipher("", '\u007e', '\u0003')
        AlarmManager::class -> StringDecoder.decodeWithStringCipher("", '\u00b1', '\u0002')
        NotificationManager::class -> StringDecoder.decodeWithStringCipher("", '\u0014', '\u0002')
        KeyguardManager::class -> StringDecoder.decodeWithCharCipher("", '\u00f4', '\u007f', '\u0003')
        LocationManager::class -> StringDecoder.decodeWithCharCipher("", '\u00c8', '\u009c', '\u0002')
        SearchManager::class -> StringDecoder.decodeWithCharCipher("", '\u00df', '\u003f', '\u0000')
        Vibrator::class -> StringDecoder.decodeWithStringCipher("", '\u0076', '\u0001')
        ConnectivityManager::class -> StringDecoder.decodeWithStringCipher("", '<', '\u0004')
        WifiManager::class -> StringDecoder.decodeWithCharCipher("", '\u00cc', '\u0014', '\u0002')
        AudioManager::class -> StringDecoder.decodeWithCharCipher("", '}', '\u007f', '\u0000')
        MediaRouter::class -> StringDecoder.decodeWithCharCipher("", '\u00bc', '\u00d6', '\u0003')
        TelephonyManager::class -> StringDecoder.decodeWithStringCipher("", '\u0074', '\u0001')
        InputMethodManager::class -> StringDecoder.decodeWithStringCipher("", '\u00d7', '\u0000')
        UiModeManager::class -> StringDecoder.decodeWithCharCipher("", '\u0029', '\u0036', '\u0000')
        DownloadManager::class -> StringDecoder.decodeWithCharCipher("", '\u0063', '\u00c0', '\u0000')
        BluetoothManager::class -> StringDecoder.decodeWithCharCipher("", '\u0037', '\u007c', '\u0003')
        BatteryManager::class -> StringDecoder.decodeWithStringCipher("", '\u0093', '\u0002')
        JobScheduler::class -> StringDecoder.decodeWithCharCipher("", '\u00ea', '\u0005', '\u0003')
        SubscriptionManager::class -> StringDecoder.decodeWithCharCipher("", '\u0052', '\u00bb', '\u0002')
        NetworkStatsManager::class -> StringDecoder.decodeWithCharCipher("", ' ', '\u001c', '\u0001')
        else -> throw CheckFailedException(T::class.simpleName!!)
    }
    // With T reified this is a checked cast: a result of another type throws ClassCastException,
    // and a null result fails the cast instead of being returned.
    return function(serviceName) as T
}

/**
 * Runs [function] on a background task.
 */
fun runInBackground(function: () -> Unit) {
    // Each call wraps the function in a new BackgroundTask, so separate calls share no task
    // instance.
    BackgroundTask(function).execute()
}
