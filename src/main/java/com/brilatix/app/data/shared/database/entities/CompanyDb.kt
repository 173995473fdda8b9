/*
 * Room entity for the company table, keyed by id, converting to and from Company. userId exists
 * only in the row and is lost in toDataEntity.
 */
package com.brilatix.app.data.shared.database.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import com.brilatix.app.data.shared.entities.Company

@Entity(tableName = "company", primaryKeys = [const_id])
class CompanyDb(
    @ColumnInfo(name = const_id)
    val id: Long,
    @ColumnInfo
    val name: String? = "",
    @ColumnInfo(name = const_typename)
    val typename: String? = "",
    @ColumnInfo(name = const_user_id)
    val userId: Long = 0L,
    @ColumnInfo(name = "company_uuid")
    val uuid: String? = ""
) {
    /**
     * uuid is stored in the company_uuid column, and userId defaults to 0 when not given.
     */
    constructor(company: Company, userId: Long = 0L) :
            this(company.companyId,
                company.name,
                company.typename,
                userId,
                company.uuid)

    fun toDataEntity(): Company =
        Company(id,
            name, typename, uuid)
}
