/*
 * Holds an account's id and landlord strings and copies both, nulls included, into
 * UserInfoAccount, id first.
 */
package com.brilatix.entities.userinfo

import com.brilatix.app.data.userinfo.entities.UserInfoAccount
import java.io.Serializable

data class UserInfoAccountEntity(
    val id: String?,
    val landlord: String?
) : Serializable {
    fun toDataEntity(): UserInfoAccount =
        UserInfoAccount(
            this.id,
            this.landlord
        )
}
