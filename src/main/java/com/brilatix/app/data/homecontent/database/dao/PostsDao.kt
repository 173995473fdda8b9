/*
 * Stores posts and their optional attachable, and rebuilds a post from its row plus that
 * attachable on read. Unlike offers, the attachable is linked by the numeric row id that
 * insertPost returns. readResource looks it up by the post's stored id.
 */
package com.brilatix.app.data.homecontent.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.brilatix.app.data.homecontent.database.entities.articles.posts.PostsDb

@Dao
abstract class PostsDao : ArticleExtensionsDao() {

    fun saveResource(resource: PostsDb): Long {
        val id = insertPost(resource)
        // The attachable is keyed by the returned row id, and when no attachable is set nothing is
        // written for it.
        resource.attachable?.let { saveAttachable(id, it) }
        return id
    }

    /**
     * Rebuilds the post and reloads its attachable using the post's row id. When that id is null,
     * or the post was saved without one, attachable stays null.
     */
    fun readResource(uuid: String): PostsDb {
        // The query has no LIMIT, so if uuids repeat, Room returns the first matched row.
        val post = getPost(uuid)
        // Fields are copied one by one and uuid comes from the argument, so any new PostsDb field
        // must be added here.
        return PostsDb(
            message = post.message,
            id = post.id,
            uuid = uuid,
            title = post.title,
            attachableType = post.attachableType,
            attachableId = post.attachableId,
            description = post.description,
            subtitle = post.subtitle,
            imageUrl = post.imageUrl,
            isTodayScreen = post.isTodayScreen,
            isPublished = post.isPublished,
            startAt = post.startAt,
            endAt = post.endAt,
            directions = post.directions,
            ctaUrl = post.ctaUrl,
            ctaLabel = post.ctaLabel,
            createdAt = post.createdAt,
            updatedAt = post.updatedAt,
            deletedAt = post.deletedAt,
            attachable = post.id?.let { readAttachable(it)?.toDataEntity() }
        )
    }

    /**
     * Returns post rows without the separate attachable read that readResource does.
     */
    @Query("SELECT * FROM PostsDb")
    abstract fun getPosts(): List<PostsDb>

    @Query("SELECT * FROM PostsDb WHERE uuid =:postUuid")
    abstract fun getPost(postUuid: String): PostsDb

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertPost(content: PostsDb): Long
}
