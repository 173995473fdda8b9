/*
 * Reads and writes cached public buildings together with their shuttle JSON and secondary content,
 * which sit in separate tables keyed by the building uuid. saveResource splits each building into
 * a building row plus child rows, and readResource reverses this by loading every building and
 * refilling both child fields from the child tables. Each insert replaces a row that conflicts on
 * a key. Room runs these calls synchronously and the database builder does not allow main-thread
 * queries, so callers must run them on a background thread.
 */
package com.brilatix.app.data.buildings.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.brilatix.app.data.buildings.database.entities.BuildingDb
import com.brilatix.app.data.buildings.database.entities.SecondaryContentDb
import com.brilatix.app.data.buildings.database.entities.ShuttleJsonDb

@Dao
abstract class BuildingDao {

    /**
     * Returns the SQLite row id of the inserted or replacing row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    @JvmSuppressWildcards
    abstract fun insertBuilding(building: BuildingDb): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    @JvmSuppressWildcards
    abstract fun insertShuttleJson(shuttleJson: ShuttleJsonDb): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    @JvmSuppressWildcards
    abstract fun insertSecondaryContent(secondaryContentDb: SecondaryContentDb): Long

    /**
     * Only public_buildings is cleared; rows in shuttle_jsons and secondary_contents remain.
     */
    @Query("delete from public_buildings")
    abstract fun clearPublicBuildings()

    @Query("select * from public_buildings")
    abstract fun getBuildings(): List<BuildingDb>

    @Query("select * from shuttle_jsons WHERE building_uuid = :buildingUuid")
    abstract fun getShuttleJsonByBuilding(buildingUuid: String): List<ShuttleJsonDb>

    @Query("select * from secondary_contents WHERE building_uuid = :buildingUuid")
    abstract fun getSecondaryContentByBuilding(buildingUuid: String): SecondaryContentDb

    /**
     * The two getBuilding overloads differ only by argument type: a String looks up by uuid and a
     * Long looks up by id.
     */
    @Query("select * from public_buildings where uuid = :uuid")
    abstract fun getBuilding(uuid: String): BuildingDb

    @Query("select * from public_buildings where id = :buildingId")
    abstract fun getBuilding(buildingId: Long): BuildingDb

    /**
     * Returns the row ids in the same order as the input, so three buildings give three ids. Child
     * rows are stored under the parent's uuid, which is the key readResource later uses to find
     * them.
     */
    fun saveResource(buildings: List<BuildingDb>): List<Long> {
        val listLong: MutableList<Long> = arrayListOf()
        buildings.forEach {
            val id = insertBuilding(it)
            listLong.add(id)
            // A null or empty shuttleJson writes no shuttle rows, and a null secondaryContent
            // writes no content row.
            it.shuttleJson?.forEach { shuttle ->
                insertShuttleJson(ShuttleJsonDb(shuttle.toDataEntity(), it.uuid))
            }
            it.secondaryContent?.let { content ->
                insertSecondaryContent(SecondaryContentDb(content.toDataEntity(), it.uuid))
            }
        }
        return listLong
    }

    fun readResource(): List<BuildingDb> {
        // The sequence is lazy, so the per-building child queries run only when toList is called
        // below. Each building costs two extra queries, so ten buildings take 21 queries in total.
        val sequenceBuildings = getBuildings().asSequence()
        val secondaryDatabuilding = sequenceBuildings.map {
            // The stored row is copied field by field, and only shuttleJson and secondaryContent
            // are replaced by the rows looked up by uuid.
            BuildingDb(
                address = it.address,
                address1 = it.address1,
                address2 = it.address2,
                city = it.city,
                state = it.state,
                zipCode = it.zipCode,
                streetNumber = it.streetNumber,
                route = it.route,
                locality = it.locality,
                administrativeArea1 = it.administrativeArea1,
                administrativeArea2 = it.administrativeArea2,
                postalCode = it.postalCode,
                country = it.country,
                countryCode = it.countryCode,
                formattedAddress = it.formattedAddress,
                placeId = it.placeId,
                locale = it.locale,
                latitude = it.latitude,//Location fields
                longitude = it.longitude,
                id = it.id,
                uuid = it.uuid,
                slug = it.slug,
                name = it.name,
                description = it.description,
                url = it.url,
                imageUrl = it.imageUrl,
                heroImageUrl = it.heroImageUrl,
                squareFoot = it.squareFoot,
                regionId = it.regionId,
                timezone = it.timezone,
                acsManagerEmail = it.acsManagerEmail,
                accessEnabledAt = it.accessEnabledAt,
                visitorAccessEnabledAt = it.visitorAccessEnabledAt,
                shuttledAt = it.shuttledAt,
                shuttleStopsUrl = it.shuttleStopsUrl,
                shuttlePositionUrl = it.shuttlePositionUrl,
                shuttleScheduleUrl = it.shuttleScheduleUrl,
                shuttleAnnouncementsUrl = it.shuttleAnnouncementsUrl,
                activeAt = it.activeAt,
                allowsGuestSignUp = it.allowsGuestSignUp,
                directions = it.directions,
                facebook = it.facebook,
                instagram = it.instagram,
                twitter = it.twitter,
                pinterest = it.pinterest,
                hidAccountId = it.hidAccountId,
                conciergeUuid = it.conciergeUuid,
                currencyType = it.currencyType,
                buildingPopulation = it.buildingPopulation,
                test = it.test,
                whitelabelId = it.whitelabelId,
                themeId = it.themeId,
                portfolioId = it.portfolioId,
                shuttleJson = getShuttleJsonByBuilding(it.uuid),
                secondaryContent = getSecondaryContentByBuilding(it.uuid)
            )
        }
        // An empty building table throws instead of returning an empty list, so an empty cache
        // reaches the caller as an error.
        return secondaryDatabuilding.toList().also {
            if (it.isEmpty()) {
                throw NullPointerException("Database does not contain required data")
            }
        }
    }
}
