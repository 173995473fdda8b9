package com.brilatix.app.data.payments.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import java.io.Serializable

/**
 * A card as the tokenizing vault returns it inside PaymentCardMethodData; every key may be absent.
 */
@JsonClass(generateAdapter = true)
data class PaymentCardMethod(
    @Json(name = "token") val token: String? = null,
    @Json(name = "created_at") val createdAt: String? = null,
    @Json(name = "updated_at") val updatedAt: String? = null,
    @Json(name = "email") val email: String? = null,
    @Json(name = "data") val data: String? = null,
    @Json(name = "storage_state") val storageState: String? = null,
    @Json(name = "test") val test: Boolean? = null,
    @Json(name = "metadata") val metadata: String? = null,
    @Json(name = "callback_url") val callbackUrl: String? = null,
    @Json(name = "last_four_digits") val lastFourDigits: String? = null,
    @Json(name = "first_six_digits") val firstSixDigits: String? = null,
    @Json(name = "card_type") val cardType: String? = null,
    @Json(name = "full_name") val fullName: String? = null,
    @Json(name = "first_name") val firstName: String? = null,
    @Json(name = "last_name") val lastName: String? = null,
    @Json(name = "month") val month: Int? = null,
    @Json(name = "year") val year: Int? = null,
    @Json(name = "address1") val address1: String? = null,
    @Json(name = "address2") val address2: String? = null,
    @Json(name = "city") val city: String? = null,
    @Json(name = "state") val state: String? = null,
    @Json(name = "zip") val zip: String? = null,
    @Json(name = "country") val country: String? = null,
    @Json(name = "phone_number") val phoneNumber: String? = null,
    @Json(name = "company") val company: String? = null,
    @Json(name = "eligible_for_card_updater") val eligibleForCardUpdater: Boolean? = null,
    @Json(name = "shipping_address1") val shippingAddress1: String? = null,
    @Json(name = "shipping_address2") val shippingAddress2: String? = null,
    @Json(name = "shipping_city") val shippingCity: String? = null,
    @Json(name = "shipping_state") val shippingState: String? = null,
    @Json(name = "shipping_zip") val shippingZip: String? = null,
    @Json(name = "shipping_country") val shippingCountry: String? = null,
    @Json(name = "shipping_phone_number") val shippingPhoneNumber: String? = null,
    @Json(name = "payment_method_type") val paymentMethodType: String? = null,
    @Json(name = "errors") val errors: List<PaymentCardError>? = null,
    @Json(name = "fingerprint") val fingerprint: String? = null,
    @Json(name = "verification_value") val verificationValue: String? = null,
    @Json(name = "number") val number: String? = null
) : Serializable
