/*
 * Room DAO for the payment table. saveResource and readResource wrap the generated insert and
 * select. The other members set the default card and clear the table.
 */
package com.brilatix.app.data.payments.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.brilatix.app.data.payments.database.entities.PaymentDb

@Dao
abstract class PaymentDao {

    /**
     * With REPLACE, a row whose primary key already exists is overwritten. One row id is returned
     * for each input, in the same order.
     */
    fun saveResource(payments: List<PaymentDb>): List<Long> = insertPayments(payments)

    /**
     * Each access to payments runs the query again. Each row is copied field by field into a new
     * PaymentDb. An empty table throws NullPointerException instead of returning an empty list, so
     * callers must catch it.
     */
    fun readResource(): List<PaymentDb> = payments.run {
        map {
            PaymentDb(
                id = it.id,
                userId = it.userId,
                paymentMethodType = it.paymentMethodType,
                paymentMethodStripeSourceId = it.paymentMethodStripeSourceId,
                paymentMethodTokenizationMethod = it.paymentMethodTokenizationMethod,
                paymentMethodName = it.paymentMethodName,
                paymentMethodAddressCity = it.paymentMethodAddressCity,
                paymentMethodAddressCountry = it.paymentMethodAddressCountry,
                paymentMethodAddressLine1 = it.paymentMethodAddressLine1,
                paymentMethodAddressLine2 = it.paymentMethodAddressLine2,
                paymentMethodAddressState = it.paymentMethodAddressState,
                paymentMethodAddressZip = it.paymentMethodAddressZip,
                paymentMethodCountry = it.paymentMethodCountry,
                cardBrand = it.cardBrand,
                cardCvcCheck = it.cardCvcCheck,
                cardLastFour = it.cardLastFour,
                cardExpMonth = it.cardExpMonth,
                cardExpYear = it.cardExpYear,
                cardId = it.cardId,
                paymentGatewayId = it.paymentGatewayId,
                paymentToken = it.paymentToken,
                createdAt = it.createdAt,
                updatedAt = it.updatedAt,
                deletedAt = it.deletedAt,
                defaultIs = it.defaultIs
            )}
            .ifEmpty { throw NullPointerException("Database does not contain required data") }
    }

    @get:Query("select * from payment")
    abstract val payments: List<PaymentDb>

    /**
     * Returns null when no row is flagged as default. If several rows are flagged, only one of
     * them is returned.
     */
    @get:Query("select * from payment WHERE default_is = 1 LIMIT 1")
    abstract val defaultCard: PaymentDb?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertPayments(payments: List<PaymentDb>): List<Long>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertPayment(payment: PaymentDb): Long

    /**
     * One statement rewrites every row: the row with the given id gets 1 and all others get 0.
     * With an unknown id, such as 99 when only ids 1 and 2 exist, no card remains default.
     */
    @Query("UPDATE payment SET default_is = CASE WHEN id = :cardId THEN 1 ELSE 0 END")
    abstract fun setDefaultCard(cardId: Long)

    @Query("delete from payment")
    abstract fun clearPaymentsDatabase()
}
