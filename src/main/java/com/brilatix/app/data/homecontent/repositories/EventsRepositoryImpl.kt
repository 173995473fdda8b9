package com.brilatix.app.data.homecontent.repositories

import com.brilatix.app.data.homecontent.database.dao.EventsDao
import com.brilatix.app.data.homecontent.database.entities.articles.events.EventPostDb
import com.brilatix.app.data.homecontent.entities.Event
import com.brilatix.app.data.homecontent.services.HomeScreenContentApiService
import com.brilatix.core.data.repository.LocalResourceBinder
import com.brilatix.core.data.repository.NetworkBoundResource
import com.brilatix.core.data.repository.RemoteResourceBinder
import com.brilatix.core.data.repository.Resource
import com.brilatix.entities.homecontent.EventEntity
import com.brilatix.services.EventsRepository
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class EventsRepositoryImpl @Inject constructor(
    private val service: HomeScreenContentApiService,
    private val eventsDao: EventsDao
) : EventsRepository {

    /**
     * The cached event (null when none is stored), then the server's, which replaces it.
     */
    override fun loadEvent(eventUuid: String): Observable<Resource<EventEntity?>> =
        object : NetworkBoundResource<String, EventEntity?>() {
            // Reads the cached row for this event uuid.
            override val localResourceBinder = object : LocalResourceBinder<String, EventEntity?> {
                override fun getResourceObservable(query: String): Observable<EventEntity?> =
                    Observable.fromCallable { eventsDao.readResource(query).toDataEntity().toDomainEntity() }

                // A null event writes nothing and reports 0 rows.
                override fun saveResource(query: String, resource: EventEntity?): Single<Long> =
                    Single.fromCallable { resource?.let { save(it.toDataEntity()) } ?: 0L }
            }
            override val remoteResourceBinder = object : RemoteResourceBinder<String, EventEntity?> {
                // The explicit nullable type lets the server's non-null event fit the binder's
                // EventEntity? type.
                override fun getResourceObservable(query: String): Observable<EventEntity?> =
                    service.getEvent(query).map<EventEntity?> { it.toDomainEntity() }.toObservable()
            }
        }.fetchResource(eventUuid)

    /**
     * RSVP; the answered event (with the new attendance) replaces the cached one.
     */
    override fun acceptAttendance(buildingUuid: String, eventUuid: String): Single<EventEntity> =
        service.acceptAttendance(buildingUuid, eventUuid).afterAttendance()

    /**
     * Same caching as acceptAttendance. Cancelling needs only the event uuid.
     */
    override fun cancelAttendance(eventUuid: String): Single<EventEntity> =
        service.cancelAttendance(eventUuid).afterAttendance()

    /**
     * The save runs inside map, below subscribeOn, so the database write happens on the io thread.
     * The cached event is replaced before the caller sees the result, so a reload shows the new
     * attendance. A failed save fails the Single even though the server already accepted the
     * change.
     */
    private fun Single<Event>.afterAttendance(): Single<EventEntity> =
        map { event ->
            save(event)
            event.toDomainEntity()
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * Returns whatever EventsDao.saveResource gives for the row.
     */
    private fun save(event: Event): Long = eventsDao.saveResource(EventPostDb(event))
}
