/*
 * True while user info is LOADING or has null data, so an ERROR without data also tests true; only
 * loaded user info gives false.
 */
package com.brilatix.modules.splash.base.presenter

import com.brilatix.core.data.repository.Resource
import com.brilatix.core.data.repository.Status
import com.brilatix.entities.userinfo.UserInfoEntity
import io.reactivex.functions.Predicate

internal object BaseSplashPresenterLoadInfoForSegmentAnalyticsClosure1x2 : Predicate<Resource<UserInfoEntity?>> {
    override fun test(userInfo: Resource<UserInfoEntity?>) =
        userInfo.status == Status.LOADING || userInfo.data == null
}
