/*
 * Declares Retrofit endpoints for the current user's profile, password, device tokens and profile
 * image, each returning an RxJava Single that emits one parsed response or an error.
 */
package com.brilatix.app.data.userinfo.services

import com.brilatix.app.data.auth.entities.UpdatePassword
import com.brilatix.app.data.shared.entities.StatusResponse
import com.brilatix.app.data.userinfo.entities.DeviceTokensRequest
import com.brilatix.app.data.userinfo.entities.DeviceTokensResponse
import com.brilatix.app.data.userinfo.entities.UpdateUserProfileImage
import com.brilatix.app.data.userinfo.entities.UploadImageResponse
import com.brilatix.app.data.userinfo.entities.UserInfo

import io.reactivex.Single

import okhttp3.MultipartBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path

interface UserInfoApiService {

    /**
     * Fetches the signed-in user through the fixed current path rather than by id.
     */
    @GET("api/users/current")
    fun getUserInfo(): Single<UserInfo>

    /**
     * Unlike the other user calls, this one needs the caller to supply the user id, which fills
     * the {userId} path segment.
     */
    @Headers("Content-Type: application/json")
    @PUT("api/users/{userId}")
    fun updatePassword(@Path("userId") userId: String, @Body updatePassword: UpdatePassword): Single<StatusResponse>

    @POST("api/device-tokens")
    @Headers("Content-Type: application/json")
    fun sendDeviceTokens(@Body requestBody: DeviceTokensRequest): Single<DeviceTokensResponse>

    /**
     * Multipart upload where the caller builds the MultipartBody.Part, including its form name and
     * media type.
     */
    @Multipart
    @POST("api/images/upload")
    fun uploadProfileImage(@Part image: MultipartBody.Part): Single<UploadImageResponse>

    @PUT("api/users/current")
    @Headers("Content-Type: application/json")
    fun updateUserProfileImage(@Body updateUserProfileImage: UpdateUserProfileImage): Single<UserInfo>
}
