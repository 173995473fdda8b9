/*
 * Exposes the factory that builds the request-access subcomponent from a fragment.
 */
package com.brilatix.mobileaccess.modules.requestaccess.di

interface RequestAccessInjectionsProvider {

    fun requestAccessComponent(): RequestAccessComponent.Factory
}
