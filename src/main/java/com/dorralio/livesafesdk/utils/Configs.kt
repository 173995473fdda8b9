/*
 * Exposes one shared Configs instance whose build type always reports the production constant.
 */
package com.dorralio.livesafesdk.utils

class Configs : Constants() {

    companion object {
        private var configs = Configs()
        @JvmStatic
        val instance: Configs
            get() = configs
    }

    val buildType: String
        get() = production

}
