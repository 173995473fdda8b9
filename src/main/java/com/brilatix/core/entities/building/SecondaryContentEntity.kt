/*
 * Serializable value holding a content uuid plus optional name, image URL and public building id.
 */
package com.brilatix.core.entities.building

import java.io.Serializable

data class SecondaryContentEntity(
    val uuid: String,
    val name: String?,
    val imageUrl: String?,
    val publicBuildingId: Long?
): Serializable
