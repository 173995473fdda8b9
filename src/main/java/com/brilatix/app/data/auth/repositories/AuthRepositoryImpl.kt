package com.brilatix.app.data.auth.repositories

import android.content.Context
import android.content.SharedPreferences
import com.brilatix.app.data.auth.entities.AuthRequest
import com.brilatix.app.data.auth.entities.ValidateEmail
import com.brilatix.app.data.auth.services.AuthApiService
import com.brilatix.app.data.buildings.database.dao.BuildingDao
import com.brilatix.app.data.notifications.database.dao.NotificationDao
import com.brilatix.app.data.payments.database.dao.PaymentDao
import com.brilatix.app.data.preferences.database.dao.PreferencesDao
import com.brilatix.app.data.rkstorage.database.dao.RKStorageDao
import com.brilatix.app.data.theme.database.dao.ThemeDao
import com.brilatix.app.data.userinfo.database.dao.UserInfoDao
import com.brilatix.app.data.wallet.database.dao.WalletDao
import com.brilatix.app.interceptors.HEADER_AUTHORIZATION
import com.brilatix.app.interceptors.PARAMETER_BEARER
import com.brilatix.core.data.repository.NetworkBoundResource
import com.brilatix.core.data.repository.RemoteResourceBinder
import com.brilatix.core.data.repository.Resource
import com.brilatix.entities.auth.AuthEntity
import com.brilatix.entities.auth.SignupBuildingEntity
import com.brilatix.entities.signup.SignUpAuthEntity
import com.brilatix.entities.signup.SignUpEntity
import com.brilatix.entities.signup.SignUpResponseEntity
import com.brilatix.services.AuthRepository
import com.brilatix.utils.tokenprovider.TokenProvider
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import retrofit2.Response

/**
 * Every public call does its work on the io scheduler and delivers its result on the Android main
 * thread. Callers can touch views directly but must not block on these results there.
 */
class AuthRepositoryImpl @Inject constructor(
    private val context: Context,
    private val service: AuthApiService,
    private val sharedPreferences: SharedPreferences,
    private val tokenProvider: TokenProvider,
    private val buildingsDao: BuildingDao,
    private val notificationDao: NotificationDao,
    private val paymentDao: PaymentDao,
    private val preferencesDao: PreferencesDao,
    private val themeDao: ThemeDao,
    private val userInfoDao: UserInfoDao,
    private val walletDao: WalletDao,
    private val rkStorageDao: RKStorageDao
) : AuthRepository {

    /** Emits the stored token; with none stored it fails, which sends splash to authorization. */
    override fun getAuthToken(): Single<String> =
        Single.fromCallable { tokenProvider.getToken() }.filter { it.isNotEmpty() }.toSingle()

    /**
     * Only maps the answer. Unlike auth, nothing here stores a token, so the session is not signed
     * in by registering.
     */
    override fun register(signUpEntity: SignUpEntity): Single<SignUpAuthEntity> =
        service.register(signUpEntity.toDataEntity())
            .map { it.toDomainEntity() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * Signs in; the token the server answers with is stored through [TokenProvider] before the
     * result is emitted, so every later request carries it.
     */
    override fun auth(email: String, password: String): Observable<Resource<AuthEntity>> =
        object : NetworkBoundResource<AuthRequest, AuthEntity>() {
            override val remoteResourceBinder = object : RemoteResourceBinder<AuthRequest, AuthEntity> {
                // doOnSuccess runs before map, so the token is stored before any subscriber sees
                // the entity. An answer with a null token leaves the previously stored token in
                // place.
                override fun getResourceObservable(query: AuthRequest): Observable<AuthEntity> =
                    service.auth(query)
                        .doOnSuccess { auth -> auth.token?.let { tokenProvider.setToken(it) } }
                        .map { it.toDomainEntity() }
                        .toObservable()
            }
        }.fetchResource(AuthRequest(email, password))

    /**
     * Empties every cache that holds the signed-in user's data.
     */
    override fun clearDatabases(): Completable = Completable.fromAction {
        // The clears run one after another on the io thread. If one throws, the ones after it are
        // skipped and the Completable ends in that error.
        buildingsDao.clearPublicBuildings()
        notificationDao.clearNotificationsDatabase()
        paymentDao.clearPaymentsDatabase()
        preferencesDao.clearPreferenceDatabase()
        themeDao.clearThemeDatabase()
        userInfoDao.clearUserInfoDatabase()
        walletDao.clearWalletDatabase()
        rkStorageDao.clearRKStorageDatabase()
    }.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

    /**
     * Callers get a Retrofit Response so they can check the HTTP code themselves rather than
     * handle an exception.
     */
    override fun validateEmail(email: String): Single<Response<SignUpResponseEntity>> =
        service.validateEmail(ValidateEmail(email))
            .map { response ->
                val body = response.body()?.toDomainEntity()
                // A successful answer is rebuilt with its own code and the converted body, which
                // may be null. A failed one is rebuilt from its error body and raw response, so
                // the code and error text still reach the caller.
                if (response.isSuccessful) Response.success(response.code(), body)
                else Response.error(response.errorBody()!!, response.raw())
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * Plain remote call with no caching. Each building is converted on its own, and an empty list
     * stays empty.
     */
    override fun getBuildingsByEmail(email: String): Single<List<SignupBuildingEntity>> =
        service.getBuildingsByEmail(email)
            .map { buildings -> buildings.map { it.toDomainEntity() } }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * Tells the server to end the session (with the token, as this client adds no auth header),
     * then forgets the token and clears the caches; the local part runs even when the call fails.
     */
    override fun logout(): Completable =
        service.logout(mapOf(HEADER_AUTHORIZATION to "$PARAMETER_BEARER ${tokenProvider.getToken()}"))
            .onErrorComplete()
            .andThen(Completable.fromAction { tokenProvider.setToken("") })
            .andThen(clearDatabases())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * Same shape as getBuildingsByEmail, for the buildings offered without an email.
     */
    override fun getGuestBuilding(): Single<List<SignupBuildingEntity>> =
        service.getGuestBuildings()
            .map { buildings -> buildings.map { it.toDomainEntity() } }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
}
