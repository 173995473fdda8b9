/*
 * Predicate over a user-info resource that returns true when the resource holds no data or its
 * status is LOADING, and false otherwise.
 */
package com.brilatix.modules.articleview.presenter

import com.brilatix.core.data.repository.Resource
import com.brilatix.core.data.repository.Status
import com.brilatix.entities.userinfo.UserInfoEntity

import io.reactivex.functions.Predicate

internal object ArticleViewPresenterLoadEventClosure2 : Predicate<Resource<UserInfoEntity?>> {
    override fun test(userInfo: Resource<UserInfoEntity?>) =
            userInfo.data == null || userInfo.status == Status.LOADING
}
