/*
 * Links a user id to an article id in Room, and converts back to a data-layer User or a domain
 * UserEntity.
 */
package com.brilatix.app.data.homecontent.database.entities.articles.events

import androidx.room.Entity
import androidx.room.Ignore
import com.brilatix.app.data.homecontent.entities.User
import com.brilatix.entities.homecontent.UserEntity

/**
 * The composite key lets each user appear once per article. articleId is 0 when not given.
 */
@Entity(primaryKeys = ["id", "articleId"])
class UserDb(
        val id: Long,
        val articleId: Long = 0
) {

    @Ignore
    constructor(user: User, articleId: Long = 0) : this(
            id = user.id,
            articleId = articleId
    )

    fun toDataEntity(): User {
        return User(this.id)
    }

    fun toDomainEntity() = UserEntity(id)
}
