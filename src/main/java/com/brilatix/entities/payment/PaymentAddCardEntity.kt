/*
 * Carries a tokenized payment method's billing address and card summary as Serializable nullable
 * strings, and maps them one-to-one into the data-layer PaymentAddCard.
 */
package com.brilatix.entities.payment

import com.brilatix.app.data.payments.entities.PaymentAddCard
import java.io.Serializable

/**
 * Every field is a nullable String, including expiry month and year, so no format or presence
 * check happens here.
 */
data class PaymentAddCardEntity(
    val paymentMethodType: String?,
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
) : Serializable {

    /**
     * Arguments are positional in declaration order, so reordering either this class or
     * PaymentAddCard silently swaps same-typed values.
     */
    fun toDataEntity() = PaymentAddCard(
        paymentMethodType,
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
        cardExpYear
    )
}
