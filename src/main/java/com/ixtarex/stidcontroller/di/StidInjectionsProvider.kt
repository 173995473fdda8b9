/*
 * Exposes a StidRepository to any consumer that needs one.
 */
package com.ixtarex.stidcontroller.di

import com.ixtarex.stidcontroller.services.StidRepository

interface StidInjectionsProvider {
  fun stidRepository(): StidRepository
}
