/*
 * Holds a company's id, name, uuid, statement descriptor and logo URL, and copies them by position
 * into the data-layer ArticleCompany.
 */
package com.brilatix.entities.homecontent

import com.brilatix.app.data.homecontent.entities.ArticleCompany
import java.io.Serializable

data class ArticleCompanyEntity(
    val id: Long,
    val name: String?,
    val uuid: String?,
    val statementDescriptor: String?,
    val logoUrl: String?,
) : Serializable {

    fun toDataEntity(): ArticleCompany {
        return ArticleCompany(id, name, uuid, statementDescriptor, logoUrl)
    }
}
