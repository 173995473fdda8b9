/*
 * Holds one offer record as a flat Serializable value, with an id that is always present and every
 * other field nullable. It turns into an OfferData by passing each field in declaration order. The
 * conversion is its only behaviour of its own; equality, hashing and copy come from the data
 * class.
 */
package com.brilatix.entities.homecontent

import com.brilatix.app.data.homecontent.entities.OfferData
import java.io.Serializable

/**
 * No field has a default, so a caller must supply all of them. A missing value is carried as null
 * and reaches OfferData unchanged. Java serialization of an instance also needs the runtime List
 * implementations to be serializable.
 */
data class OfferDataEntity(
	val id : Long,
	val uuid : String?,
	val title : String?,
	val descriptionTitle : String?,
	val description : String?,
	val directions : String?,
	val createdAt : String?,
	val activeAt : String?,
	val expiresAt : String?,
	val imageUrl : String?,
	val address1 : String?,
	val address2 : String?,
	val city : String?,
	val state : String?,
	val zipcode : String?,
	val phoneNumber : String?,
	val latitude : Double?,
	val longitude : Double?,
	val claimable : Boolean?,
	val ctaUrl : String?,
	val ctaLabel : String?,
	val active: Boolean?,
	val isEligible : Boolean?,
	val maxClaimsPerUser : Int?,
	val claimsResetInterval : String?,
	val maxClaimsTotal : Int?,
	val isInternal : Boolean?,
	val availableStart : String?,
	val availableEnd : String?,
	val numClaims : Int?,
	val offerRules : List<String>?,
	val companyId : Long?,
	val companyUuid : String?,
	val companyName : String?,
	val autoApply : Boolean?,
	val parentId : Int?,
	val parentType : String?,
	val ownerId : Int?,
	val ownerType : String?,
	val slug : String?,
	val url : String?,
	val streetNumber : String?,
	val route : String?,
	val locality : String?,
	val administrativeArea1 : String?,
	val administrativeArea2 : String?,
	val postalCode : String?,
	val country : String?,
	val formattedAddress : String?,
	val placeId : String?,
	val locale : String?,
	val remindAt : String?,
	val remindText : String?,
	val displayDate : String?,
	val displayEnd : String?,
	val updatedAt : String?,
	val deletedAt : String?,
	val claimers : List<String>?
) : Serializable {

	// The arguments are positional, so they must match the order of the OfferData constructor
	// exactly. Neighbours of the same type, such as latitude and longitude or the many Strings,
	// would swap without a compile error if either side were reordered. This method makes no copy
	// of the two lists.
	fun toDataEntity(): OfferData =
		OfferData(
				id, uuid, title, descriptionTitle, description, directions, createdAt, activeAt, expiresAt, imageUrl,
				address1, address2, city, state, zipcode, phoneNumber, latitude, longitude, claimable, ctaUrl,
				ctaLabel, active, isEligible, maxClaimsPerUser, claimsResetInterval, maxClaimsTotal, isInternal,
				availableStart, availableEnd, numClaims, offerRules, companyId, companyUuid, companyName, autoApply,
				parentId, parentType, ownerId, ownerType, slug, url, streetNumber, route, locality, administrativeArea1, administrativeArea2, postalCode, country, formattedAddress,
				placeId, locale, remindAt, remindText, displayDate, displayEnd, updatedAt, deletedAt, claimers)
}
