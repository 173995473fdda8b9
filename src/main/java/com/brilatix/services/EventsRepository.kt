/*
 * Declares loading one event, which may be null inside its Resource, and accepting or cancelling
 * attendance; both attendance calls emit the resulting event.
 */
package com.brilatix.services

import com.brilatix.core.data.repository.Resource
import com.brilatix.entities.homecontent.EventEntity
import io.reactivex.Observable
import io.reactivex.Single

interface EventsRepository {
    fun loadEvent(eventUuid: String): Observable<Resource<EventEntity?>>
    fun acceptAttendance(buildingUuid: String, eventUuid: String): Single<EventEntity>
    fun cancelAttendance(eventUuid: String): Single<EventEntity>
}
