/*
 * Maps the wire strings "ok" and "not_ok" to constants, and maps each constant one-to-one onto
 * ResponseStatusEntity.
 */
package com.brilatix.app.data.shared.entities

import com.brilatix.entities.shared.ResponseStatusEntity

enum class ResponseStatus(val status: String) {
    OK("ok"),
    NOT_OK("not_ok");

    fun toDomainEntity(): ResponseStatusEntity {
        return when(this) {
            OK -> ResponseStatusEntity.OK
            ResponseStatus.NOT_OK -> ResponseStatusEntity.NOT_OK
        }
    }
}
