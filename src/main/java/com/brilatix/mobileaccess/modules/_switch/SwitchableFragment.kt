/*
 * Lets a fragment report whether it can switch back, and perform it.
 */
package com.brilatix.mobileaccess.modules._switch

interface SwitchableFragment {
    fun canSwitchBack(): Boolean
    fun switchBack()
}
