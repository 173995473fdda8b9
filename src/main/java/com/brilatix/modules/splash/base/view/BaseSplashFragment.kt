/*
 * Supplies shared splash fragment behavior: the loading, localization, color and font hooks are
 * left empty, and once user data is known it sets up analytics and feature flags and then runs a
 * completion callback. initLaunchDarklyAndSegmentAnalytics branches on whether a user with a UUID
 * is present. With one, it gathers device, locale and server details from the system and shared
 * preferences and feeds them to initPendo, startLaunchDarkly, Embrace and sendBrazeIdentify.
 * Without one, it starts the same services with empty data. The companion constants turn the
 * chosen server URL into a region label for Embrace.
 */
package com.brilatix.modules.splash.base.view

import android.content.Context
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import com.google.gson.Gson
import com.brilatix.R
import com.brilatix.core.entities.building.BuildingEntity
import com.brilatix.core.entities.localization.Language
import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.modules.view.fragments.BaseFragment
import com.brilatix.entities.farm.FarmEntity
import com.brilatix.entities.payment.PaymentCardEntity
import com.brilatix.entities.userinfo.UserInfoEntity
import com.brilatix.modules.splash.base.contract.BaseSplashContract
import io.embrace.android.embracesdk.Embrace
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import java.util.Locale

abstract class BaseSplashFragment<PresenterType : BasePresenter, ViewType : BaseView> :
    BaseFragment<PresenterType, ViewType>(), BaseSplashContract.View {

    companion object {
        /**
         * Anchored by matchEntire, group 1 keeps the last label before .sampleapp.example, so the
         * host a.eu.sampleapp.example yields eu. The bare host sampleapp.example has no preceding
         * dot and does not match.
         */
        private val HQO_DOMAIN_REGEX = "^(?:https?:\\/\\/)?([a-zA-Z\\d-]+(\\.)?){0,}((?:\\.)sampleapp\\.example(?:\\/.*)?)".toRegex()
        private const val HQO_DOMAIN_GROUP_NUMBER = 1
        /**
         * Region used when a sampleapp.example host does not match the regex or group 1 is
         * missing.
         */
        private const val HQO_REGION = "www"
        private const val FARM_REGION = "farm"
        private const val DEV_DOMAIN_SUFFIX = ".dev"
        private const val HQO_DOMAIN_SUFFIX = "sampleapp.example"
    }

    /**
     * These hooks are no-ops, so subclasses show no loading state, request no localized text and
     * apply no colors or fonts unless they override them.
     */
    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun getLocalizationKeys(): List<String> = listOf()

    override fun setLocalization(texts: Map<String, String>) {
    }

    override fun applyColors() {
    }

    override fun applyFonts() {
    }

    /**
     * IllegalAccessException can come from the reflective read of Build.VERSION_CODES below;
     * completeCallback runs only if the method reaches its end without throwing.
     */
    @Throws(IllegalAccessException::class)
    override fun initLaunchDarklyAndSegmentAnalytics(
        userInfoEntity: UserInfoEntity?,
        buildingEntity: BuildingEntity?,
        payments: List<PaymentCardEntity>?,
        buildings: List<BuildingEntity>?,
        companyName: String?,
        completeCallback: () -> Unit
    ) {
        val userUuidSegment: String? = userInfoEntity?.uuid
        // Empty string when there is no building or it has no UUID, so later calls always get a
        // non-null value.
        val buildingUuid = buildingEntity?.uuid.orEmpty()

        // Identified tracking needs both a user and its UUID; a user without a UUID takes the
        // anonymous branch.
        if (userInfoEntity != null && userUuidSegment != null) {
            initAppboy()
            // Scans Build.VERSION_CODES for the first int constant equal to the running SDK_INT
            // and uses its name, or UNKNOWN when none matches. getInt ignores its receiver
            // argument because these fields are static.
            val version =
                Build.VERSION_CODES::class.java.fields.firstOrNull { it.type == Int::class.javaPrimitiveType && it.getInt(Build.VERSION_CODES::class) == Build.VERSION.SDK_INT }?.name
                    ?: "UNKNOWN"
            val telephonyManager =
                requireContext().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // Stored values are JSON strings read back with Gson; a malformed string would throw
            // from fromJson and skip the callback.
            val selectedFarm: FarmEntity? =
                sharedPreferences.getString("selected_farm", null)
                    ?.let { Gson().fromJson(it, FarmEntity::class.java) }
            val whiteLabelBaseUrl: String? =
                sharedPreferences.getString("whitelabelBaseUrl", null)
            val defaultBaseUrl: String = requireContext().getString(R.string.default_server_base_url)
            val selectedAppLanguage = sharedPreferences.getString(
                "selected_language", null
            )?.let { Gson().fromJson(it, Language::class.java) }
            // A saved language's code takes priority over the device's default locale tag.
            val languageTag = selectedAppLanguage?.languageCode ?: Locale.getDefault().toLanguageTag()
            val whitelabel = "DEMOBRAND"

            val metaData = mapOf(
                "app_whitelabel" to whitelabel,
                "app_uuid" to Settings.Secure.getString(requireContext().contentResolver,
                    Settings.Secure.ANDROID_ID),
                "app_version"  to "1.0",
                "device_carrier" to telephonyManager.networkOperatorName,
                "device_family" to Build.MANUFACTURER,
                "device_model" to Build.MODEL,
                "device_name" to Build.DEVICE,
                "os_name" to "Android",
                "os_version" to "$version - ${Build.VERSION.RELEASE}"
            )

            val accountData = mapOf(
                "company_uuid" to userInfoEntity.companyUuid,
                "company_name" to companyName,
                "building_uuid" to buildingEntity?.uuid,
                "building_name" to buildingEntity?.name,
                "building_locale" to languageTag
            )
            // Server precedence is the selected farm's URL, then the white-label URL, then the
            // bundled default.
            val baseUrl = selectedFarm?.url ?: whiteLabelBaseUrl ?: defaultBaseUrl
            val appendTestEmailSuffix =
                !baseUrl.startsWith(requireContext().getString(R.string.default_production_server_base_url))
                        && !baseUrl.startsWith(requireContext().getString(R.string.default_ffm_production_server_base_url))
            // Only the Pendo ID gets this suffix. For UUID abc on a non-production server it
            // becomes abc-test, while LaunchDarkly and Embrace still receive abc.
            val userProfileDataId = if (appendTestEmailSuffix) "$userUuidSegment-test" else userUuidSegment

            initPendo(
                userProfileDataId,
                metaData,
                accountData
            )

            // The user's default building UUID is passed alongside the given building's UUID, and
            // either one may be empty.
            val bldgUuid = userInfoEntity.defaultBuildingUuid.orEmpty()
            startLaunchDarkly(
                userUuidSegment,
                buildingUuid,
                bldgUuid,
                userInfoEntity.email.orEmpty(),
                "YOUR_LAUNCHDARKLY_MOBILE_KEY"
            )
            Embrace.getInstance().setUserIdentifier(userUuidSegment)
            Embrace.getInstance().setUserEmail(userInfoEntity.email)
            Embrace.getInstance().setUsername(userInfoEntity.firstName.orEmpty() + " " + userInfoEntity.lastName.orEmpty())
            Embrace.getInstance().addSessionProperty(whitelabel, "whitelabel", false)
            Embrace.getInstance().addSessionProperty("V2", "appIteration", false)
            // An unparsable base URL yields null, and then no region property is set.
            baseUrl.toHttpUrlOrNull()?.let { httpUrl ->
                val region = when {
                    // For example, host eu.sampleapp.example gives region eu, a host ending in
                    // .dev gives farm, and any other host is used unchanged.
                    httpUrl.host.endsWith(HQO_DOMAIN_SUFFIX) -> HQO_DOMAIN_REGEX.matchEntire(httpUrl.host)?.groupValues?.getOrNull(
                        HQO_DOMAIN_GROUP_NUMBER)
                            ?: HQO_REGION
                    httpUrl.host.endsWith(DEV_DOMAIN_SUFFIX) -> FARM_REGION
                    else -> httpUrl.host
                }
                Embrace.getInstance().addSessionProperty(region, "region", false)
            }

            // The map holds non-null Any values, so nullable user fields fall back to empty
            // strings, 0, false or empty arrays, and lists are sent as arrays.
            val attributes = mutableMapOf<String, Any>(
                "user_company_id" to (userInfoEntity.companyUuid ?: ""),
                "user_company_name" to (companyName ?: "ExampleCo"),
                "primaryBuildingId" to buildingUuid,
                "primaryBuildingName" to (buildingEntity?.name ?: ""),
                "app_uuid" to Settings.Secure.getString(requireContext().contentResolver, Settings.Secure.ANDROID_ID),
                "app_version" to "1.0",
                "device_family" to Build.MANUFACTURER,
                "device_model" to Build.MODEL,
                "device_name" to Build.DEVICE,
                "os_name" to "Android",
                "os_version" to "$version - ${Build.VERSION.RELEASE}",
                "device_name" to Build.DEVICE,
                "internalUserId" to userInfoEntity.id,
                "uuid" to userUuidSegment,
                "name" to "${userInfoEntity.firstName.orEmpty()} ${userInfoEntity.lastName.orEmpty()}",
                "countryCode" to (userInfoEntity.state.orEmpty()),
                "region" to (userInfoEntity.state ?: ""),
                "city" to (userInfoEntity.city ?: ""),
                "signUpDate" to (userInfoEntity.createdAt ?: ""),
                "companyUuid" to (userInfoEntity.companyUuid ?: ""),
                "jobTitle" to (userInfoEntity.jobTitle ?: ""),
                "phone" to (userInfoEntity.phone ?: ""),
                "zipCode" to (userInfoEntity.zipCode ?: ""),
                "hidUserId" to (userInfoEntity.hidUserId ?: ""),
                "verified" to (userInfoEntity.confirmed ?: 0),
                "test" to (userInfoEntity.test ?: 0),
                "stripeCustomerId" to (userInfoEntity.stripeCustomerId ?: ""),
                "deletedAt" to (userInfoEntity.deletedAt ?: ""),
                "signUpAppBrand" to (userInfoEntity.signUpAppBrand ?: ""),
                "roles" to (userInfoEntity.roles?.map { it.name }?.toTypedArray() ?: emptyArray()),
                "whitelabel" to (userInfoEntity.hqo ?: false),
                "buildingLocale" to languageTag,
                "totalBuildings" to (buildings?.size ?: 0),
                "buildingUuids" to (buildings?.map { it.uuid }?.toTypedArray() ?: emptyArray()),
                "buildingName" to (buildings?.map { it.name }?.toTypedArray() ?: emptyArray()),
                "activeAppBrand" to "demobrand",
                "activePaymentTypes" to (payments?.map { it.cardBrand }?.toTypedArray() ?: emptyArray())
            )

            // Braze identification comes last in this branch, after Pendo, LaunchDarkly and
            // Embrace have been set up.
            sendBrazeIdentify(
                userUuidSegment, userInfoEntity.firstName, userInfoEntity.lastName, userInfoEntity.email, attributes)
        } else {
            // Anonymous path: the same services start with a null Pendo ID, empty metadata and an
            // empty user key, but building data is still passed when present.
            initAppboy()
            initPendo(null, mapOf(), mapOf())
            val bldgUuid = userInfoEntity?.defaultBuildingUuid.orEmpty()
            startLaunchDarkly(
                "",
                buildingUuid,
                bldgUuid,
                userInfoEntity?.email.orEmpty(),
                "YOUR_LAUNCHDARKLY_MOBILE_KEY"
            )
        }

        // Called once on either path, after the setup calls above have returned.
        completeCallback()
    }

    /**
     * Delegates to the inherited checkSsoSignInFlag.
     */
    override fun getSsoSignInFlag() = checkSsoSignInFlag()
}
