/*
 * Exposes the traits repository to components that depend on this provider.
 */
package com.brilatix.app.data.traits.di

import com.brilatix.services.TraitsRepository

interface TraitInjectionsProvider {

    fun traitsRepository(): TraitsRepository
}
