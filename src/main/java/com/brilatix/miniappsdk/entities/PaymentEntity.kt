/*
 * Holds one saved payment method as a mutable, serializable value and converts it into the
 * API-layer Payment type. Callers build or edit a PaymentEntity, then call toDataEntity to get a
 * Payment with the same field values.
 */
package com.brilatix.miniappsdk.entities

import com.brilatix.miniappsdk.data.api.entities.Payment
import java.io.Serializable

/**
 * Only id is non-null. isDefault starts as false when omitted but can still be set to null.
 * Equality, hashCode and copy cover all 25 constructor properties.
 */
data class PaymentEntity(
    var id: Long,
    var userId: Long?,
    var paymentMethodType: String?,
    var paymentMethodStripeSourceId: Int?,
    var paymentMethodTokenizationMethod: String?,
    var paymentMethodName: String?,
    var paymentMethodAddressCity: String?,
    var paymentMethodAddressCountry: String?,
    var paymentMethodAddressLine1: String?,
    var paymentMethodAddressLine2: String?,
    var paymentMethodAddressState: String?,
    var paymentMethodAddressZip: String?,
    var paymentMethodCountry: String?,
    var cardBrand: String?,
    var cardCvcCheck: String?,
    var cardLastFour: String?,
    var cardExpMonth: String?,
    var cardExpYear: String?,
    var cardId: String?,
    var paymentGatewayId: Int?,
    var paymentToken: String?,
    var createdAt: String?,
    var updatedAt: String?,
    var deletedAt: String?,
    var isDefault: Boolean? = false
): Serializable {
    /**
     * Reads each property's current value at call time.
     */
    fun toDataEntity(): Payment {
        // Arguments are positional, so they must follow Payment's parameter order. Many
        // neighbouring arguments are String?, so a reordered list would still compile but put
        // values in the wrong fields.
        return Payment(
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
