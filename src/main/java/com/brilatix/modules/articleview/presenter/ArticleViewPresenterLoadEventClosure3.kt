/*
 * Combines an event resource and a user-info resource into a pair of the event data and the user's
 * uuid; either side is null when its resource has no data.
 */
package com.brilatix.modules.articleview.presenter

import com.brilatix.core.data.repository.Resource
import com.brilatix.entities.homecontent.EventEntity
import com.brilatix.entities.userinfo.UserInfoEntity

import io.reactivex.functions.BiFunction

import kotlin.Pair

internal object ArticleViewPresenterLoadEventClosure3 : BiFunction<Resource<EventEntity?>, Resource<UserInfoEntity?>, Pair<EventEntity?, String?>> {
    override fun apply(eventEntity: Resource<EventEntity?>, userInfoEntity: Resource<UserInfoEntity?>) =
            eventEntity.data to userInfoEntity.data?.uuid
}
