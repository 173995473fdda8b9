package com.brilatix.app.data.homecontent.repositories

import com.brilatix.app.data.homecontent.database.dao.PostsDao
import com.brilatix.app.data.homecontent.database.entities.articles.posts.PostsDb
import com.brilatix.app.data.homecontent.services.HomeScreenContentApiService
import com.brilatix.core.data.repository.LocalResourceBinder
import com.brilatix.core.data.repository.NetworkBoundResource
import com.brilatix.core.data.repository.RemoteResourceBinder
import com.brilatix.core.data.repository.Resource
import com.brilatix.entities.homecontent.PostEntity
import com.brilatix.services.PostsRepository
import io.reactivex.Observable
import io.reactivex.Single
import javax.inject.Inject

/**
 * Caches single posts by uuid in PostsDao.
 */
class PostsRepositoryImpl @Inject constructor(
    private val service: HomeScreenContentApiService,
    private val postsDao: PostsDao
) : PostsRepository {

    /**
     * The cached post (null when none is stored), then the server's, which replaces it.
     */
    override fun loadPost(postUuid: String): Observable<Resource<PostEntity?>> =
        object : NetworkBoundResource<String, PostEntity?>() {
            override val localResourceBinder = object : LocalResourceBinder<String, PostEntity?> {
                override fun getResourceObservable(query: String): Observable<PostEntity?> =
                    Observable.fromCallable { postsDao.readResource(query).toDataEntity().toDomainEntity() }

                // A null post writes nothing and reports 0 rows.
                override fun saveResource(query: String, resource: PostEntity?): Single<Long> =
                    Single.fromCallable { resource?.let { postsDao.saveResource(PostsDb(it.toDataEntity())) } ?: 0L }
            }
            override val remoteResourceBinder = object : RemoteResourceBinder<String, PostEntity?> {
                // The explicit nullable type lets the server's post fit the binder's PostEntity?
                // type.
                override fun getResourceObservable(query: String): Observable<PostEntity?> =
                    service.getPost(query).map<PostEntity?> { it.toDomainEntity() }.toObservable()
            }
        }.fetchResource(postUuid)
}
