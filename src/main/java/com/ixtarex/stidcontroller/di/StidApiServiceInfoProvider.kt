/*
 * Supplies network settings: interceptors, an optional base URL and a debug flag.
 */
package com.ixtarex.stidcontroller.di

import okhttp3.Interceptor

interface StidApiServiceInfoProvider {
  val interceptors: List<@JvmSuppressWildcards Interceptor>
  val baseUrl: String?
  val isDebug: Boolean
}
