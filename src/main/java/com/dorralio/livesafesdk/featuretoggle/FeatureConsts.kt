/*
 * Fixed feature ids with readable names, put into namepairs at init. lookupPlainTextName maps a
 * known id to its name.
 */
package com.dorralio.livesafesdk.featuretoggle

object FeatureConsts {
    val namepairs = HashMap<String,String>()
    const val safedrive = "c39e9d1e-9958-11e7-852a-06783ada4181"
    const val cardHomeScreen = "8b26f077-a8bf-4e41-8995-c815c98bc9a7"
    const val tipSubmitBypassRegistration = "5f42f535-6ea8-447c-8a97-604f6abc1549"

    init {
        namepairs[safedrive] = "SafeDrive-v2"
        namepairs[cardHomeScreen] = "Card Home Screen"
        namepairs[tipSubmitBypassRegistration] = "Tip Submit Bypass Registration"
    }
    /**
     * Unknown ids come back unchanged, so "abc" returns "abc".
     */
    fun lookupPlainTextName(input: String): String {
        return when (input) {
            in namepairs -> return namepairs[input].toString()
            else -> input
        }
    }
}
