/*
 * Stores one event post as a flat Room row and converts it in both directions to the data-layer
 * Event. The secondary constructor copies the fields of an Event's nested data into columns, and
 * toDataEntity rebuilds an Event that wraps a new EventPost from those columns. Room builds rows
 * read from the database through the primary constructor, because the @Ignore annotation keeps it
 * from using the secondary one. Each value passes through unchanged, except id and uuid, which
 * fall back to 0 and "" when the Event carries no data.
 */
package com.brilatix.app.data.homecontent.database.entities.articles.events

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.brilatix.app.data.homecontent.entities.Event
import com.brilatix.app.data.homecontent.entities.EventPost

/**
 * Without a tableName, Room names the table after the class. The declared defaults apply only when
 * a caller leaves an argument out. The Event constructor passes every argument explicitly, so a
 * null field in the event becomes a null column, not the default "" or 0. companyId is the only
 * column whose default is itself null.
 */
@Entity
class EventPostDb(
        @PrimaryKey
        val id: Long,
        val uuid: String = "",
        val title: String? = "",
        val subtitle: String? = "",
        val description: String? = "",
        val imageUrl: String? = "",
        val address_1: String? = "",
        val address_2: String? = "",
        val city: String? = "",
        val state: String? = "",
        val zipcode: String? = "",
        val postalCode: String? = "",
        val streetNumber: String? = "",
        val route: String? = "",
        val locality: String? = "",
        val administrativeArea_1: String? = "",
        val administrativeArea_2: String? = "",
        val country: String? = "",
        val countryCode: String? = "",
        val formattedAddress: String? = "",
        val placeId: String? = "",
        val currencyType: String? = "",
        val slug: String? = "",
        val locale: String? = "",
        val phoneNumber: String? = "",
        val startAt: String? = "",
        val endAt: String? = "",
        val latitude: Double? = 0.0,
        val longitude: Double? = 0.0,
        val userCount: Int? = 0,
        val userRating: Boolean? = false,
        val url: String? = "",
        val rsvpEnabled: Boolean? = false,
        val price: String? = "",
        val capacity: Int? = 0,
        val directions: String? = "",
        val ctaUrl: String? = "",
        val ctaLabel: String? = "",
        val companyId: Long? = null,
        val companyUuid: String? = "",
        val companyName: String? = "",
        val remindAt: String? = "",
        val displayAt: String? = "",
        val displayEnd: String? = "",
        val createdAt: String? = "",
        val updatedAt: String? = "",
        val deletedAt: String? = "",
        val isPublished: Boolean? = false
) {
    // If event.data is null, id becomes 0, uuid becomes "", and every other column becomes null.
    // Two such events would therefore both map to primary key 0.
    @Ignore
    constructor(event: Event) : this(
            id = event.data?.id ?: 0,
            uuid = event.data?.uuid ?: "",
            title = event.data?.title,
            subtitle = event.data?.subtitle,
            description = event.data?.description,
            imageUrl = event.data?.imageUrl,
            address_1 = event.data?.address_1,
            address_2 = event.data?.address_2,
            city = event.data?.city,
            state = event.data?.state,
            zipcode = event.data?.zipcode,
            postalCode = event.data?.postalCode,
            streetNumber = event.data?.streetNumber,
            route = event.data?.route,
            locality = event.data?.locality,
            administrativeArea_1 = event.data?.administrativeArea_1,
            administrativeArea_2 = event.data?.administrativeArea_2,
            country = event.data?.country,
            countryCode = event.data?.countryCode,
            formattedAddress = event.data?.formattedAddress,
            placeId = event.data?.placeId,
            currencyType = event.data?.currencyType,
            slug = event.data?.slug,
            locale = event.data?.locale,
            phoneNumber = event.data?.phoneNumber,
            startAt = event.data?.startAt,
            endAt = event.data?.endAt,
            latitude = event.data?.latitude,
            longitude = event.data?.longitude,
            userCount = event.data?.userCount,
            userRating = event.data?.userRating,
            url = event.data?.url,
            rsvpEnabled = event.data?.rsvpEnabled,
            price = event.data?.price,
            capacity = event.data?.capacity,
            directions = event.data?.directions,
            ctaUrl = event.data?.ctaUrl,
            ctaLabel = event.data?.ctaLabel,
            companyId = event.data?.companyId,
            companyUuid = event.data?.companyUuid,
            companyName = event.data?.companyName,
            remindAt = event.data?.remindAt,
            displayAt = event.data?.displayAt,
            displayEnd = event.data?.displayEnd,
            createdAt = event.data?.createdAt,
            updatedAt = event.data?.updatedAt,
            deletedAt = event.data?.deletedAt,
            isPublished = event.data?.isPublished
    )

    // The arguments are passed by position, so their order must match EventPost's constructor
    // parameter order. Most of the values are String?, so swapping two neighbouring columns would
    // still compile but would silently exchange their values.
    fun toDataEntity(): Event {
        // The returned Event always holds a non-null EventPost. For example, an Event with null
        // data becomes a row with id 0 and uuid "", and converting that row back gives an Event
        // whose data has id 0 and uuid "", not a null data.
        return Event(
                EventPost(
                        this.id,
                        this.uuid,
                        this.title,
                        this.subtitle,
                        this.description,
                        this.imageUrl,
                        this.address_1,
                        this.address_2,
                        this.city,
                        this.state,
                        this.zipcode,
                        this.postalCode,
                        this.streetNumber,
                        this.route,
                        this.locality,
                        this.administrativeArea_1,
                        this.administrativeArea_2,
                        this.country,
                        this.countryCode,
                        this.formattedAddress,
                        this.placeId,
                        this.currencyType,
                        this.slug,
                        this.locale,
                        this.phoneNumber,
                        this.startAt,
                        this.endAt,
                        this.latitude,
                        this.longitude,
                        this.userCount,
                        this.userRating,
                        this.url,
                        this.rsvpEnabled,
                        this.price,
                        this.capacity,
                        this.directions,
                        this.ctaUrl,
                        this.ctaLabel,
                        this.companyId,
                        this.companyUuid,
                        this.companyName,
                        this.remindAt,
                        this.displayAt,
                        this.displayEnd,
                        this.createdAt,
                        this.updatedAt,
                        this.deletedAt,
                        this.isPublished
                )
        )
    }
}
