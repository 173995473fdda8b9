package com.brilatix.services

import com.brilatix.core.data.repository.Resource
import com.brilatix.entities.shared.StatusResponseEntity
import com.brilatix.entities.userinfo.DeviceTokensRequestEntity
import com.brilatix.entities.userinfo.DeviceTokensResponseEntity
import com.brilatix.entities.userinfo.UpdateUserProfileImageEntity
import com.brilatix.entities.userinfo.UploadImageResponseEntity
import com.brilatix.entities.userinfo.UserInfoEntity
import io.reactivex.Observable
import io.reactivex.Single
import okhttp3.MultipartBody

interface UserInfoRepository {

    /**
     * Emits the cached user first, then the current user from the server.
     */
    fun loadUserInfo(): Observable<Resource<UserInfoEntity?>>

    /**
     * The id of the cached user.
     */
    fun getUserId(): Single<String>

    /**
     * Needs the current password as well as the new one. It answers with a status, not the user.
     */
    fun updatePassword(userId: String, password: String, newPassword: String): Single<StatusResponseEntity>

    fun sendDeviceTokens(request: DeviceTokensRequestEntity): Single<DeviceTokensResponseEntity>

    /**
     * Sends the image as one multipart part and emits the upload response once, or an error.
     */
    fun uploadProfileImage(image: MultipartBody.Part): Single<UploadImageResponseEntity>

    /**
     * Emits the user entity the server answers with after the change.
     */
    fun updateUserProfileImage(updateUserProfileImage: UpdateUserProfileImageEntity): Single<UserInfoEntity>
}
