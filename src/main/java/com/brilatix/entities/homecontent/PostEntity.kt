/*
 * Wraps an optional post payload and converts it to Post, keeping a null payload null.
 */
package com.brilatix.entities.homecontent

import com.brilatix.app.data.homecontent.entities.Post
import java.io.Serializable

data class PostEntity(
    val data: PostDataEntity?,
) : Serializable {

    fun toDataEntity() = Post(
        data?.toDataEntity()
    )
}
