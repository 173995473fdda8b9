/*
 * Package constants and helpers for checking the app environment, all static on the companion.
 * isZensaRixInstalled picks a package constant by build type and delegates to isPackageInstalled;
 * packageName is shared mutable state that GaTrackingModel reads for its bundleId default.
 */
package com.dorralio.analytics

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager

import com.dorralio.livesafesdk.base.ZensaRixSDK
import com.dorralio.livesafesdk.utils.Configs

class PackageHelper {

    companion object {

        const val commercialPackage = "com.zensarix.activites"
        const val federalPackage = "com.zensarix.application.fed_prod"
        const val developPackage = "com.zensarix.application.develop"
        const val stagingPackage = "com.zensarix.application.staging"


        /**
         * Stays null until assigned; GaTrackingModel then falls back to an empty bundleId.
         */
        var packageName: String? = null

        fun isProductionApp(): Boolean {
            // False when the SDK instance or its sdkAuth is null.
            return ZensaRixSDK.getInstance()?.sdkAuth?.isProduction ?: false
        }

        fun isPackageInstalled(packageName: String, packageManager: PackageManager): Boolean {
            // Any found package yields true; NameNotFoundException yields false.
            return try {
                packageManager.getApplicationInfo(packageName, 0).enabled
                true
            } catch (e: PackageManager.NameNotFoundException) {
                false
            }
        }

        fun isZensaRixInstalled(packageManager: PackageManager): Boolean {
            // Any build type outside the three listed yields false without querying the package
            // manager.
            return when (Configs.instance.buildType) {
                "production" -> isPackageInstalled(commercialPackage, packageManager)
                "develop" -> isPackageInstalled(developPackage, packageManager)
                "staging" -> isPackageInstalled(stagingPackage, packageManager)
                else -> false
            }
        }

        fun canIOpenThisIntent(context: Context, intent: Intent): Boolean {
            // True when at least one activity can handle the intent.
            return (intent.resolveActivity(context.packageManager) != null)
        }
    }
}
