/*
 * Stores a post as one Room row and converts it to and from the Post/PostData pair. The secondary
 * constructor flattens a Post into the row, and toDataEntity builds a Post back from it. Every
 * field makes the round trip except attachable, which Room skips, so it survives only on instances
 * built in memory.
 */
package com.brilatix.app.data.homecontent.database.entities.articles.posts

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.brilatix.app.data.homecontent.entities.Attachable
import com.brilatix.app.data.homecontent.entities.Post
import com.brilatix.app.data.homecontent.entities.PostData
import java.io.Serializable

/**
 * Rows are keyed by uuid alone, so two posts with the same uuid share one row key. Every other
 * column is nullable and defaults to an empty string, zero or false.
 */
@Entity
class PostsDb(
    var message: String? = "",

    var id: Long? = 0,

    @PrimaryKey
    var uuid: String = "",

    var title: String? = "",

    var attachableType: String? = "",

    var attachableId: Long? = 0,

    var description: String? = "",

    var subtitle: String? = "",

    var imageUrl: String? = "",

    var isTodayScreen: Boolean? = false,

    var isPublished: Boolean? = false,

    var startAt: String? = "",

    var endAt: String? = "",

    var directions: String? = "",

    var ctaUrl: String? = "",

    var ctaLabel: String? = "",

    var createdAt: String? = "",

    var updatedAt: String? = "",

    var deletedAt: String? = "",

    @Ignore
    var attachable: Attachable? = null

) : Serializable {
    /**
     * When post.data is null, every column becomes null except uuid, which falls back to an empty
     * string because the primary key cannot be null.
     */
    @Ignore
    constructor(post: Post) :
            this(
                post.data?.message,
                post.data?.id,
                post.data?.uuid ?: "",
                post.data?.title,
                post.data?.attachableType,
                post.data?.attachableId,
                post.data?.description,
                post.data?.subtitle,
                post.data?.imageUrl,
                post.data?.isTodayScreen,
                post.data?.isPublished,
                post.data?.startAt,
                post.data?.endAt,
                post.data?.directions,
                post.data?.ctaUrl,
                post.data?.ctaLabel,
                post.data?.createdAt,
                post.data?.updatedAt,
                post.data?.deletedAt,
                post.data?.attachable
            )

    /**
     * The arguments are positional, and PostData takes attachable right after attachableId rather
     * than last as in the primary constructor. Both argument lists must therefore be kept in step
     * with their target's parameter order.
     */
    fun toDataEntity(): Post =
        Post(
            PostData(
                message,
                id,
                uuid,
                title,
                attachableType,
                attachableId,
                attachable,
                description,
                subtitle,
                imageUrl,
                isTodayScreen,
                isPublished,
                startAt,
                endAt,
                directions,
                ctaUrl,
                ctaLabel,
                createdAt,
                updatedAt,
                deletedAt
            )
        )
}
