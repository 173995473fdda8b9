/*
 * Maps a wallet error to a Resource with ERROR status, null data and the throwable kept, so the
 * failure becomes an ordinary value.
 */
package com.brilatix.modules.splash.base.presenter

import com.brilatix.core.data.repository.Resource
import com.brilatix.core.data.repository.Status
import com.brilatix.entities.wallet.WalletDataEntity
import io.reactivex.functions.Function

internal object BaseSplashPresenterLoadHomeScreenContentClosure6 : Function<Throwable, Resource<WalletDataEntity?>> {
    override fun apply(throwable: Throwable) = Resource<WalletDataEntity?>(Status.ERROR, null, throwable)
}
