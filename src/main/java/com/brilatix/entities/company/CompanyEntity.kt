/*
 * Holds a company's location, contact, social and ordering fields as a nullable, Serializable
 * value and converts it into the data-layer Company type.
 */
package com.brilatix.entities.company

import com.brilatix.app.data.companies.entities.Company
import java.io.Serializable

/**
 * Coordinates and opening times stay strings, so nothing here parses or range-checks them.
 */
data class CompanyEntity(

		val uuid: String?,
		val name: String?,
		val address1: String?,
		val city: String?,
		val state: String?,
		val zipcode: String?,
		val latitude: String?,
		val longitude: String?,
		val tagline: String?,
		val url: String?,
		val menuLink: String?,
		val heroImageUrl: String?,
		val logoUrl: String?,
		val description: String?,
		val directions: String?,
		val startingTime: String?,
		val endingTime: String?,
		val twitterHandle: String?,
		val facebookHandle: String?,
		val phoneNumber: String?,
		val isVendor: Boolean?,
		val isOrderingEnabled: Boolean?,
		val type: String?
) : Serializable {
	/**
	 * All 23 arguments are positional, so their order must match Company's parameters; reordering
	 * either side can silently swap String values.
	 */
	fun toDataEntity() = Company(
			uuid, name, address1, city, state, zipcode, latitude, longitude, tagline, url, menuLink, heroImageUrl, logoUrl, description, directions, startingTime, endingTime, twitterHandle, facebookHandle, phoneNumber, isVendor, isOrderingEnabled, type
	)
}
