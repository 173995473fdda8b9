/*
 * Pairs each supported currency with its ISO 4217 numeric code.
 */
package com.brilatix.miniappsdk.data.api.entities

enum class Currency(val value: Int) {
    USD(840),
    CAD(124),
    GBP(826),
    EUR(978),
}
