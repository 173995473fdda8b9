/*
 * Adds no members; it only exposes GenericaInjectionsProvider under this name.
 */
package com.brilatix.app.di

import com.renviren.di.GenericaInjectionsProvider

interface ModulesInjectionProvider: GenericaInjectionsProvider
