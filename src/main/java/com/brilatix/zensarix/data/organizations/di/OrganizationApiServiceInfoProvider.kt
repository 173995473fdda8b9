/*
 * Supplies the base URL, debug flag, interceptors and Moshi adapters for the organization API
 * client.
 */
package com.brilatix.zensarix.data.organizations.di

import okhttp3.Interceptor

interface OrganizationApiServiceInfoProvider {

    val baseUrl: String

    val isDebug: Boolean

    val interceptors: List<Interceptor>

    val moshiAdapters: List<Any>
}
