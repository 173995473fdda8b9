/*
 * Row kinds for the payments list; each type number is used as the adapter's view type.
 */
package com.brilatix.modules.payment

enum class AdapterViewType (val type : Int, val typeName: String) {
    CARD(0, "Card payment method"),
    MOBILE_PAYMENT(1, "Mobile payment method"),
    ADD_NEW(2, "Add new payment method")
}
