package com.brilatix.app.data.homecontent.database.entities.articles

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One claimer uuid for an offer, linked by the offer's uuid in articleUuid.
 */
@Entity
class ClaimerDb(
    @PrimaryKey(autoGenerate = true)
    val id: Long,
    val uuid: String = "",
    val articleUuid: String = ""
) {
    /**
     * The id of 0 lets Room generate the key. value is stored as uuid.
     */
    constructor(
        value: String,
        articleUuid: String = ""
    ) : this(id = 0, value, articleUuid)
}
