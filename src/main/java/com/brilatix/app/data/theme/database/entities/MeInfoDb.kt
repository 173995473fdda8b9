/*
 * Maps the user profile MeInfo to a Room row in data_me_info and back again. Company fields are
 * stored inline in columns prefixed company_. Buildings are the BuildingDb rows whose meInfoId
 * equals this row's id. The MeInfo constructor and toDataEntity copy the scalar fields one to one
 * and convert company and each building with their own mappers, so null stays null and an empty
 * list stays empty.
 */
package com.brilatix.app.data.theme.database.entities

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import androidx.room.Relation
import com.brilatix.app.data.shared.database.entities.BuildingDb
import com.brilatix.app.data.shared.database.entities.CompanyDb
import com.brilatix.app.data.theme.entities.MeInfo

@Entity(tableName = "data_me_info")
class MeInfoDb(
    @PrimaryKey val id: Long,
    val uuid: String?,
    val email: String?,
    val firstName: String?,
    val lastName: String?,
    val hidUserId: Int?,
    val stripeCustomerId: String?,
    val confirmed: Boolean?,
    val avatarUrl: String?,
    val defaultBuildingId: Long?,
    @Embedded(prefix = "company_") val company: CompanyDb?,
    @Relation(entityColumn = "meInfoId", parentColumn = "id", entity = BuildingDb::class)
    val buildings: List<BuildingDb>? = emptyList()
) {
    // Leaves company and buildings unset
    constructor(
        id: Long,
        uuid: String?,
        email: String?,
        firstName: String?,
        lastName: String?,
        hidUserId: Int?,
        stripeCustomerId: String?,
        confirmed: Boolean?,
        avatarUrl: String?,
        defaultBuildingId: Long?
    ) : this(
        id, uuid, email, firstName, lastName, hidUserId, stripeCustomerId, confirmed, avatarUrl, defaultBuildingId,
        null, null
    )

    /**
     * Ignored by Room. Every building in meInfo is wrapped in its own BuildingDb, in the original
     * order.
     */
    @Ignore
    constructor(meInfo: MeInfo) : this(
        id = meInfo.myId,
        uuid = meInfo.uuid,
        email = meInfo.email,
        firstName = meInfo.firstName,
        lastName = meInfo.lastName,
        hidUserId = meInfo.hidUserIdval,
        stripeCustomerId = meInfo.stripeCustomerId,
        confirmed = meInfo.confirmedval,
        avatarUrl = meInfo.avatarUrl,
        defaultBuildingId = meInfo.defaultBuildingId,
        company = meInfo.company?.let { CompanyDb(it) },
        buildings = meInfo.buildings?.map { BuildingDb(it) },
    )

    /**
     * Rebuilds a MeInfo with myId taken from id. hidUserId and confirmed go back into hidUserIdval
     * and confirmedval.
     */
    fun toDataEntity() = MeInfo(
        myId = id,
        uuid = uuid,
        email = email,
        firstName = firstName,
        lastName = lastName,
        hidUserIdval = hidUserId,
        stripeCustomerId = stripeCustomerId,
        confirmedval = confirmed,
        avatarUrl = avatarUrl,
        defaultBuildingId = defaultBuildingId,
        company = company?.toDataEntity(),
        buildings = buildings?.map { it.toDataEntity() },
    )
}
