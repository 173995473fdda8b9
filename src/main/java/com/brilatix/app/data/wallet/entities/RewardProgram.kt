/*
 * Reward program model decoded from JSON and convertible to the domain RewardProgramEntity. Moshi
 * reads and writes it through RewardProgramJsonAdapter. Serializable lets instances be passed
 * wherever Java serialization is required.
 */
package com.brilatix.app.data.wallet.entities

import com.brilatix.entities.wallet.RewardProgramEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * Every property is nullable, and all except id default to an empty string or an empty list. The
 * defaults apply only when a key is absent, so an explicit JSON null still yields null.
 */
@JsonClass(generateAdapter = true)
data class RewardProgram (
    @Json(name = "id")
    var id: Long?,

    @Json(name = "uuid")
    var uuid: String? = "",

    @Json(name = "name")
    var name: String? = "",

    @Json(name = "type")
    var type: String? = "",

    @Json(name = "reward_program_providers")
    var rewardProgramProviders: List<RewardProgramProvider>? = listOf(),

    @Json(name = "description")
    var description: String? = "",

    @Json(name = "created_at")
    var createdAt: String? = "",

    @Json(name = "updated_at")
    var updatedAt: String? = "",

    @Json(name = "deleted_at")
    var deletedAt: String? = ""
): Serializable {

    /**
     * Copies each field across and converts the providers one by one. A null provider list stays
     * null rather than becoming empty.
     */
    fun toDomainEntity(): RewardProgramEntity {
        return RewardProgramEntity(
            id = id,
            uuid = uuid,
            name = name,
            type = type,
            rewardProgramProviders = rewardProgramProviders?.map { it.toDomainEntity() },
            description = description,
            createdAt = createdAt,
            updatedAt = updatedAt,
            deletedAt = deletedAt
        )
    }
}
