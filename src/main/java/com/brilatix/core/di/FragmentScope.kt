/*
 * Declares a javax.inject scope annotation kept at runtime, the fragment-named counterpart of
 * ActivityScope.
 */
package com.brilatix.core.di

import javax.inject.Scope

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class FragmentScope
