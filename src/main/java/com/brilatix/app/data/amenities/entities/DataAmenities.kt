package com.brilatix.app.data.amenities.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import java.io.Serializable

/**
 * The data block of an amenities page: its categories, absent when the page is empty.
 */
@JsonClass(generateAdapter = true)
data class DataAmenities(@Json(name = "categories") val categories: List<AmenityCategory>? = null) : Serializable
