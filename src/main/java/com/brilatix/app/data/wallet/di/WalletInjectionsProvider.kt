/*
 * Exposes the wallet repository to code that obtains dependencies through an interface.
 */
package com.brilatix.app.data.wallet.di

import com.brilatix.services.WalletRepository

interface WalletInjectionsProvider {

    fun walletRepository(): WalletRepository
}
