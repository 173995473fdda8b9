package com.brilatix.app.data.payments.entities

import com.brilatix.entities.payment.PaymentAddCardEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class PaymentAddCard(
    @Json(name = "payment_method_type") val paymentMethodType: String?,
    @Json(name = "payment_token") val paymentToken: String?,
    @Json(name = "payment_method_tokenization_method") val paymentMethodTokenizationMethod: String?,
    @Json(name = "payment_method_name") val paymentMethodName: String?,
    @Json(name = "payment_method_address_city") val paymentMethodAddressCity: String?,
    @Json(name = "payment_method_address_country") val paymentMethodAddressCountry: String?,
    @Json(name = "payment_method_address_line1") val paymentMethodAddressLine1: String?,
    @Json(name = "payment_method_address_line2") val paymentMethodAddressLine2: String?,
    @Json(name = "payment_method_address_state") val paymentMethodAddressState: String?,
    @Json(name = "payment_method_address_zip") val paymentMethodAddressZip: String?,
    @Json(name = "payment_method_country") val paymentMethodCountry: String?,
    @Json(name = "card_brand") val cardBrand: String?,
    @Json(name = "card_last_four") val cardLastFour: String?,
    @Json(name = "card_exp_month") val cardExpMonth: String?,
    @Json(name = "card_exp_year") val cardExpYear: String?
) : Serializable {
    /**
     * Copies each of the fifteen fields one-for-one by name and checks none of them. Null or empty
     * values pass straight through, so any validation falls to the caller or the domain side.
     */
    fun toDomainEntity(): PaymentAddCardEntity =
        PaymentAddCardEntity(
            paymentMethodType = paymentMethodType,
            paymentToken = paymentToken,
            paymentMethodTokenizationMethod = paymentMethodTokenizationMethod,
            paymentMethodName = paymentMethodName,
            paymentMethodAddressCity = paymentMethodAddressCity,
            paymentMethodAddressCountry = paymentMethodAddressCountry,
            paymentMethodAddressLine1 = paymentMethodAddressLine1,
            paymentMethodAddressLine2 = paymentMethodAddressLine2,
            paymentMethodAddressState = paymentMethodAddressState,
            paymentMethodAddressZip = paymentMethodAddressZip,
            paymentMethodCountry = paymentMethodCountry,
            cardBrand = cardBrand,
            cardLastFour = cardLastFour,
            cardExpMonth = cardExpMonth,
            cardExpYear = cardExpYear
        )
}
