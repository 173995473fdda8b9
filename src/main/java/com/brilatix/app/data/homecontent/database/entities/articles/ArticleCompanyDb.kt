/*
 * Room row for a company attached to an article, converting to and from the ArticleCompany data
 * entity.
 */
package com.brilatix.app.data.homecontent.database.entities.articles

import androidx.room.ColumnInfo
import androidx.room.Ignore
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.brilatix.app.data.homecontent.entities.ArticleCompany

@Entity(tableName = "article_companies")
class ArticleCompanyDb(
    @PrimaryKey
    val id: Long,
    val name: String? = "",
    val uuid: String? = "",
    @ColumnInfo(name = "statement_descriptor")
    val statementDescriptor: String? = "",
    @ColumnInfo(name = "logo_url")
    val logoUrl: String? = "",
    @ColumnInfo(name = "article_id")
    val articleId: Long = 0
) {
    @Ignore
    constructor(company: ArticleCompany, articleId: Long = 0) : this(
        id = company.id,
        name = company.name,
        uuid = company.uuid,
        statementDescriptor = company.statementDescriptor,
        logoUrl = company.logoUrl,
        articleId = articleId
    )

    /**
     * articleId is dropped, because ArticleCompany has no such field.
     */
    fun toDataEntity() = ArticleCompany(
        id = id,
        name = name,
        uuid = uuid,
        statementDescriptor = statementDescriptor,
        logoUrl = logoUrl
    )
}
