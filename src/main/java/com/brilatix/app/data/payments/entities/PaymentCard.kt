package com.brilatix.app.data.payments.entities

import com.brilatix.entities.payment.PaymentCardEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import java.io.Serializable

@JsonClass(generateAdapter = true)
data class PaymentCard(
    @Json(name = "id")
    val id: Long?,
    @Json(name = "user_id")
    val userId: Long?,
    @Json(name = "payment_method_type")
    val paymentMethodType: String?,
    @Json(name = "payment_method_stripe_source_id")
    val paymentMethodStripeSourceId: Int?,
    @Json(name = "payment_token")
    val paymentToken: String?,
    @Json(name = "payment_method_tokenization_method")
    val paymentMethodTokenizationMethod: String?,
    @Json(name = "payment_method_name")
    val paymentMethodName: String?,
    @Json(name = "payment_method_address_city")
    val paymentMethodAddressCity: String?,
    @Json(name = "payment_method_address_country")
    val paymentMethodAddressCountry: String?,
    @Json(name = "payment_method_address_line1")
    val paymentMethodAddressLine1: String?,
    @Json(name = "payment_method_address_line2")
    val paymentMethodAddressLine2: String?,
    @Json(name = "payment_method_address_state")
    val paymentMethodAddressState: String?,
    @Json(name = "payment_method_address_zip")
    val paymentMethodAddressZip: String?,
    @Json(name = "payment_method_country")
    val paymentMethodCountry: String?,
    @Json(name = "card_brand")
    val cardBrand: String?,
    @Json(name = "card_last_four")
    val cardLastFour: String?,
    @Json(name = "card_exp_month")
    val cardExpMonth: String?,
    @Json(name = "card_exp_year")
    val cardExpYear: String?,
    @Json(name = "card_id")
    val cardId: String?,
    @Json(name = "payment_gateway_id")
    val paymentGatewayId: Int?,
    @Json(name = "created_at")
    val createdAt: String?,
    @Json(name = "updated_at")
    val updatedAt: String?,
    @Json(name = "deleted_at")
    val deletedAt: String?
): Serializable {

    // Arguments are passed by position, so their order must match the PaymentCardEntity
    // constructor. Swapping two fields of the same type, such as cardExpMonth and cardExpYear,
    // would still compile. Values, nulls included, are copied as they are, and dates and expiry
    // are not parsed.
    fun toDomainEntity() =
        PaymentCardEntity(
            id,
            userId,
            paymentMethodType,
            paymentMethodStripeSourceId,
            paymentToken,
            paymentMethodTokenizationMethod,
            paymentMethodName,
            paymentMethodAddressCity,
            paymentMethodAddressCountry,
            paymentMethodAddressLine1,
            paymentMethodAddressLine2,
            paymentMethodAddressState,
            paymentMethodAddressZip,
            paymentMethodCountry,
            cardBrand,
            cardLastFour,
            cardExpMonth,
            cardExpYear,
            cardId,
            paymentGatewayId,
            createdAt,
            updatedAt,
            deletedAt
        )
}
