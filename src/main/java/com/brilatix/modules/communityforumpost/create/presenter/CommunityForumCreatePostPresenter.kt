/*
 * Drives the create-post screen through RxJava subscriptions. When the view is created, it fetches
 * localized strings and forum categories. On a create-post click, it loads the user and checks
 * whether that user has an acceptance on record. If so, it posts directly; otherwise it asks the
 * view for confirmation, and confirming records the acceptance before posting. Callbacks reach the
 * view only through the nullable view field and log errors with Timber.
 */
package com.brilatix.modules.communityforumpost.create.presenter

import com.brilatix.core.data.repository.Status
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.entities.communityforum.CommunityForumAcceptancesBodyEntity
import com.brilatix.entities.communityforum.CommunityForumCreatePostBodyEntity
import com.brilatix.modules.communityforumpost.create.contract.CommunityForumCreatePostContract
import com.brilatix.services.CommunityForumRepository
import com.brilatix.services.UserInfoRepository
import timber.log.Timber
import javax.inject.Inject

class CommunityForumCreatePostPresenter @Inject internal constructor(
    private val router: CommunityForumCreatePostContract.Router,
    private val userInfoRepository: UserInfoRepository,
    private val communityForumRepository: CommunityForumRepository,
    private val localizationProvider: LocalizedStringsProvider
) : CommunityForumCreatePostContract.Presenter {

    /**
     * Null before bindView and after unbindView, and every call uses safe calls, so results
     * arriving late do nothing.
     */
    private var view: CommunityForumCreatePostContract.View? = null

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        // The as? cast leaves the field null for a view of any other type, which silences every
        // view call.
        this.view = view as? CommunityForumCreatePostContract.View
    }

    override fun unbindView() {
        view = null
    }

    override fun onViewCreated() {
        // If there is no bound view, the keys are null and localization is skipped, while
        // categories are still requested.
        loadLocalization(view?.getLocalizationKeys())
        loadData()
    }

    override fun loadData() {
        view?.showLoading()
        communityForumRepository.loadCategories()
            .subscribe(
                { categories ->
                    view?.hideLoading()
                    view?.setCategories(categories)
                },
                { throwable ->
                    view?.hideLoading()
                    Timber.e(throwable)
                }
            )
    }

    override fun loadLocalization(keys: List<String>?) {
        keys?.let {
            localizationProvider.getValues(it) { localization ->
                view?.setLocalization(localization)
            }
        }
    }

    /**
     * The loading indicator stays up across the user lookup, the acceptance check and post
     * creation. It is hidden only when a branch ends in an error, a dialog or success.
     */
    override fun handleCreatePostClick(item: CommunityForumCreatePostBodyEntity) {
        userInfoRepository.loadUserInfo()
            .doOnSubscribe { view?.showLoading() }
            .subscribe(
                { resource ->
                    if (resource.status == Status.SUCCESS) {
                        communityForumRepository.getAcceptances()
                            .map { acceptances ->  acceptances.any { it.userUuid == resource.data?.uuid } }
                            .subscribe(
                                { isAcceptanceGiven ->
                                    if (isAcceptanceGiven) {
                                        createPost(item)
                                    } else {
                                        view?.hideLoading()
                                        view?.showConfirmationDialog(resource.data?.uuid, item)
                                    }
                                },
                                { throwable ->
                                    view?.hideLoading()
                                    Timber.e(throwable)
                                }
                            )
                    } else if (resource.status == Status.ERROR) {
                        view?.hideLoading()
                    }
                },
                { throwable ->
                    view?.hideLoading()
                    Timber.e(throwable)
                }
            )
    }

    override fun updateCommunityForumAcceptances(userUuid: String?, item: CommunityForumCreatePostBodyEntity) {
        // This path shows no loading of its own. On success it creates the post; on failure it
        // only logs, so the post is not sent.
        communityForumRepository.updateAcceptances(CommunityForumAcceptancesBodyEntity(userUuid))
            .subscribe(
                { createPost(item) },
                { throwable -> Timber.e(throwable) }
            )
    }

    override fun handleTermsOfUseClick(url: String?) {
        router.openTermsOfUse(url)
    }

    /**
     * Reached from both the direct path and the confirmation path; in either case it ends by
     * hiding loading and showing success or logging the error.
     */
    private fun createPost(item: CommunityForumCreatePostBodyEntity) {
        communityForumRepository.createPost(item)
            .subscribe(
                { forumPost ->
                    view?.hideLoading()
                    view?.showSuccessDialog()
                },
                { throwable ->
                    view?.hideLoading()
                    Timber.e(throwable)
                }
            )
    }
}
