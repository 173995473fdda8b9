/*
 * Exposes an SsoRepository to whatever implements this interface.
 */
package com.brilatix.app.data.sso.di

import com.brilatix.services.SsoRepository

interface SsoInjectionsProvider {
    fun ssoRepository(): SsoRepository
}
