package com.brilatix.app.data.payments.database.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.brilatix.app.data.payments.entities.Payment
import com.brilatix.entities.payment.PaymentEntity

@Entity(tableName = "payment")
class PaymentDb(
    @PrimaryKey
    val id: Long,
    @ColumnInfo(name = "user_id")
    val userId: Long?,
    @ColumnInfo(name = "payment_method_type")
    val paymentMethodType: String?,
    @ColumnInfo(name = "payment_method_stripe_source_id")
    val paymentMethodStripeSourceId: Int?,
    @ColumnInfo(name = "payment_method_tokenization_method")
    val paymentMethodTokenizationMethod: String?,
    @ColumnInfo(name = "payment_method_name")
    val paymentMethodName: String?,
    @ColumnInfo(name = "payment_method_address_city")
    val paymentMethodAddressCity: String?,
    @ColumnInfo(name = "payment_method_address_country")
    val paymentMethodAddressCountry: String?,
    @ColumnInfo(name = "payment_method_address_line1")
    val paymentMethodAddressLine1: String?,
    @ColumnInfo(name = "payment_method_address_line2")
    val paymentMethodAddressLine2: String?,
    @ColumnInfo(name = "payment_method_address_state")
    val paymentMethodAddressState: String?,
    @ColumnInfo(name = "payment_method_address_zip")
    val paymentMethodAddressZip: String?,
    @ColumnInfo(name = "payment_method_country")
    val paymentMethodCountry: String?,
    @ColumnInfo(name = "card_brand")
    val cardBrand: String?,
    @ColumnInfo(name = "card_cvc_check")
    val cardCvcCheck: String?,
    @ColumnInfo(name = "card_last_four")
    val cardLastFour: String?,
    @ColumnInfo(name = "card_exp_month")
    val cardExpMonth: String?,
    @ColumnInfo(name = "card_exp_year")
    val cardExpYear: String?,
    @ColumnInfo(name = "card_id")
    val cardId: String?,
    @ColumnInfo(name = "payment_gateway_id")
    val paymentGatewayId: Int?,
    @ColumnInfo(name = "payment_token")
    val paymentToken: String?,
    @ColumnInfo(name = "created_at")
    val createdAt: String?,
    @ColumnInfo(name = "updated_at")
    val updatedAt: String?,
    @ColumnInfo(name = "deleted_at")
    val deletedAt: String?,
    @ColumnInfo(name = "default_is")
    val defaultIs: Boolean?
) {
    // The default flag comes only from the isDefault argument, never from the Payment. If the
    // caller leaves it out, the row is stored with default_is = false. For example,
    // PaymentDb(payment) always writes false, even if the payment was the default one.
    @Ignore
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

    // Copies each column straight back into a Payment. defaultIs is passed through unchanged, so a
    // NULL default_is stays null here. For example, PaymentDb(p, true).toDataEntity() gives a
    // Payment with isDefault = true.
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

    // This matches toDataEntity except for the default flag. Here `defaultIs ?: false` makes a
    // NULL default_is column come out as false, so the domain object always carries a concrete
    // Boolean. For example, a row with default_is NULL maps to isDefault = false.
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
