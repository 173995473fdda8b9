/*
 * Holds one stored payment method as a serializable, immutable value: the owning user, the
 * method's billing address, card details, gateway and token references, and timestamps. It can be
 * built from an id alone, or converted into the data-layer Payment by copying each of its 25
 * properties one-to-one.
 */
package com.brilatix.entities.payment

import com.brilatix.app.data.payments.entities.Payment
import java.io.Serializable

/**
 * Being a data class, equality and hashing compare all 25 properties, not just id. isDefault is
 * nullable, so callers may still pass null explicitly despite the false default.
 */
data class PaymentEntity(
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
    val isDefault: Boolean? = false
) : Serializable {

    /**
     * Builds an entry that carries only an id: the 23 other nullable properties are null and
     * isDefault is false rather than null.
     */
    constructor(id: Long) : this(
        id, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
        null, null, null, null, null, null, false
    )

    /**
     * Named arguments keep the many same-typed String fields from being swapped by position. A
     * property added to this class is dropped here until its mapping is added.
     */
    fun toDataEntity(): Payment = Payment(
        id = this.id,
        userId = this.userId,
        paymentMethodType = this.paymentMethodType,
        paymentMethodStripeSourceId = this.paymentMethodStripeSourceId,
        paymentMethodTokenizationMethod = this.paymentMethodTokenizationMethod,
        paymentMethodName = this.paymentMethodName,
        paymentMethodAddressCity = this.paymentMethodAddressCity,
        paymentMethodAddressCountry = this.paymentMethodAddressCountry,
        paymentMethodAddressLine1 = this.paymentMethodAddressLine1,
        paymentMethodAddressLine2 = this.paymentMethodAddressLine2,
        paymentMethodAddressState = this.paymentMethodAddressState,
        paymentMethodAddressZip = this.paymentMethodAddressZip,
        paymentMethodCountry = this.paymentMethodCountry,
        cardBrand = this.cardBrand,
        cardCvcCheck = this.cardCvcCheck,
        cardLastFour = this.cardLastFour,
        cardExpMonth = this.cardExpMonth,
        cardExpYear = this.cardExpYear,
        cardId = this.cardId,
        paymentGatewayId = this.paymentGatewayId,
        paymentToken = this.paymentToken,
        createdAt = this.createdAt,
        updatedAt = this.updatedAt,
        deletedAt = this.deletedAt,
        isDefault = this.isDefault
    )
}
