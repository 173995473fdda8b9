/*
 * Declares the proxy SDK operations: startup with a listener, login for an email and app name,
 * logout, sending logs with a support email, subject and message, and reading cards. Each returns
 * a Single emitting one ProxySDKResponse; both card methods also pass card lists to a callback.
 */
package com.brilatix.mobileaccess.modules.proxy

import androidx.fragment.app.FragmentActivity
import com.brilatix.mobileaccess.entities.mobileaccess.ProxyCardEntity
import io.reactivex.Single

interface ProxySdkInterface {

    fun startup(listener: ProxySdkResponseListener): Single<ProxySDKResponse>

    fun login(email: String, appName: String, currentActivity: FragmentActivity): Single<ProxySDKResponse>

    fun logout(): Single<ProxySDKResponse>

    fun sendLogs(currentActivity: FragmentActivity, supportEmail: String, subject: String,
                 message: String): Single<ProxySDKResponse>

    fun cards(cardsCallback: (cards: List<ProxyCardEntity>) -> Unit): Single<ProxySDKResponse>
    fun checkUserCredentials(cardsCallback: (cards: List<ProxyCardEntity>) -> Unit): Single<ProxySDKResponse>
}
