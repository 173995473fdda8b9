/*
 * Pairs an optional token string with an optional PaymentCardMethod, serialized under matching
 * JSON names.
 */
package com.brilatix.app.data.payments.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PaymentCardMethodData(
    @Json(name = "token") var token: String?,
    @Json(name = "paymentMethod") var paymentMethod: PaymentCardMethod?
)
