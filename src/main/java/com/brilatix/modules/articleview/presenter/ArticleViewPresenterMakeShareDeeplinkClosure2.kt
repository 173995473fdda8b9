/*
 * Maps a user-info resource to the user's uuid, yielding null when the resource holds no data.
 */
package com.brilatix.modules.articleview.presenter

import com.brilatix.core.data.repository.Resource
import com.brilatix.entities.userinfo.UserInfoEntity

import io.reactivex.functions.Function

internal object ArticleViewPresenterMakeShareDeeplinkClosure2 : Function<Resource<UserInfoEntity?>, String?> {
    override fun apply(it: Resource<UserInfoEntity?>) = it.data?.uuid
}
