/*
 * Stores offers in a local Room table and converts them to and from the OfferResponse/OfferData
 * network model. A response enters through the OfferResponse constructor, which copies every field
 * of its data into one row. The toDataEntity method rebuilds the same wrapper when a stored row is
 * read back. The two lists, claimers and offerRules, are marked @Ignore, so they travel with an
 * in-memory instance but are never written to the table. A row reloaded from the database
 * therefore cannot carry the values those lists held when it was saved.
 */
package com.brilatix.app.data.homecontent.database.entities.articles.offers

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey
import com.brilatix.app.data.homecontent.entities.OfferData
import com.brilatix.app.data.homecontent.entities.OfferResponse

@Entity(tableName = "offers", indices = [Index(value = ["uuid"], unique = true)])
class OfferDb(
    @PrimaryKey
    val id: Long,
    val uuid: String,
    val title: String? = "",
    @ColumnInfo(name = "description_title")
    val descriptionTitle: String? = "",
    val description: String? = "",
    val directions: String? = "",
    @ColumnInfo(name = "created_at")
    val createdAt: String? = "",
    @ColumnInfo(name = "active_at")
    val activeAt: String? = "",
    @ColumnInfo(name = "expires_at")
    val expiresAt: String? = "",
    @ColumnInfo(name = "image_url")
    val imageUrl: String? = "",
    @ColumnInfo(name = "address_1")
    val address1: String? = "",
    @ColumnInfo(name = "address_2")
    val address2: String? = "",
    val city: String? = "",
    val state: String? = "",
    val zipcode: String? = "",
    @ColumnInfo(name = "phone_number")
    val phoneNumber: String? = "",
    val latitude: Double? = 0.0,
    val longitude: Double? = 0.0,
    val claimable: Boolean? = false,
    @ColumnInfo(name = "cta_url")
    val ctaUrl: String? = "",
    @ColumnInfo(name = "cta_label")
    val ctaLabel: String? = "",
    val active: Boolean? = false,
    @ColumnInfo(name = "is_eligible")
    val isEligible: Boolean? = false,
    @ColumnInfo(name = "max_claims_per_user")
    val maxClaimsPerUser: Int? = 0,
    @ColumnInfo(name = "claims_reset_interval")
    val claimsResetInterval: String? = "",
    @ColumnInfo(name = "max_claims_total")
    val maxClaimsTotal: Int? = 0,
    @ColumnInfo(name = "is_internal")
    val isInternal: Boolean? = false,
    @ColumnInfo(name = "available_start")
    val availableStart: String? = "",
    @ColumnInfo(name = "available_end")
    val availableEnd: String? = "",
    @ColumnInfo(name = "num_claims")
    val numClaims: Int? = 0,
    @ColumnInfo(name = "company_id")
    val companyId: Long? = 0,
    @ColumnInfo(name = "company_uuid")
    val companyUuid: String? = "",
    @ColumnInfo(name = "company_name")
    val companyName: String? = "",
    @ColumnInfo(name = "auto_apply")
    val autoApply: Boolean? = false,
    @ColumnInfo(name = "parent_id")
    val parentId: Int? = null,
    @ColumnInfo(name = "parent_type")
    val parentType: String? = "",
    @ColumnInfo(name = "owner_id")
    val ownerId: Int? = 0,
    @ColumnInfo(name = "owner_type")
    val ownerType: String? = "",
    val slug: String? = "",
    val url: String? = "",
    @ColumnInfo(name = "street_number")
    val streetNumber: String? = "",
    val route: String? = "",
    val locality: String? = "",
    @ColumnInfo(name = "administrative_area_1")
    val administrativeArea1: String? = "",
    @ColumnInfo(name = "administrative_area_2")
    val administrativeArea2: String? = "",
    @ColumnInfo(name = "postal_code")
    val postalCode: String? = "",
    val country: String? = "",
    @ColumnInfo(name = "formatted_address")
    val formattedAddress: String? = "",
    @ColumnInfo(name = "place_id")
    val placeId: String? = "",
    val locale: String? = "",
    @ColumnInfo(name = "remind_at")
    val remindAt: String? = "",
    @ColumnInfo(name = "remind_text")
    val remindText: String? = "",
    @ColumnInfo(name = "display_date")
    val displayDate: String? = "",
    @ColumnInfo(name = "display_end")
    val displayEnd: String? = "",
    @ColumnInfo(name = "updated_at")
    val updatedAt: String? = "",
    @ColumnInfo(name = "deleted_at")
    val deletedAt: String? = "",
    @Ignore
    val claimers: List<String>? = null,
    @Ignore
    val offerRules: List<String>? = null
) {
    // Copies a network response into a row, passing every column except the two lists by position.
    // The argument order must therefore track the primary constructor exactly. Many neighbouring
    // fields are String?, so swapping two of them would still compile and would silently store
    // values in the wrong columns. When data is null, or its id or uuid is null, the row gets id 0
    // and an empty uuid. Every other column then receives null, not its declared default; for
    // example, title is null rather than "". The claimers and offerRules lists are passed by name
    // and are null in the same case.
    constructor(offerResponse: OfferResponse):
            this(
                offerResponse.data?.id ?: 0,
                offerResponse.data?.uuid ?: "",
                offerResponse.data?.title,
                offerResponse.data?.descriptionTitle,
                offerResponse.data?.description,
                offerResponse.data?.directions,
                offerResponse.data?.createdAt,
                offerResponse.data?.activeAt,
                offerResponse.data?.expiresAt,
                offerResponse.data?.imageUrl,
                offerResponse.data?.address1,
                offerResponse.data?.address2,
                offerResponse.data?.city,
                offerResponse.data?.state,
                offerResponse.data?.zipcode,
                offerResponse.data?.phoneNumber,
                offerResponse.data?.latitude,
                offerResponse.data?.longitude,
                offerResponse.data?.claimable,
                offerResponse.data?.ctaUrl,
                offerResponse.data?.ctaLabel,
                offerResponse.data?.active,
                offerResponse.data?.isEligible,
                offerResponse.data?.maxClaimsPerUser,
                offerResponse.data?.claimsResetInterval,
                offerResponse.data?.maxClaimsTotal,
                offerResponse.data?.isInternal,
                offerResponse.data?.availableStart,
                offerResponse.data?.availableEnd,
                offerResponse.data?.numClaims,
                offerResponse.data?.companyId,
                offerResponse.data?.companyUuid,
                offerResponse.data?.companyName,
                offerResponse.data?.autoApply,
                offerResponse.data?.parentId,
                offerResponse.data?.parentType,
                offerResponse.data?.ownerId,
                offerResponse.data?.ownerType,
                offerResponse.data?.slug,
                offerResponse.data?.url,
                offerResponse.data?.streetNumber,
                offerResponse.data?.route,
                offerResponse.data?.locality,
                offerResponse.data?.administrativeArea1,
                offerResponse.data?.administrativeArea2,
                offerResponse.data?.postalCode,
                offerResponse.data?.country,
                offerResponse.data?.formattedAddress,
                offerResponse.data?.placeId,
                offerResponse.data?.locale,
                offerResponse.data?.remindAt,
                offerResponse.data?.remindText,
                offerResponse.data?.displayDate,
                offerResponse.data?.displayEnd,
                offerResponse.data?.updatedAt,
                offerResponse.data?.deletedAt,
                claimers = offerResponse.data?.claimers,
                offerRules = offerResponse.data?.offerRules)

    // Same as the primary constructor, with empty claimers and offer rules
    constructor(
        id: Long,
        uuid: String,
        title: String?,
        descriptionTitle: String?,
        description: String?,
        directions: String?,
        createdAt: String?,
        activeAt: String?,
        expiresAt: String?,
        imageUrl: String?,
        address1: String?,
        address2: String?,
        city: String?,
        state: String?,
        zipcode: String?,
        phoneNumber: String?,
        latitude: Double?,
        longitude: Double?,
        claimable: Boolean?,
        ctaUrl: String?,
        ctaLabel: String?,
        active: Boolean?,
        isEligible: Boolean?,
        maxClaimsPerUser: Int?,
        claimsResetInterval: String?,
        maxClaimsTotal: Int?,
        isInternal: Boolean?,
        availableStart: String?,
        availableEnd: String?,
        numClaims: Int?,
        companyId: Long?,
        companyUuid: String?,
        companyName: String?,
        autoApply: Boolean?,
        parentId: Int?,
        parentType: String?,
        ownerId: Int?,
        ownerType: String?,
        slug: String?,
        url: String?,
        streetNumber: String?,
        route: String?,
        locality: String?,
        administrativeArea1: String?,
        administrativeArea2: String?,
        postalCode: String?,
        country: String?,
        formattedAddress: String?,
        placeId: String?,
        locale: String?,
        remindAt: String?,
        remindText: String?,
        displayDate: String?,
        displayEnd: String?,
        updatedAt: String?,
        deletedAt: String?
    ) : this(
        id, uuid, title, descriptionTitle, description, directions, createdAt, activeAt, expiresAt, imageUrl,
        address1, address2, city, state, zipcode, phoneNumber, latitude, longitude, claimable, ctaUrl, ctaLabel,
        active, isEligible, maxClaimsPerUser, claimsResetInterval, maxClaimsTotal, isInternal, availableStart,
        availableEnd, numClaims, companyId, companyUuid, companyName, autoApply, parentId, parentType, ownerId,
        ownerType, slug, url, streetNumber, route, locality, administrativeArea1, administrativeArea2,
        postalCode, country, formattedAddress, placeId, locale, remindAt, remindText, displayDate, displayEnd,
        updatedAt, deletedAt, emptyList(), emptyList()
    )

    // Rebuilds the network wrapper from this instance, naming every argument so that field order
    // here does not need to match OfferData. Values are passed through unchanged, and null columns
    // stay null with no defaults substituted. The claimers and offerRules passed on are whatever
    // this instance holds. For an instance built by the column-only constructor, both are empty
    // lists. For one built from a response, they are the response's lists. For one built from the
    // primary constructor without those arguments, they are null. None of them is read from the
    // table.
    fun toDataEntity() =
        OfferResponse(data =
            OfferData(
                id = id,
                uuid = uuid,
                title = title,
                descriptionTitle = descriptionTitle,
                description = description,
                directions = directions,
                createdAt = createdAt,
                activeAt = activeAt,
                expiresAt = expiresAt,
                imageUrl = imageUrl,
                address1 = address1,
                address2 = address2,
                city = city,
                state = state,
                zipcode = zipcode,
                phoneNumber = phoneNumber,
                latitude = latitude,
                longitude = longitude,
                claimable = claimable,
                ctaUrl = ctaUrl,
                ctaLabel = ctaLabel,
                active = active,
                isEligible = isEligible,
                maxClaimsPerUser = maxClaimsPerUser,
                claimsResetInterval = claimsResetInterval,
                maxClaimsTotal = maxClaimsTotal,
                isInternal = isInternal,
                availableStart = availableStart,
                availableEnd = availableEnd,
                numClaims = numClaims,
                offerRules = offerRules,
                companyId = companyId,
                companyUuid = companyUuid,
                companyName = companyName,
                autoApply = autoApply,
                parentId = parentId,
                parentType = parentType,
                ownerId = ownerId,
                ownerType = ownerType,
                slug = slug,
                url = url,
                streetNumber = streetNumber,
                route = route,
                locality = locality,
                administrativeArea1 = administrativeArea1,
                administrativeArea2 = administrativeArea2,
                postalCode = postalCode,
                country = country,
                formattedAddress = formattedAddress,
                placeId = placeId,
                locale = locale,
                remindAt = remindAt,
                remindText = remindText,
                displayDate = displayDate,
                displayEnd = displayEnd,
                updatedAt = updatedAt,
                deletedAt = deletedAt,
                claimers = claimers
            )
        )
}
