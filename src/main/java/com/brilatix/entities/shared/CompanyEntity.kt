/*
 * Serializable company record that converts itself into the data layer's Company type.
 */
package com.brilatix.entities.shared

import com.brilatix.app.data.shared.entities.Company
import java.io.Serializable

data class CompanyEntity(

    val id: Long,

    val name: String?,

    val typename: String?,

    val uuid: String?

) : Serializable {

    /**
     * Arguments are positional, so reordering them would silently swap the same-typed string
     * fields.
     */
    fun toDataEntity(): Company = Company(

        id, name, typename, uuid
    )
}
