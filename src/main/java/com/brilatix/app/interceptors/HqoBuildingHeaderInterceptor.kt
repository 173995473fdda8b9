/*
 * Adds an hqo-building-uuid header to each request, naming the user's building as looked up
 * synchronously through the local DAOs. The uuid comes from the selected building, else the
 * default building, else the first stored building. Any failure in that lookup is logged and turns
 * into an empty string, which leaves the request without the header.
 */
package com.brilatix.app.interceptors

import com.brilatix.app.data.buildings.database.dao.BuildingDao
import com.brilatix.app.data.userinfo.database.dao.UserInfoDao
import com.brilatix.core.utils.extensions.runNotEmpty

import io.reactivex.Single

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Response

import timber.log.Timber

const val HEADER_HQO_BUILDING_UUID = "hqo-building-uuid"

class HqoBuildingHeaderInterceptor(
    private val userInfoDao: UserInfoDao,
    private val buildingsDao: BuildingDao
) : Interceptor {

    /**
     * Blocks the OkHttp calling thread until the database reads finish, so this runs once per
     * request.
     */
    private fun getDefaultBuildingUuid(): String = Single.fromCallable {
        userInfoDao.getSelectedBuildingUuid() ?: userInfoDao.getDefaultBuildingUuid() ?: ""
    }
        .map { buildingsDao.getBuilding(it) ?: buildingsDao.getBuildings().firstOrNull() }
        .map { it.toDataEntity() }
        .map { it.toDomainEntity() }
        .map { it.uuid }
        .onErrorReturn {
            Timber.e(it, "Unable to retrieve building uuid")
            ""
        }
        .blockingGet() ?: ""

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val defaultBuildingUuid = getDefaultBuildingUuid()

        // addHeader appends, so a header with the same name already on the request stays alongside
        // this one.
        return chain.request().newBuilder().apply {
            defaultBuildingUuid.runNotEmpty { addHeader(HEADER_HQO_BUILDING_UUID, it) }
        }.build().let { chain.proceed(it) }
    }

}
