/*
 * Declares account operations: token lookup, sign-up, login, email validation, sign-up or guest
 * building lists, logout and clearing local databases. Only auth streams a Resource; the rest are
 * Single or Completable.
 */
package com.brilatix.services

import com.brilatix.core.data.repository.Resource
import com.brilatix.entities.auth.AuthEntity
import com.brilatix.entities.auth.SignupBuildingEntity
import com.brilatix.entities.signup.SignUpAuthEntity
import com.brilatix.entities.signup.SignUpEntity
import com.brilatix.entities.signup.SignUpResponseEntity
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import retrofit2.Response

interface AuthRepository {

    fun getAuthToken(): Single<String>

    fun register(signUpEntity: SignUpEntity): Single<SignUpAuthEntity>

    fun auth(email: String, password: String): Observable<Resource<AuthEntity>>

    fun clearDatabases(): Completable

    /**
     * Returns the raw Retrofit Response, so callers read the HTTP status and body themselves.
     */
    fun validateEmail(email: String): Single<Response<SignUpResponseEntity>>

    fun getBuildingsByEmail(email: String): Single<List<SignupBuildingEntity>>

    fun logout(): Completable

    fun getGuestBuilding(): Single<List<SignupBuildingEntity>>

}
