/*
 * Persists offers together with their rule and claimer child rows, and reassembles them on read.
 * saveResource writes the offer row first, then hands each rule and each claimer to inherited
 * helpers keyed by the offer's uuid. readResource loads the row by uuid, reads the children back
 * by that same uuid, and rebuilds a full OfferDb that carries them.
 */
package com.brilatix.app.data.homecontent.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.brilatix.app.data.homecontent.database.entities.articles.offers.OfferDb

@Dao
abstract class OffersDao : ArticleExtensionsDao() {

    /**
     * Returns the row id from the offer insert, not from any child write. With REPLACE, a
     * conflicting offer row already in the table is replaced by this one.
     */
    fun saveResource(resource: OfferDb): Long {
        val id = insertOffer(resource)
        // A null rule or claimer list skips its saves, and an empty list also saves nothing.
        // Children are keyed by uuid, so they link to the offer whatever row id the insert
        // produced.
        resource.offerRules?.forEach { saveOfferRule(resource.uuid, it) }
        resource.claimers?.forEach { saveOfferClaimer(resource.uuid, it) }
        return id
    }

    /**
     * Every column is copied from the stored row, and only offerRules and claimers come from the
     * child reads. A new OfferDb field must be added here too, or it is left at its constructor
     * default or fails to compile.
     */
    fun readResource(offerUuid: String): OfferDb {
        val offer = getOffer(offerUuid)
        // Rules are reduced to their value and claimers to their uuid, which are the element
        // shapes OfferDb holds in these lists.
        val offerRules = readOfferRules(offer.uuid).map { it.value }
        val offerClaimers = readOfferClaimers(offer.uuid).map { it.uuid }
        return OfferDb(
            id = offer.id,
            uuid = offer.uuid,
            title = offer.title,
            descriptionTitle = offer.descriptionTitle,
            description = offer.description,
            directions = offer.directions,
            createdAt = offer.createdAt,
            activeAt = offer.activeAt,
            expiresAt = offer.expiresAt,
            imageUrl = offer.imageUrl,
            address1 = offer.address1,
            address2 = offer.address2,
            city = offer.city,
            state = offer.state,
            zipcode = offer.zipcode,
            phoneNumber = offer.phoneNumber,
            latitude = offer.latitude,
            longitude = offer.longitude,
            claimable = offer.claimable,
            ctaUrl = offer.ctaUrl,
            ctaLabel = offer.ctaLabel,
            active = offer.active,
            isEligible = offer.isEligible,
            maxClaimsPerUser = offer.maxClaimsPerUser,
            claimsResetInterval = offer.claimsResetInterval,
            maxClaimsTotal = offer.maxClaimsTotal,
            isInternal = offer.isInternal,
            availableStart = offer.availableStart,
            availableEnd = offer.availableEnd,
            numClaims = offer.numClaims,
            companyId = offer.companyId,
            companyUuid = offer.companyUuid,
            companyName = offer.companyName,
            autoApply = offer.autoApply,
            parentId = offer.parentId,
            parentType = offer.parentType,
            ownerId = offer.ownerId,
            ownerType = offer.ownerType,
            slug = offer.slug,
            url = offer.url,
            streetNumber = offer.streetNumber,
            route = offer.route,
            locality = offer.locality,
            administrativeArea1 = offer.administrativeArea1,
            administrativeArea2 = offer.administrativeArea2,
            postalCode = offer.postalCode,
            country = offer.country,
            formattedAddress = offer.formattedAddress,
            placeId = offer.placeId,
            locale = offer.locale,
            remindAt = offer.remindAt,
            remindText = offer.remindText,
            displayDate = offer.displayDate,
            displayEnd = offer.displayEnd,
            updatedAt = offer.updatedAt,
            deletedAt = offer.deletedAt,
            offerRules = offerRules,
            claimers = offerClaimers
        )
    }

    /**
     * Plain query over all offers, without the child reads that readResource performs.
     */
    @Query("select * from offers")
    abstract fun getOffers(): List<OfferDb>

    /**
     * LIMIT 1 keeps a single row if more than one offer shares the uuid.
     */
    @Query("select * from offers WHERE uuid = :uuid LIMIT 1")
    abstract fun getOffer(uuid: String): OfferDb

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertOffer(content: OfferDb): Long
}
