/*
 * Declares the Retrofit endpoints for saved payment cards. Listing returns a Single with the
 * cards, while deleting one by id and adding one each return a Completable that reports only
 * success or failure.
 */
package com.brilatix.app.data.payments.services

import com.brilatix.app.data.payments.entities.PaymentAddCard
import com.brilatix.app.data.payments.entities.PaymentCard

import io.reactivex.Completable
import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

interface PaymentsApiService {

    @GET("api/payment-methods")
    fun getPaymentCards(): Single<List<PaymentCard>>

    @DELETE("api/payment-methods/{cardId}")
    fun deletePaymentCard(@Path("cardId") cardId: Long): Completable

    @Headers("Content-Type: application/json")
    @POST("api/payment-methods")
    fun addPaymentCard(@Body request: PaymentAddCard): Completable
}
