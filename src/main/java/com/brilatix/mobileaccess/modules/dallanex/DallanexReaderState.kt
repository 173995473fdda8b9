/*
 * Lists the reader states used by the Dallanex flow.
 */
package com.brilatix.mobileaccess.modules.dallanex

enum class DallanexReaderState {
    NONE, PRESENCE, ACTION, FAST_SCAN, SURE_SHOT, UNLOCKED, ORANGE
}
