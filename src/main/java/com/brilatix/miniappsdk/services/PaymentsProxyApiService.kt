/*
 * Retrofit definition for fetching a list of payments in one GET.
 */
package com.brilatix.miniappsdk.services

import com.brilatix.miniappsdk.data.api.entities.Payment

import io.reactivex.Single

import retrofit2.http.GET

interface PaymentsProxyApiService {
    @GET("url")
    fun getPayments(): Single<List<Payment>>
}
