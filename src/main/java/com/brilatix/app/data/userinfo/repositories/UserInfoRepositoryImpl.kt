package com.brilatix.app.data.userinfo.repositories

import com.brilatix.app.data.auth.entities.UpdatePassword
import com.brilatix.app.data.userinfo.database.dao.UserInfoDao
import com.brilatix.app.data.userinfo.database.entities.UserInfoDb
import com.brilatix.app.data.userinfo.entities.UserInfo
import com.brilatix.app.data.userinfo.services.UserInfoApiService
import com.brilatix.core.data.repository.LocalResourceBinder
import com.brilatix.core.data.repository.NetworkBoundResource
import com.brilatix.core.data.repository.RemoteResourceBinder
import com.brilatix.core.data.repository.Resource
import com.brilatix.entities.shared.StatusResponseEntity
import com.brilatix.entities.userinfo.DeviceTokensRequestEntity
import com.brilatix.entities.userinfo.DeviceTokensResponseEntity
import com.brilatix.entities.userinfo.UpdateUserProfileImageEntity
import com.brilatix.entities.userinfo.UploadImageResponseEntity
import com.brilatix.entities.userinfo.UserInfoEntity
import com.brilatix.services.UserInfoRepository
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import okhttp3.MultipartBody

class UserInfoRepositoryImpl @Inject constructor(
    private val service: UserInfoApiService,
    private val userInfoDao: UserInfoDao
) : UserInfoRepository {

    /**
     * The cached user (null when none is stored), then the current user from the server, which is
     * cached; the selected building and payment stored locally are kept.
     */
    override fun loadUserInfo(): Observable<Resource<UserInfoEntity?>> =
        object : NetworkBoundResource<Unit, UserInfoEntity?>() {
            // The cached user is read first, before the server answers.
            override val localResourceBinder = object : LocalResourceBinder<Unit, UserInfoEntity?> {
                override fun getResourceObservable(query: Unit): Observable<UserInfoEntity?> =
                    Observable.fromCallable { userInfoDao.readResource().toDataEntity().toDomainEntity() }

                // A null user writes nothing and reports 0; otherwise the DAO's result for the
                // single user row is returned.
                override fun saveResource(query: Unit, resource: UserInfoEntity?): Single<Long> =
                    Single.fromCallable { resource?.let { saveUser(it.toDataEntity()) } ?: 0L }
            }
            override val remoteResourceBinder = object : RemoteResourceBinder<Unit, UserInfoEntity?> {
                override fun getResourceObservable(query: Unit): Observable<UserInfoEntity?> =
                    service.getUserInfo().map<UserInfoEntity?> { it.toDomainEntity() }.toObservable()
            }
        }.fetchResource(Unit)

    /**
     * Reads the id of the cached user and never asks the server.
     */
    override fun getUserId(): Single<String> =
        Single.fromCallable { userInfoDao.getUserInfo().id.toString() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    override fun updatePassword(userId: String, password: String, newPassword: String): Single<StatusResponseEntity> =
        service.updatePassword(userId, UpdatePassword(password, newPassword))
            .map { it.toDomainEntity() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    override fun sendDeviceTokens(request: DeviceTokensRequestEntity): Single<DeviceTokensResponseEntity> =
        service.sendDeviceTokens(request.toDataEntity())
            .map { it.toDomainEntity() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    override fun uploadProfileImage(image: MultipartBody.Part): Single<UploadImageResponseEntity> =
        service.uploadProfileImage(image)
            .map { it.toDomainEntity() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * The server answers with the updated user, which replaces the cached one.
     */
    override fun updateUserProfileImage(updateUserProfileImage: UpdateUserProfileImageEntity): Single<UserInfoEntity> =
        service.updateUserProfileImage(updateUserProfileImage.toDataEntity())
            .doOnSuccess { saveUser(it) }
            .map { it.toDomainEntity() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * Every cached user write goes through here, so the user row is always built the same way.
     */
    private fun saveUser(user: UserInfo): Long = userInfoDao.saveResource(UserInfoDb(user))
}
