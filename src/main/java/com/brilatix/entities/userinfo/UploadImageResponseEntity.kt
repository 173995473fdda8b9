/*
 * Wraps the path from an image upload response and copies it, possibly null, into
 * UploadImageResponse.
 */
package com.brilatix.entities.userinfo

import com.brilatix.app.data.userinfo.entities.UploadImageResponse
import java.io.Serializable

data class UploadImageResponseEntity(
    val path: String?
) : Serializable {
    fun toDataEntity(): UploadImageResponse =
        UploadImageResponse(
            path
        )
}
