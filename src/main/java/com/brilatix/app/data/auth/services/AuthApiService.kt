/*
 * Declares the Retrofit endpoints for login, logout, registration, email validation and the two
 * public building lists used at sign-up. Each call returns an RxJava type, and the request runs
 * when that type is subscribed to. Paths are relative, so they resolve against the base URL of the
 * Retrofit instance that creates this interface.
 */
package com.brilatix.app.data.auth.services

import com.brilatix.app.data.auth.entities.Auth
import com.brilatix.app.data.auth.entities.AuthRequest
import com.brilatix.app.data.auth.entities.SignupBuilding
import com.brilatix.app.data.auth.entities.ValidateEmail
import com.brilatix.app.data.signup.entities.SignUpAuth
import com.brilatix.app.data.signup.entities.SignUpRequest
import com.brilatix.app.data.signup.entities.SignUpResponse
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface AuthApiService {

    @Headers(
        "Content-Type: application/json"
    )
    @POST("api/auth/login")
    fun auth(@Body authRequest: AuthRequest): Single<Auth>

    @Headers(
        "Content-Type: application/json"
    )
    @POST("api/auth/logout")
    fun logout(@HeaderMap headers: @JvmSuppressWildcards Map<String, String?>): Completable

    @Headers(
        "Content-Type: application/json"
    )
    @POST("api/auth/register")
    fun register(@Body signUpRequest: SignUpRequest): Single<SignUpAuth>


    @Headers(
        "Content-Type: application/json"
    )
    @POST("api/auth/validate-email")
    fun validateEmail(@Body validateEmail: ValidateEmail): Single<Response<SignUpResponse>>

    @GET("api/public/buildings")
    fun getBuildingsByEmail(@Query("domain") email: String): Single<List<SignupBuilding>>

    @GET("api/public/guest-buildings")
    fun getGuestBuildings(): Single<List<SignupBuilding>>
}
