/*
 * Models a JSON payload of errors, validation and payment method data, and flattens the nested
 * payment method into a PaymentAddCardEntity for the domain layer.
 */
package com.brilatix.app.data.payments.entities

import com.brilatix.entities.payment.PaymentAddCardEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class PaymentCardScript(
    @Json(name = "errors")
    var errors: List<PaymentCardError>?,
    @Json(name = "validation")
    var validation: PaymentCardValidation?,
    @Json(name = "paymentMethodData")
    var paymentMethodData: PaymentCardMethodData?
) : Serializable {
    /**
     * Every value is read through safe calls, so a null paymentMethodData or paymentMethod turns
     * each card field into null instead of throwing. Month and year become decimal strings, so
     * month 7 becomes "7", not "07".
     */
    fun toPaymentAddCardEntity(): PaymentAddCardEntity {
        // The arguments are positional, so their order must match the parameter order of
        // PaymentAddCard. The third argument is a fixed provider name that is not read from the
        // payload.
        return PaymentAddCard(
            paymentMethodData?.paymentMethod?.paymentMethodType,
            paymentMethodData?.paymentMethod?.token,
            "Spreedly",
            paymentMethodData?.paymentMethod?.fullName,
            paymentMethodData?.paymentMethod?.city,
            paymentMethodData?.paymentMethod?.country,
            paymentMethodData?.paymentMethod?.address1,
            paymentMethodData?.paymentMethod?.address2,
            paymentMethodData?.paymentMethod?.state,
            paymentMethodData?.paymentMethod?.zip,
            paymentMethodData?.paymentMethod?.country,
            paymentMethodData?.paymentMethod?.cardType,
            paymentMethodData?.paymentMethod?.lastFourDigits,
            paymentMethodData?.paymentMethod?.month?.toString(),
            paymentMethodData?.paymentMethod?.year?.toString(),
        ).toDomainEntity()
    }
}
