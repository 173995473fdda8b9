/*
 * Exposes the web identity repository to components depending on this provider.
 */
package com.brilatix.app.data.webidentity.di

import com.brilatix.services.WebIdentityRepository

interface WebIdentityInjectionsProvider {
    fun webIdentityRepository(): WebIdentityRepository
}
