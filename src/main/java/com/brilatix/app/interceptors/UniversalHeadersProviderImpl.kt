/*
 * Builds the header map sent with this app's network requests. The map combines fixed values, app
 * and device identity from Build, Settings and TelephonyManager, stored preference values, and a
 * building UUID read from the Room-style DAOs. getHeaders does all of this on each call and blocks
 * the calling thread while getDefaultBuildingUuid reads the database. Each call also gets a newly
 * generated trace ID.
 */
package com.brilatix.app.interceptors

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager

import com.google.gson.Gson
import com.brilatix.R
import com.brilatix.app.data.buildings.database.dao.BuildingDao
import com.brilatix.app.data.userinfo.database.dao.UserInfoDao
import com.brilatix.core.entities.localization.Language
import com.brilatix.core.services.UniversalHeadersProvider

import io.reactivex.Single

import java.util.Locale
import java.util.UUID

import javax.inject.Inject

import timber.log.Timber

class UniversalHeadersProviderImpl @Inject constructor(
    private val context: Context,
    private val sharedPreferences: SharedPreferences,
    private val userInfoDao: UserInfoDao,
    private val buildingsDao: BuildingDao
) : UniversalHeadersProvider {

    /**
     * Tries the selected building UUID first, then the default one, then an empty string. Any
     * error in the chain is logged and turns into an empty string, so this method never throws.
     * That includes the error RxJava raises when a map step returns null.
     */
    private fun getDefaultBuildingUuid(): String = Single.fromCallable {
        userInfoDao.getSelectedBuildingUuid() ?: userInfoDao.getDefaultBuildingUuid() ?: ""
    }.map {
        // If getBuilding yields null, the first stored building is used instead. With no stored
        // buildings, null reaches the next step and ends in the onErrorReturn fallback.
        buildingsDao.getBuilding(it) ?: buildingsDao.getBuildings().firstOrNull()
    }
        .map { it.toDataEntity() }
        .map { it.toDomainEntity() }
        .map { it.uuid }
        .onErrorReturn { Timber.e(it, "Unable to retrieve building uuid"); "" }
        .blockingGet() ?: ""

    /**
     * The reflective getInt below is what can throw IllegalAccessException.
     */
    @Throws(IllegalAccessException::class)
    override fun getHeaders(): Map<String, String> {
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

        // Name of the first Build.VERSION_CODES constant matching the running API level
        var versionCodeName = "UNKNOWN"
        // Takes the public fields of VERSION_CODES, including constants that share one API level.
        val fields = Build.VERSION_CODES::class.java.fields
        for (field in fields) {
            // Only the int constants count; they are static, so the object passed to getInt is ignored. The first constant
            // whose value equals the running API level wins, so aliases sharing a level resolve to
            // whichever is declared first.
            if (field.type == Int::class.javaPrimitiveType && field.getInt(Build.VERSION_CODES::class) == Build.VERSION.SDK_INT) {
                versionCodeName = field.name
                break
            }
        }

        // mutableMapOf keeps insertion order, so Accept comes first and later entries follow in
        // the order they are put.
        return mutableMapOf(
            HEADER_ACCEPT to HEADER_ACCEPT_VALUE
        ).apply {
            // Anonymous-Id is added only when a value is stored under the key held in the
            // anonymous_id resource string.
            sharedPreferences.getString(context.getString(R.string.anonymous_id), null)?.let {
                put(HEADER_ANONYMOUS_ID, it)
            }
            put(HEADER_CONTENT_TYPE, HEADER_CONTENT_TYPE_VALUE)
            put(HEADER_HQO_APP_BRAND, "WILSON3101")
            put(HEADER_HQO_APP_VERSION, "21.09.12" + context.getString(R.string.app_version_suffix))
            put(HEADER_HQO_APP_UUID, Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID))
            // Runs a blocking database read every time headers are built. The value may be an
            // empty string.
            put(HEADER_HQO_BUILDING_UUID, getDefaultBuildingUuid())
            put(HEADER_X_REQUESTED_WITH, HEADER_X_REQUESTED_WITH_VALUE)
            // A new random UUID per call, so each request gets its own trace ID.
            put(HEADER_HQO_TRACE_ID, UUID.randomUUID().toString())
            put(HEADER_HQO_APP_ID, HEADER_HQO_APP_ID_VALUE)
            // Uses the languageCode from the stored Language JSON. Without stored JSON or a
            // languageCode, it falls back to the device locale tag, for example "en-US".
            put(
                HEADER_LOCALE,
                sharedPreferences.getString("selected_language", null)
                    ?.let { Gson().fromJson(it, Language::class.java) }
                    ?.languageCode
                    ?: Locale.getDefault().toLanguageTag()
            )
            // A blank stored value returns from let before put, so the header is left out rather
            // than sent empty.
            sharedPreferences.getString("HqOAppInstanceUUID", null)?.let { put(HEADER_HQO_APP_INSTANCE_UUID, it.ifBlank { null } ?: return@let) }
            put(HEADER_HQO_DEVICE_OS, "Android")
            // If no constant matched, the name stays UNKNOWN. API 29 gives "Q - 10".
            put(HEADER_HQO_DEVICE_OS_VERSION, "${versionCodeName} - ${Build.VERSION.RELEASE}")

            put(HEADER_HQO_DEVICE_MAKE, Build.MANUFACTURER)
            put(HEADER_HQO_DEVICE_MODEL, Build.MODEL)
            put(HEADER_HQO_DEVICE_VERSION, Build.DEVICE)
            // Joins the SIM and network country ISO codes with no separator, so "us" and "us" give
            // "usus". A null part becomes empty.
            put(HEADER_HQO_DEVICE_CARRIER, "${telephonyManager.simCountryIso ?: ""}${telephonyManager.networkCountryIso ?: ""}")
        }
    }

    /**
     * Header names and fixed values used by getHeaders.
     */
    companion object {
        private const val HEADER_CONTENT_TYPE = "Content-Type"
        private const val HEADER_CONTENT_TYPE_VALUE = "application/json"
        private const val HEADER_LOCALE = "locale"
        private const val HEADER_ANONYMOUS_ID = "Anonymous-Id"
        private const val HEADER_ACCEPT = "Accept"
        private const val HEADER_ACCEPT_VALUE = "application/vnd.hqo.v1+json"
        private const val HEADER_X_REQUESTED_WITH = "X-Requested-With"
        private const val HEADER_X_REQUESTED_WITH_VALUE = "XMLHttpRequest"
        private const val HEADER_HQO_APP_ID = "HqO-App-ID"
        private const val HEADER_HQO_APP_ID_VALUE = "1"
        private const val HEADER_HQO_BUILDING_UUID = "HqO-Building-UUID"
        private const val HEADER_HQO_APP_BRAND = "HqO-App-Brand"
        private const val HEADER_HQO_APP_VERSION = "HqO-App-Version"
        private const val HEADER_HQO_APP_UUID = "HqO-App-UUID"
        private const val HEADER_HQO_APP_INSTANCE_UUID = "HqO-App-Instance-UUID"
        private const val HEADER_HQO_TRACE_ID = "Hqo-Trace-Id"
        private const val HEADER_HQO_DEVICE_OS = "HqO-Device-OS"
        private const val HEADER_HQO_DEVICE_MAKE = "HqO-Device-Make"
        private const val HEADER_HQO_DEVICE_MODEL = "HqO-Device-Model"
        private const val HEADER_HQO_DEVICE_VERSION = "HqO-Device-Version"
        private const val HEADER_HQO_DEVICE_OS_VERSION = "HqO-Device-OS-Version"
        private const val HEADER_HQO_DEVICE_CARRIER = "HqO-Device-Carrier"
    }
}
