/*
 * Room row for an article's attachable, with conversions to and from the Attachable data entity.
 * The secondary constructor builds a row from the data entity plus an article id. toDataEntity
 * goes back the other way and drops that id.
 */
package com.brilatix.app.data.homecontent.database.entities.articles

import androidx.room.ColumnInfo
import androidx.room.Ignore
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.brilatix.app.data.homecontent.entities.Attachable

/**
 * uuid is the primary key, so saving another attachable with the same uuid targets that same key.
 * articleId ties the row to its article and defaults to 0L.
 */
@Entity(tableName = "attachable")
class AttachableDb(
    @PrimaryKey
    var uuid: String,
    var title: String? = null,
    var name: String? = null,
    @ColumnInfo(name = "image_url")
    var imageUrl: String? = null,
    @ColumnInfo(name = "start_at")
    var startAt: String? = null,
    var type: String? = null,
    var description: String? = null,
    var duration: Long? = null,
    var subtitle: String? = null,
    var price: Int? = null,
    @ColumnInfo(name = "end_at")
    var endAt: String? = null,
    @ColumnInfo(name = "rsvp_enabled")
    var rsvpEnabled: Boolean? = null,
    var status: String? = null,
    @ColumnInfo(name = "description_title")
    var descriptionTitle: String? = null,
    @ColumnInfo(name = "article_id")
    var articleId: Long = 0L
) {
    @Ignore
    constructor(
        attachable: Attachable,
        articleId: Long = 0
    ) : this(
        uuid = attachable.uuid.orEmpty(),
        title = attachable.title,
        name = attachable.name,
        imageUrl = attachable.imageUrl,
        startAt = attachable.startAt,
        type = attachable.type,
        description = attachable.description,
        duration = attachable.duration,
        subtitle = attachable.subtitle,
        price = attachable.price,
        endAt = attachable.endAt,
        rsvpEnabled = attachable.rsvpEnabled,
        status = attachable.status,
        descriptionTitle = attachable.descriptionTitle,
        articleId = articleId
    )

    /**
     * The round trip changes uuid: a data entity saved with a null uuid comes back with an empty
     * one. articleId is not carried over.
     */
    fun toDataEntity() = Attachable(
        uuid = uuid,
        title = title,
        name = name,
        imageUrl = imageUrl,
        startAt = startAt,
        type = type,
        description = description,
        duration = duration,
        subtitle = subtitle,
        price = price,
        endAt = endAt,
        rsvpEnabled = rsvpEnabled,
        status = status,
        descriptionTitle = descriptionTitle
    )
}
