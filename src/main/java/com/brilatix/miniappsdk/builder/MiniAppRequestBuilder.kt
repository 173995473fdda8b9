package com.brilatix.miniappsdk.builder

import android.content.Context
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import com.brilatix.miniappsdk.data.api.entities.Device
import com.brilatix.miniappsdk.data.api.entities.Meta
import com.brilatix.miniappsdk.data.api.entities.MiniApp
import com.brilatix.miniappsdk.data.api.entities.MiniAppCommand
import com.brilatix.miniappsdk.data.api.entities.MiniAppRequestBody
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

/**
 * Wraps a mini-app command into the proxy's request body: timestamp, proxy version, a fresh
 * transaction id, and the user, building, device and mini-app metadata.
 */
object MiniAppRequestBuilder {
    private const val ANDROID = "Android"
    /**
     * Sent as appver, apart from proxyVersion, which goes in ver. Locale.ENGLISH keeps the
     * timestamp digits ASCII whatever the device locale is. A missing ANDROID_ID becomes an empty
     * string, and every request gets a new random transaction UUID.
     */
    private const val SDK_VERSION = "21.09.12"

    /**
     * The timestamp has minute precision and a numeric zone offset, e.g. 2021-09-12T14:05+0300.
     */
    fun buildRequestBody(
        command: MiniAppCommand,
        userUuid: String,
        buildingUuid: String,
        miniAppName: String,
        miniAppVersion: String,
        context: Context,
        proxyVersion: String,
        headers: Map<String, String>
    ) = MiniAppRequestBody(
        command = command,
        timestamp = SimpleDateFormat("yyyy-MM-dd'T'HH:mmZ", Locale.ENGLISH).format(Date()),
        ver = proxyVersion,
        transaction = UUID.randomUUID().toString(),
        meta = Meta(
            context = com.brilatix.miniappsdk.data.api.entities.Context(
                userUUID = userUuid,
                buildingUUID = buildingUuid,
                appUUID = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty(),
                appver = SDK_VERSION,
                appwl = ""
            ),
            device = Device(
                carrier = (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).networkOperatorName,
                make = Build.MANUFACTURER,
                model = Build.MODEL,
                ver = Build.PRODUCT,
                os = ANDROID,
                osver = Build.VERSION.RELEASE
            ),
            miniApp = MiniApp(mapp = miniAppName, mappver = miniAppVersion)
        ),
        headers = headers
    )
}
