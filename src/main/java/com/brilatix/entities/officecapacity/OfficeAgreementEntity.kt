/*
 * Carries an agreement's nullable values, serializable with Java serialization, and converts them
 * to the data-layer OfficeAgreement.
 */
package com.brilatix.entities.officecapacity

import com.brilatix.app.data.officecapacity.entities.OfficeAgreement
import java.io.Serializable

data class OfficeAgreementEntity(
    val uuid: String?,
    val description: String?,
    val isRequired: Boolean?,
    val type: String?,
    val urlPlaceholder: String? = null,
    val urlText: String? = null,
    val url: String? = null
): Serializable {
    /**
     * Copies only uuid, description, isRequired and type; the three URL fields are not passed on.
     */
    fun toDataEntity(): OfficeAgreement {
        return OfficeAgreement(
            uuid = uuid,
            description = description,
            isRequired = isRequired,
            type = type
        )
    }
}
