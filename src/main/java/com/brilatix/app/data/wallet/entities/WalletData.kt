/*
 * Holds a user's wallet record parsed from JSON, including its nested reward program, and maps it
 * to the domain WalletDataEntity.
 */
package com.brilatix.app.data.wallet.entities

import com.brilatix.entities.wallet.WalletDataEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class WalletData(
        @Json(name = "uuid")               var uuid: String?,
        @Json(name = "point_balance")      var pointBalance: Int? = 0,
        @Json(name = "user_id")            var userId: Long?,
        @Json(name = "reward_program_id")  var rewardProgramId: Long?,
        @Json(name = "currency_type")      var currencyType: String?,
        @Json(name = "created_at")         var createdAt: String? = "",
        @Json(name = "updated_at")         var updatedAt: String? = "",
        @Json(name = "deleted_at")         var deletedAt: String? = "",
        @Json(name = "reward_program")     var rewardProgram: RewardProgram?): Serializable {
    fun toDomainEntity(): WalletDataEntity = WalletDataEntity(
            uuid, pointBalance, userId, rewardProgramId, currencyType, createdAt, updatedAt, deletedAt,
            rewardProgram?.toDomainEntity()
    )
}
