/*
 * Open base holding build-type name constants, reachable unqualified from subclasses such as
 * Configs.
 */
package com.dorralio.livesafesdk.utils

open class Constants {
    companion object {
        const val production = "production"
        const val develop = "develop"
        const val staging = "staging"
        const val fedProd = "fed_prod"
    }
}
