package com.brilatix.services

import com.brilatix.core.data.repository.Resource
import com.brilatix.entities.wallet.WalletDataEntity
import io.reactivex.Observable

interface WalletRepository {

    /**
     * The wallet data inside Resource is nullable, so handle a missing wallet.
     */
    fun loadWallet(): Observable<Resource<WalletDataEntity?>>
}
