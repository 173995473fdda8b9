/*
 * Holds a card validation result whose seven properties are all nullable, so any key absent from
 * the JSON becomes null; Moshi reads and writes it through a generated adapter.
 */
package com.brilatix.app.data.payments.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PaymentCardValidation(
    @Json(name = "activeElement") var activeElement: String?,
    @Json(name = "cardType") var cardType: String?,
    @Json(name = "validNumber") var validNumber: Boolean?,
    @Json(name = "numberLength") var numberLength: Int?,
    @Json(name = "validCvv") var validCvv: Boolean?,
    @Json(name = "cvvLength") var cvvLength: Int?,
    @Json(name = "luhnValid") var luhnValid: Boolean?
)
