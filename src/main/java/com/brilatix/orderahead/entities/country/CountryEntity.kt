/*
 * Serializable country record whose conversion builds a Country from the same four values.
 */
package com.brilatix.orderahead.entities.country

import com.brilatix.orderahead.data.entities.country.Country
import java.io.Serializable

data class CountryEntity(
    val id: Int?,
    val name: String?,
    val code: String?,
    val currencyType: String?
) : Serializable {
    /**
     * Arguments go positionally in declaration order, and null fields pass through as null.
     */
    fun toDataEntity(): Country =
        Country(id, name, code, currencyType)
}
