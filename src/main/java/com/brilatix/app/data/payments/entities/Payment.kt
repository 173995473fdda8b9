package com.brilatix.app.data.payments.entities

import com.brilatix.entities.payment.PaymentEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class Payment(
    @Json(name = "id") var id: Long,
    @Json(name = "user_id") var userId: Long?,
    @Json(name = "payment_method_type") var paymentMethodType: String? = "",
    @Json(name = "payment_method_stripe_source_id") var paymentMethodStripeSourceId: Int?,
    @Json(name = "payment_method_tokenization_method") var paymentMethodTokenizationMethod: String? = "",
    @Json(name = "payment_method_name") var paymentMethodName: String? = "",
    @Json(name = "payment_method_address_city") var paymentMethodAddressCity: String? = "",
    @Json(name = "payment_method_address_country") var paymentMethodAddressCountry: String? = "",
    @Json(name = "payment_method_address_line1") var paymentMethodAddressLine1: String? = "",
    @Json(name = "payment_method_address_line2") var paymentMethodAddressLine2: String? = "",
    @Json(name = "payment_method_address_state") var paymentMethodAddressState: String? = "",
    @Json(name = "payment_method_address_zip") var paymentMethodAddressZip: String? = "",
    @Json(name = "payment_method_country") var paymentMethodCountry: String? = "",
    @Json(name = "card_brand") var cardBrand: String? = "",
    @Json(name = "card_cvc_check") var cardCvcCheck: String? = "",
    @Json(name = "card_last_four") var cardLastFour: String? = "",
    @Json(name = "card_exp_month") var cardExpMonth: String? = "",
    @Json(name = "card_exp_year") var cardExpYear: String? = "",
    @Json(name = "card_id") var cardId: String? = "",
    @Json(name = "payment_gateway_id") var paymentGatewayId: Int?,
    @Json(name = "payment_token") var paymentToken: String? = "",
    @Json(name = "created_at") var createdAt: String? = "",
    @Json(name = "updated_at") var updatedAt: String? = "",
    @Json(name = "deleted_at") var deletedAt: String? = "",
    @Transient var isDefault: Boolean? = false
) : Serializable {

    // Arguments are positional and follow declaration order, 25 values from id to isDefault. Most
    // neighbours are String?, so swapping two of them would still compile but would put the data
    // in the wrong domain fields.
    fun toDomainEntity(): PaymentEntity {
        return PaymentEntity(
            id,
            userId,
            paymentMethodType,
            paymentMethodStripeSourceId,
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
            cardCvcCheck,
            cardLastFour,
            cardExpMonth,
            cardExpYear,
            cardId,
            paymentGatewayId,
            paymentToken,
            createdAt,
            updatedAt,
            deletedAt,
            isDefault
        )
    }
}
