/*
 * Exposes the shuttle repository to anything that obtains dependencies through this interface.
 */
package com.brilatix.app.data.shuttle.di

import com.brilatix.services.ShuttleRepository

interface ShuttleInjectionsProvider {
    fun shuttleRepository(): ShuttleRepository
}
