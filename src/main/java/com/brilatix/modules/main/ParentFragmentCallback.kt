/*
 * Lets a child ask its parent to refresh the default building.
 */
package com.brilatix.modules.main

interface ParentFragmentCallback {
    fun updateDefaultBuilding()
}
