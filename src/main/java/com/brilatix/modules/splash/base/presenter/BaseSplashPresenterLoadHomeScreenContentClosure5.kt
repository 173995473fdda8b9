/*
 * Tests whether a wallet resource is still LOADING; every other status, ERROR included, gives
 * false.
 */
package com.brilatix.modules.splash.base.presenter

import com.brilatix.core.data.repository.Resource
import com.brilatix.core.data.repository.Status
import com.brilatix.entities.wallet.WalletDataEntity
import io.reactivex.functions.Predicate

internal object BaseSplashPresenterLoadHomeScreenContentClosure5 : Predicate<Resource<WalletDataEntity?>> {
    override fun test(wallet: Resource<WalletDataEntity?>) = wallet.status == Status.LOADING
}
