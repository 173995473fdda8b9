/*
 * Minimal router contract: implementers need only provide finish().
 */
package com.brilatix.core.modules.router

interface BaseRouter {

    fun finish()
}
