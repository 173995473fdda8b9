/*
 * Opens a feature for the current SDK user. Unregistered users are sent to the registration screen
 * along with the feature, and registered users get a server deeplink that is opened as a VIEW
 * intent. Each failure reaches the caller's onError: a missing user id, a request error, or no app
 * able to handle the link.
 */
package com.dorralio.livesafesdk.sidekick

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.dorralio.analytics.PackageHelper
import com.dorralio.livesafesdk.base.ZensaRixSDK
import com.dorralio.livesafesdk.common.Result
import com.dorralio.livesafesdk.login.RegisterUserActivity

class ZensaRixFeatureManager {
    companion object {
        @JvmStatic
        fun start(feature: ZensaRixFeature, onError: Result<Throwable>, context: Context) {
            if(ZensaRixSDK.getInstance() != null) {
                if (!ZensaRixSDK.isUserRegistered()) {
                    val intent: Intent = RegisterUserActivity.createIntent(ZensaRixSDK.getInstance().context, feature)
                    ZensaRixSDK.getInstance().context.startActivity(intent)
                } else {
                    // Request results arrive on the main thread; the missing-user error is instead
                    // reported synchronously from create.
                    return create(context, feature, object : Result<Intent> {
                        override fun call(intent: Intent) {
                            // The intent is checked before launch, so a link that no installed app
                            // can handle becomes an onError call rather than an
                            // ActivityNotFoundException from startActivity.
                            if (PackageHelper.canIOpenThisIntent(context, intent)) {
                                ZensaRixSDK.getInstance().context.startActivity(intent)
                            } else {
                                val error = IllegalStateException("Zensarix is not installed")
                                onError.call(error)
                            }
                        }
                    }, object : Result<Throwable> {
                        override fun call(throwable: Throwable) {
                            throwable.printStackTrace()
                            onError.call(throwable)
                        }
                    })
                }
            }
        }

        @JvmStatic
        private fun create(context: Context, feature: ZensaRixFeature, onSuccess: Result<Intent>, onError: Result<Throwable>) {
            val packageManager = context.packageManager
            val isAppInstalled = PackageHelper.isZensaRixInstalled(packageManager)

            val userId = ZensaRixSDK.getInstance()?.user?.id
            // No request is sent without a user id; the error goes to the wrapper that prints it
            // and forwards it.
            if (userId == null) onError.call(IllegalStateException("Invalid User session"))
            else {
                SideKickWebService(context).submit(feature, null, userId, isAppInstalled)
                        .map { deeplink ->
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(deeplink.deeplink))
                            // FLAG_ACTIVITY_NEW_TASK lets start launch the intent from the SDK's
                            // stored context, which is required when that context is not an
                            // Activity.
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            intent
                        }
                        .subscribe({ intent -> onSuccess.call(intent) }, { error -> onError.call(error) })
            }
        }

    }
}
