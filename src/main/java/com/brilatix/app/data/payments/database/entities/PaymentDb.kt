package com.brilatix.app.data.payments.database.entities

import com.brilatix.app.data.payments.entities.Payment
import com.brilatix.entities.payment.PaymentEntity

/**
 * Stored form of a payment method, one field per column. Every field except id is nullable, so
 * rows with partial card or address data can be saved without failing.
 */
class PaymentDb(
    val id: Long,
    val userId: Long?,
    val paymentMethodType: String?,
    val paymentMethodStripeSourceId: Int?,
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
    val cardCvcCheck: String?,
    val cardLastFour: String?,
    val cardExpMonth: String?,
    val cardExpYear: String?,
    val cardId: String?,
    val paymentGatewayId: Int?,
    val paymentToken: String?,
    val createdAt: String?,
    val updatedAt: String?,
    val deletedAt: String?,
    val defaultIs: Boolean?
) {
    /**
     * Builds a row from an API payment. The default flag is not taken from the payment but from
     * isDefault, which is false when omitted, so a caller storing the default method must pass
     * true explicitly or the stored row will not be marked default.
     */
    constructor(payment: Payment, isDefault: Boolean = false) : this(
        id = payment.id,
        userId = payment.userId,
        paymentMethodType = payment.paymentMethodType,
        paymentMethodStripeSourceId = payment.paymentMethodStripeSourceId,
        paymentMethodTokenizationMethod = payment.paymentMethodTokenizationMethod,
        paymentMethodName = payment.paymentMethodName,
        paymentMethodAddressCity = payment.paymentMethodAddressCity,
        paymentMethodAddressCountry = payment.paymentMethodAddressCountry,
        paymentMethodAddressLine1 = payment.paymentMethodAddressLine1,
        paymentMethodAddressLine2 = payment.paymentMethodAddressLine2,
        paymentMethodAddressState = payment.paymentMethodAddressState,
        paymentMethodAddressZip = payment.paymentMethodAddressZip,
        paymentMethodCountry = payment.paymentMethodCountry,
        cardBrand = payment.cardBrand,
        cardCvcCheck = payment.cardCvcCheck,
        cardLastFour = payment.cardLastFour,
        cardExpMonth = payment.cardExpMonth,
        cardExpYear = payment.cardExpYear,
        cardId = payment.cardId,
        paymentGatewayId = payment.paymentGatewayId,
        paymentToken = payment.paymentToken,
        createdAt = payment.createdAt,
        updatedAt = payment.updatedAt,
        deletedAt = payment.deletedAt,
        defaultIs = isDefault
    )

    /**
     * Converts back to the data-layer Payment. Every field is copied as stored, including a null
     * defaultIs.
     */
    fun toDataEntity(): Payment {
        return Payment(
            id = id,
            userId = userId,
            paymentMethodType = paymentMethodType,
            paymentMethodStripeSourceId = paymentMethodStripeSourceId,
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
            cardCvcCheck = cardCvcCheck,
            cardLastFour = cardLastFour,
            cardExpMonth = cardExpMonth,
            cardExpYear = cardExpYear,
            cardId = cardId,
            paymentGatewayId = paymentGatewayId,
            paymentToken = paymentToken,
            createdAt = createdAt,
            updatedAt = updatedAt,
            deletedAt = deletedAt,
            isDefault = defaultIs
        )
    }

    /**
     * Maps to the domain model. A null defaultIs becomes false here, so callers of PaymentEntity
     * never see an unknown default state, while toDataEntity passes the null through unchanged.
     */
    fun toDomainEntity(): PaymentEntity {
        return PaymentEntity(
            id = id,
            userId = userId,
            paymentMethodType = paymentMethodType,
            paymentMethodStripeSourceId = paymentMethodStripeSourceId,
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
            cardCvcCheck = cardCvcCheck,
            cardLastFour = cardLastFour,
            cardExpMonth = cardExpMonth,
            cardExpYear = cardExpYear,
            cardId = cardId,
            paymentGatewayId = paymentGatewayId,
            paymentToken = paymentToken,
            createdAt = createdAt,
            updatedAt = updatedAt,
            deletedAt = deletedAt,
            isDefault = defaultIs ?: false
        )
    }
}
