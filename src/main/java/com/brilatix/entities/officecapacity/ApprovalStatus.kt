/*
 * Closed set of approval states, each a singleton object carrying its name as a string.
 */
package com.brilatix.entities.officecapacity

sealed class ApprovalStatus(val statusName: String) {
    object Pending: ApprovalStatus("Pending")
    object Approved: ApprovalStatus("Approved")
    object Denied: ApprovalStatus("Denied")
}
