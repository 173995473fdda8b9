package com.brilatix.app.data.userinfo.di

import com.brilatix.services.UserInfoRepository

/**
 * Exposes the user info repository to components that need it.
 */
interface UserInfoInjectionsProvider {

    fun userInfoRepository(): UserInfoRepository
}
