/*
 * Retrofit endpoint that fetches the current user's wallet as a single RxJava emission.
 */
package com.brilatix.app.data.wallet.services

import com.brilatix.app.data.wallet.entities.WalletData
import io.reactivex.Single
import retrofit2.http.GET

interface WalletApiService {

    @GET("api/users/current/wallet")
    fun getWallet(): Single<WalletData>
}
