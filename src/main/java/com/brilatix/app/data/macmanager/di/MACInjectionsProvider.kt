/*
 * Exposes the MAC repository so other components can obtain it.
 */
package com.brilatix.app.data.macmanager.di

import com.brilatix.services.MACRepository

interface MACInjectionsProvider {
    fun macRepository(): MACRepository
}
