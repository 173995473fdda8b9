package com.ixtarex.stidcontroller.di

import okhttp3.Interceptor

interface StidApiServiceInfoProvider {
  /**
   * JvmSuppressWildcards keeps the Java signature as List<Interceptor>, not List<? extends
   * Interceptor>.
   */
  fun getInterceptors(): List<@JvmSuppressWildcards Interceptor>
  fun getBaseUrl(): String
  fun isDebug(): Boolean
}
