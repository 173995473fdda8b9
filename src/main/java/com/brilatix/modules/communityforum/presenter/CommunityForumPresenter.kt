/*
 * Drives the community forum feed: creating the view resets paging, loads posts for the default
 * building and loads the category list with two local entries added for all posts and the user's
 * own posts. Posts are requested by category name, except for the two local entries, which request
 * every category; the own-posts entry is then filtered here by sender uuid, fetched from the user
 * info repository and cached. The hasNext flag gates every load and is set again when the view is
 * recreated or another category is picked. Post clicks resolve the category name before the router
 * opens the post.
 */
package com.brilatix.modules.communityforum.presenter

import android.content.SharedPreferences
import com.brilatix.app.data.communityforum.repositories.CommunityForumRepositoryImpl
import com.brilatix.core.data.repository.Status
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.entities.communityforum.CommunityForumCategoryEntity
import com.brilatix.entities.communityforum.CommunityForumPostEntity
import com.brilatix.modules.communityforum.contract.CommunityForumContract
import com.brilatix.services.BuildingsPublicRepository
import com.brilatix.services.CommunityForumRepository
import com.brilatix.services.UserInfoRepository
import timber.log.Timber
import javax.inject.Inject

class CommunityForumPresenter @Inject constructor(
    private val router: CommunityForumContract.Router,
    private val communityForumRepository: CommunityForumRepository,
    private val buildingsPublicRepository: BuildingsPublicRepository,
    private val userInfoRepository: UserInfoRepository,
    private val sharedPreferences: SharedPreferences,
    val localizationProvider: LocalizedStringsProvider
) : CommunityForumContract.Presenter {

    companion object {
        // Local ids of the synthetic "All" and "My posts" categories
        private const val CATEGORY_ALL_UUID = "111"
        private const val CATEGORY_MY_POSTS_UUID = "222"

        const val CATEGORY_ALL_POSITION = 0
        const val CATEGORY_MY_POSTS_POSITION = 1
    }

    /**
     * Null while unbound; every view call goes through ?. so results that arrive after unbindView
     * are dropped.
     */
    private var view: CommunityForumContract.View? = null
    /**
     * Null until the category list loads; null falls to the else branches in loadData, which
     * request a null category name and show the page as loaded.
     */
    var selectedCategory: CommunityForumCategoryEntity? = null
    /**
     * Cleared only when loading fails with CommunityForumPostsAllEntitiesException; while false,
     * loadData does nothing.
     */
    private var hasNext = true
    /**
     * Stored from user info the first time My posts is shown; an empty value means no user uuid
     * was available.
     */
    private lateinit var savedUserUuid: String


    override fun <ViewType : BaseView> bindView(view: ViewType) {
        // as? gives null for a view that does not implement the contract view, and then every
        // later view call is skipped.
        this.view = view as? CommunityForumContract.View
    }

    override fun unbindView() {
        sharedPreferences.edit().remove("HqOAppInstanceUUID").apply()
        this.view = null
    }

    override fun onViewCreated() {
        loadLocalization(view?.getLocalizationKeys())
        // The view is created again on returning from a post or from creating one, so the feed
        // reloads from the first page and shows created posts and no deleted ones.
        view?.clearPosts()
        hasNext = true
        loadData()
        loadAllCategories()
    }

    override fun loadLocalization(keys: List<String>?) {
        keys?.let {
            localizationProvider.getValues(it) { localizedStrings ->
                view?.setLocalization(localizedStrings)
            }
        }
    }

    override fun loadData(page: Int) {
        if (hasNext) {
            view?.showLoading()
            // Posts are loaded per building, so the default building is fetched first; a building
            // without a uuid sends an empty string.
            buildingsPublicRepository.getDefaultBuilding().toObservable()
                .flatMap { buildingEntity ->
                    communityForumRepository.loadPosts(
                        buildingEntity.uuid ?: "",
                        page,
                        when (selectedCategory?.uuid) {
                            // The two local categories have no server counterpart, so they request
                            // posts of every category.
                            CATEGORY_ALL_UUID, CATEGORY_MY_POSTS_UUID -> null
                            else -> selectedCategory?.name
                        }
                    )
                }
                .subscribe({ resource ->
                    resource.data?.let { data ->
                        if (resource.status == Status.SUCCESS) {
                            // Example: with My posts selected, the page is loaded for every
                            // category, then filterMyPosts keeps only posts whose sender uuid
                            // equals the user's uuid.
                            when (selectedCategory?.uuid) {
                                CATEGORY_MY_POSTS_UUID -> filterMyPosts(data)
                                CATEGORY_ALL_UUID -> view?.setPosts(data)
                                else -> view?.setPosts(data)
                            }
                            view?.hideLoading()
                        }
                    } ?: view?.hideLoading()
                }, {
                    // On failure the list is emptied; the posts-all exception marks the end of
                    // paging, so it stops further loads instead of being logged.
                    view?.hideLoading()
                    view?.setPosts(emptyList())
                    if (it is CommunityForumRepositoryImpl.CommunityForumPostsAllEntitiesException) {
                        hasNext = false
                    } else {
                        Timber.e(it)
                    }
                })
        }
    }

    private fun loadAllCategories() {
        communityForumRepository.loadCategories()
            .subscribe({
                val categoriesList = it.toMutableList()
                localizationProvider.getValue("All") { localization ->
                    val allCategory = CommunityForumCategoryEntity(null, CATEGORY_ALL_UUID, localization, null, null, null)
                    // Each category load, which happens on every view creation, resets the
                    // selection to All.
                    selectedCategory = allCategory
                    categoriesList.add(CATEGORY_ALL_POSITION, allCategory)
                }
                // Index 1 puts My posts right after All when the All callback has already inserted
                // at index 0.
                localizationProvider.getValue("community_forum_Community_forum_category_my_posts") { localization ->
                    categoriesList.add(
                        CATEGORY_MY_POSTS_POSITION, CommunityForumCategoryEntity(
                            null,
                            CATEGORY_MY_POSTS_UUID,
                            localization,
                            null,
                            null,
                            null
                        )
                    )
                }
                view?.setCategories(categoriesList)
            }, {
                Timber.e(it)
            })
    }

    private fun filterMyPosts(list: List<CommunityForumPostEntity>) {
        // Once the uuid is stored, later My posts loads reuse it without another user info
        // request.
        if (::savedUserUuid.isInitialized) {
            filterPostByUuid(list)
        } else {
            userInfoRepository.loadUserInfo()
                .subscribe({
                    // Results with other statuses are ignored; an ERROR result without data stores
                    // an empty uuid, and the page is then shown unfiltered.
                    if (it.status == Status.SUCCESS || it.status == Status.ERROR) {
                        savedUserUuid = it.data?.uuid ?: ""
                        filterPostByUuid(list)
                    }
                }, {
                    // With no stored uuid, filterPostByUuid shows the page unfiltered.
                    filterPostByUuid(list)
                    Timber.e(it)
                })
        }
    }

    private fun filterPostByUuid(list: List<CommunityForumPostEntity>) {
        if (!::savedUserUuid.isInitialized || savedUserUuid.isEmpty()) {
            view?.setPosts(list)
        } else {
            view?.setPosts(list.filter { it.senderInfo?.uuid == savedUserUuid })
        }
    }

    override fun handleCategoryClick(category: CommunityForumCategoryEntity) {
        // Picking the category that is already selected does nothing; a different one clears the
        // list and restarts from page 0 with paging enabled again.
        if (selectedCategory != category) {
            view?.clearPosts()
            selectedCategory = category
            hasNext = true
            loadData()
        }
    }

    override fun handleCratePostClick() {
        router.createPost()
    }

    override fun handlePostClick(item: CommunityForumPostEntity, sharedElements: Map<android.view.View, String>) {
        // Categories are loaded again to turn the post's categoryId into a name for the router; an
        // unmatched id or a failed load gives an empty title.
        communityForumRepository.loadCategories()
            .subscribe({ categoriesList ->
                val category = categoriesList.firstOrNull { it.id == item.categoryId }
                val categoryName = category?.name ?: ""
                router.openPostItem(item, categoryName, null, sharedElements)
            }, { e ->
                Timber.e(e)
                router.openPostItem(item, "", null, sharedElements)
            })
    }

}
