/*
 * Wraps an optional event post; conversion yields an Event holding null when the post is absent.
 */
package com.brilatix.entities.homecontent

import com.brilatix.app.data.homecontent.entities.Event
import java.io.Serializable

data class EventEntity(
    val data: EventPostEntity?
) : Serializable {
    fun toDataEntity() = Event(data?.toDataEntity())
}
