/*
 * Declares the Retrofit POST endpoint that sends a SessionRequest as a JSON body to the app's
 * sessions path. appUuid is substituted into the URL, and the call emits one SessionResponse.
 */
package com.brilatix.app.data.webidentity.services

import com.brilatix.app.data.webidentity.entities.SessionRequest
import com.brilatix.app.data.webidentity.entities.SessionResponse
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

interface WebIdentityApiService {

    @POST("api/tenant/v1/apps/{appUuid}/sessions")
    @Headers("Content-Type: application/json")
    fun getSession(
        @Path("appUuid") appUuid: String,
        @Body requestBody: SessionRequest,
    ): Single<SessionResponse>
}
