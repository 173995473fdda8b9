/*
 * Holds one saved payment card's details as a serializable value in which every field may be null,
 * and converts it into the PaymentCard data type by copying each field across in declaration
 * order. The id-only constructor builds an instance that carries just an identifier.
 */
package com.brilatix.entities.payment

import com.brilatix.app.data.payments.entities.PaymentCard
import java.io.Serializable

/**
 * Because every property is nullable, a partly filled card is valid, and converting it passes
 * those nulls through unchanged.
 */
data class PaymentCardEntity(
    val id: Long?,
    val userId: Long?,
    val paymentMethodType: String?,
    val paymentMethodStripeSourceId: Int?,
    val paymentToken: String?,
    val paymentMethodTokenizationMethod: String?,
    val paymentMethodName: String?,
    val paymentMethodAddressCity: String?,
    val paymentMethodAddressCountry: String?,
    val paymentMethodAddressLine1: String?,
    val paymentMethodAddressLine2: String?,
    val paymentMethodAddressState: String?,
    val paymentMethodAddressZip: String?,
    val paymentMethodCountry: String?,
    val cardBrand: String?,
    val cardLastFour: String?,
    val cardExpMonth: String?,
    val cardExpYear: String?,
    val cardId: String?,
    val paymentGatewayId: Int?,
    val createdAt: String?,
    val updatedAt: String?,
    val deletedAt: String?
): Serializable {

    /**
     * Sets every other property to null, so PaymentCardEntity(42) has id 42 and nothing else.
     */
    constructor(id: Long) : this(
        id, null, null, null, null, null, null,
        null, null, null, null, null, null, null,
        null, null, null, null, null, null,
        null, null, null)

    fun toDataEntity(): PaymentCard {
        // Arguments are positional, so they must follow PaymentCard's parameter order; a
        // reordering would silently swap same-typed values such as the address strings.
        return PaymentCard(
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
}
