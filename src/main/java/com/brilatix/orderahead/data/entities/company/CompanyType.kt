/*
 * Pairs each constant, PICK_UP and DELIVERY, with its lowercase typeName string.
 */
package com.brilatix.orderahead.data.entities.company

enum class CompanyType(val typeName: String) {
    PICK_UP("pickup"),
    DELIVERY("delivery")
}
