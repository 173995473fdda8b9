/*
 * Same test as the event-load user-info predicate: true when the user-info resource has no data or
 * its status is LOADING.
 */
package com.brilatix.modules.articleview.presenter

import com.brilatix.core.data.repository.Resource
import com.brilatix.core.data.repository.Status
import com.brilatix.entities.userinfo.UserInfoEntity

import io.reactivex.functions.Predicate

internal object ArticleViewPresenterMakeShareDeeplinkClosure : Predicate<Resource<UserInfoEntity?>> {
    override fun test(userInfo: Resource<UserInfoEntity?>) =
            userInfo.data == null || userInfo.status == Status.LOADING
}
