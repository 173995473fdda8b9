/*
 * Room row holding one account's id and landlord, keyed by userId and convertible to the
 * data-layer UserInfoAccount.
 */
package com.brilatix.app.data.userinfo.database.entities

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.brilatix.app.data.userinfo.entities.UserInfoAccount

@Entity(tableName = "userinfoaccount")
class UserInfoAccountDb(
    @PrimaryKey val userId: Long = 0L,
    var id: String?,
    var landlord: String?
) {

    @Ignore
    constructor(id: String?, landlord: String?, userId: Long = 0L) : this(userId, id, landlord)

    fun toDataEntity(): UserInfoAccount {
        return UserInfoAccount(id, landlord)
    }
}
