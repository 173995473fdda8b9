/*
 * Two-value response status that maps one-to-one onto the data layer's ResponseStatus.
 */
package com.brilatix.entities.shared

import com.brilatix.app.data.shared.entities.ResponseStatus

enum class ResponseStatusEntity {

    OK,

    NOT_OK;

    /**
     * Because this when is exhaustive, any new constant needs a mapping here before the code
     * compiles.
     */
    fun toDataEntity(): ResponseStatus =

        when (this) {

            OK -> ResponseStatus.OK

            NOT_OK -> ResponseStatus.NOT_OK
        }
}
