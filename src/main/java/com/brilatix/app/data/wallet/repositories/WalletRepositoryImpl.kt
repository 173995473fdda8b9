package com.brilatix.app.data.wallet.repositories

import com.brilatix.app.data.wallet.database.dao.WalletDao
import com.brilatix.app.data.wallet.database.entities.WalletDataDb
import com.brilatix.app.data.wallet.services.WalletApiService
import com.brilatix.core.data.repository.LocalResourceBinder
import com.brilatix.core.data.repository.NetworkBoundResource
import com.brilatix.core.data.repository.RemoteResourceBinder
import com.brilatix.core.data.repository.Resource
import com.brilatix.entities.wallet.WalletDataEntity
import com.brilatix.services.WalletRepository
import io.reactivex.Observable
import io.reactivex.Single
import javax.inject.Inject

/**
 * Reads and writes go through the DAO on whatever thread subscribes; none is chosen here.
 */
class WalletRepositoryImpl @Inject constructor(
    private val service: WalletApiService,
    private val walletDao: WalletDao
) : WalletRepository {

    /**
     * The cached wallet (null when none is stored), then the user's wallet from the server, which
     * replaces it.
     */
    override fun loadWallet(): Observable<Resource<WalletDataEntity?>> =
        object : NetworkBoundResource<Unit, WalletDataEntity?>() {
            // The local side holds at most one wallet, since each save clears the table first.
            override val localResourceBinder = object : LocalResourceBinder<Unit, WalletDataEntity?> {
                override fun getResourceObservable(query: Unit): Observable<WalletDataEntity?> =
                    Observable.fromCallable { walletDao.readResource().toDomainEntity() }

                // Clearing comes first so an old wallet never survives. A null wallet leaves the
                // table empty and returns 0.
                override fun saveResource(query: Unit, resource: WalletDataEntity?): Single<Long> =
                    Single.fromCallable {
                        walletDao.clearWalletDatabase()
                        resource?.let { walletDao.saveResource(WalletDataDb(it.toDataEntity())) } ?: 0L
                    }
            }
            override val remoteResourceBinder = object : RemoteResourceBinder<Unit, WalletDataEntity?> {
                // The explicit nullable type lets the server result match the binder's
                // WalletDataEntity? type.
                override fun getResourceObservable(query: Unit): Observable<WalletDataEntity?> =
                    service.getWallet().map<WalletDataEntity?> { it.toDomainEntity() }.toObservable()
            }
        }.fetchResource(Unit)
}
