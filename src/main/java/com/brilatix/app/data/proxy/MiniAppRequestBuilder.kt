/*
 * Assembles the request body sent with a mini-app command. buildRequestBody stamps the current
 * time and the proxy version, then attaches meta built from device details, user and building
 * context, and mini-app identity, plus the command's own headers. The builder makes one random
 * UUID when it is created and uses it as the transaction value for every body it builds, so all
 * bodies from one instance share a transaction.
 */
package com.brilatix.app.data.proxy

import android.content.Context
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import com.brilatix.entities.theme.ThemeEntity
import com.brilatix.entities.userinfo.UserInfoEntity
import com.brilatix.miniappsdk.data.api.entities.Device
import com.brilatix.miniappsdk.data.api.entities.Meta
import com.brilatix.miniappsdk.data.api.entities.MiniApp
import com.brilatix.miniappsdk.data.api.entities.MiniAppCommand
import com.brilatix.miniappsdk.data.api.entities.MiniAppRequestBody
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

class MiniAppRequestBuilder(
    private val miniAppName: String,
    private val miniAppVersion: String,
    private val context: Context
) {

    /**
     * Generated once per builder instance and never replaced.
     */
    private val userUuid: String = UUID.randomUUID().toString()

    fun buildRequestBody(
        command: MiniAppCommand,
        themeEntity: ThemeEntity,
        userInfoEntity: UserInfoEntity,
        proxyVersion: String
    ) = MiniAppRequestBody(
        command = command,
        timestamp = SimpleDateFormat("yyyy-MM-dd'T'HH:mmZ", Locale.ENGLISH).format(Date()),
        ver = proxyVersion,
        transaction = userUuid,
        meta = buildMeta(themeEntity, userInfoEntity),
        headers = command.headers ?: emptyMap()
    )

    private fun buildMeta(themeEntity: ThemeEntity, userInfoEntity: UserInfoEntity): Meta =
        Meta(
            device = buildDeviceInfo(),
            context = buildContext(themeEntity, userInfoEntity),
            miniApp = buildMiniApp()
        )

    private fun buildMiniApp() = MiniApp(
        mapp = miniAppName,
        mappver = miniAppVersion
    )

    /**
     * Missing user or building UUIDs become empty strings; appUUID is the device's ANDROID_ID read
     * through the content resolver.
     */
    private fun buildContext(themeEntity: ThemeEntity, userInfoEntity: UserInfoEntity) =
        com.brilatix.miniappsdk.data.api.entities.Context(
            userUUID = userInfoEntity.uuid ?: "",
            buildingUUID = themeEntity.buildingUuid ?: "",
            appUUID = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID),
            appver = "21.09.12",
            appwl = ""
        )

    private fun buildDeviceInfo() = Device(
        carrier = telephonyManager.networkOperatorName,
        make = Build.MANUFACTURER,
        ver = Build.PRODUCT,
        model = Build.MODEL,
        os = ANDROID,
        osver = Build.VERSION.RELEASE
    )

    /**
     * Looked up from the context on each access, so every buildDeviceInfo call fetches the service
     * again.
     */
    private val telephonyManager: TelephonyManager
        get() = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

    companion object {
        private const val ANDROID = "Android"
    }
}
