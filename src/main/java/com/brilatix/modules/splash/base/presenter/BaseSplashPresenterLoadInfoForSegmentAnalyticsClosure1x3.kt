/*
 * Pairs buildings and user info into a new SegmentData holding only the user and the building
 * list. The default building and the two other slots start null, for later steps to fill.
 */
package com.brilatix.modules.splash.base.presenter

import com.brilatix.core.data.repository.Resource
import com.brilatix.core.entities.building.BuildingEntity
import com.brilatix.entities.userinfo.UserInfoEntity
import io.reactivex.functions.BiFunction

internal object BaseSplashPresenterLoadInfoForSegmentAnalyticsClosure1x3 : BiFunction<Resource<out List<BuildingEntity>?>, Resource<UserInfoEntity?>, BaseSplashPresenter.SegmentData> {
    override fun apply(
        buildings: Resource<out List<BuildingEntity>?>, userInfo: Resource<UserInfoEntity?>
    ) = BaseSplashPresenter.SegmentData(userInfo.data, null, buildings.data, null, null)
}
