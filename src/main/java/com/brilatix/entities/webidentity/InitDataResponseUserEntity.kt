/*
 * Holds a user with an optional company and converts it into the data-layer InitDataResponseUser.
 */
package com.brilatix.entities.webidentity

import com.brilatix.app.data.webidentity.entities.InitDataResponseUser
import java.io.Serializable

data class InitDataResponseUserEntity(
    val firstName: String?,
    val lastName: String?,
    val email: String?,
    val uuid: String?,
    val company: InitDataResponseCompanyEntity?
) : Serializable {

    /**
     * Scalar fields are copied unchanged, while company converts through its own toDataEntity, and
     * a null company stays null.
     */
    fun toDataEntity() = InitDataResponseUser(
        firstName = firstName,
        lastName = lastName,
        email = email,
        uuid = uuid,
        company = company?.toDataEntity()
    )
}
