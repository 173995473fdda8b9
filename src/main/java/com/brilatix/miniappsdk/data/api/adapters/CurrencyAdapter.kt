/*
 * Moshi writes each Currency as its Int value; no reading conversion is declared here.
 */
package com.brilatix.miniappsdk.data.api.adapters

import com.brilatix.miniappsdk.data.api.entities.Currency
import com.squareup.moshi.ToJson

internal class CurrencyAdapter {

    @ToJson
    fun toJson(currency: Currency): Int = currency.value
}
