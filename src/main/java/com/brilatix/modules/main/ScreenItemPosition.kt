/*
 * Fixed slots whose index sorts ScreenItem values, lowest first, HOME at zero.
 */
package com.brilatix.modules.main

enum class ScreenItemPosition(val index: Int) {
    HOME(0),
    SECONDARY_CONTENT(1),
    DISCOVER(2),
    REWARDS(3),
    NOTIFICATIONS(4)
}
