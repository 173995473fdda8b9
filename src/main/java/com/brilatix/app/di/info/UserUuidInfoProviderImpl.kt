/*
 * Exposes the current user's uuid as a stream built from the user-info resource.
 */
package com.brilatix.app.di.info

import com.brilatix.core.data.repository.Status
import com.brilatix.core.di.UserUuidProvider
import com.brilatix.services.UserInfoRepository
import io.reactivex.Observable
import javax.inject.Inject

class UserUuidInfoProviderImpl @Inject constructor(
    private val userInfoRepository: UserInfoRepository
) : UserUuidProvider {

    override val userUuid: Observable<String>
        get() = userInfoRepository.loadUserInfo()
            .skipWhile { userInfoResource ->
                userInfoResource.data == null || userInfoResource.status == Status.LOADING
            }
            .map {
                // Loaded data whose uuid is null becomes an empty string.
                it.data?.uuid.orEmpty()
            }
}
