/*
 * Wraps a StidController as a mutable property reference to its arcBlue property, so callers can
 * read and write that property through get and set.
 */
package com.ixtarex.stidcontroller

import com.evrivo.developmentkit.ArcBlue
import kotlin.jvm.internal.MutablePropertyReference0Impl

@Suppress("unused")
internal class StidControllerHasArcBlueBeenInitializedClosure(controller: StidController) :
  MutablePropertyReference0Impl
    (controller, StidController::class.java, "arcBlue",
        "getArcBlue()Lcom/evrivo/developmentkit/ArcBlue;", 0) {
  override fun get(): Any? = (receiver as StidController).arcBlue

  // Casting to ArcBlue makes a null or wrongly typed value throw.
  override fun set(value: Any?) {
    (receiver as StidController).arcBlue = value as ArcBlue
  }
}
