/*
 * Forwards every proxy SDK call to an implementation looked up at call time from a name kept in
 * shared preferences. setImplementation stores that name, and getImplementation reads it again on
 * each call, so a change applies from the next call on. Each override passes its arguments through
 * unchanged and returns that implementation's Single as it is. The lookup has only an else branch,
 * so every stored name, and an unset one, resolves to ProxycoSdkModule built with the same context
 * and preferences.
 */
package com.brilatix.mobileaccess.data.proxysdkmanager

import android.content.Context
import android.content.SharedPreferences

import androidx.fragment.app.FragmentActivity

import com.brilatix.mobileaccess.entities.mobileaccess.ProxyCardEntity
import com.brilatix.mobileaccess.modules.proxy.ProxySDKResponse
import com.brilatix.mobileaccess.modules.proxy.ProxySdkInterface
import com.brilatix.mobileaccess.modules.proxy.ProxySdkResponseListener
import com.brilatix.mobileaccess.modules.proxy.ProxycoSdkModule

import io.reactivex.Single

import javax.inject.Inject

class ProxySdkManager @Inject constructor(
    private val context: Context,
    private val sharedPreferences: SharedPreferences
) : ProxySdkInterface {

    fun setImplementation(implementationName: String) {
        // apply() writes to disk in the background, but the in-memory preferences update at once,
        // so the next getImplementation call already sees the new name.
        sharedPreferences.edit().putString("proxySdkImplementation", implementationName).apply()
    }

    private fun getImplementation(): ProxySdkInterface {
        // An unset key reads as an empty string rather than null. Like every other value, it falls
        // to the else branch.
        val implementationName = sharedPreferences.getString("proxySdkImplementation", "")
        // No name has its own branch, so for example "foo" and "" both end up with the same
        // ProxycoSdkModule instance.
        return when (implementationName) {
            else -> ProxycoSdkModule.getInstance(context, sharedPreferences)
        }
    }

    override fun startup(listener: ProxySdkResponseListener): Single<ProxySDKResponse> {
        return getImplementation().startup(listener)
    }

    override fun login(email: String, appName: String, currentActivity: FragmentActivity): Single<ProxySDKResponse> {
        return getImplementation().login(email, appName, currentActivity)
    }

    override fun logout(): Single<ProxySDKResponse> {
        return getImplementation().logout()
    }

    override fun sendLogs(currentActivity: FragmentActivity, supportEmail: String, subject: String, message: String): Single<ProxySDKResponse> {
        return getImplementation().sendLogs(currentActivity, supportEmail, subject, message)
    }

    override fun cards(cardsCallback: (List<ProxyCardEntity>) -> Unit): Single<ProxySDKResponse> {
        return getImplementation().cards(cardsCallback)
    }

    override fun checkUserCredentials(cardsCallback: (List<ProxyCardEntity>) -> Unit): Single<ProxySDKResponse> {
        return getImplementation().checkUserCredentials(cardsCallback)
    }
}
