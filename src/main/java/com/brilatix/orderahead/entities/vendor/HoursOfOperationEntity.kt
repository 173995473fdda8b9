/*
 * Serializable opening hours for one weekday, convertible to the data-layer HoursOfOperation.
 */
package com.brilatix.orderahead.entities.vendor

import com.brilatix.orderahead.data.entities.vendor.HoursOfOperation
import java.io.Serializable
import java.time.DayOfWeek

data class HoursOfOperationEntity(
        val day: DayOfWeek?,
        val startTime: String?,

        val endTime: String?
        ) : Serializable {

    /**
     * Times pass through as raw strings with no parsing or validation, and null values stay null.
     */
    fun toDataEntity() = HoursOfOperation(
            day, startTime, endTime
    )
}
