/*
 * Callback a host implements to be told when report incident is clicked.
 */
package com.brilatix.zensarix.modules.parent

interface ZensarixParentCallback {
    fun onReportIncidentClick()
}
