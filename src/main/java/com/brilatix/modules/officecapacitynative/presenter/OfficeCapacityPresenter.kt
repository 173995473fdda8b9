/*
 * Presenter for the office capacity screen that loads the office requests for one date and hands
 * them to a bound view. The flow runs from onViewCreated through loadLocalization into loadData,
 * then loadRequestsMetadata, then loadRequestsData, and each step starts the next from its success
 * callback. The nullable view and the last requested date are shared state. Every view call is
 * null-safe, so results that arrive after unbindView are dropped.
 */
package com.brilatix.modules.officecapacitynative.presenter

import com.brilatix.core.data.repository.Resource
import com.brilatix.core.data.repository.Status
import com.brilatix.core.entities.building.BuildingEntity
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.entities.officecapacity.GetOfficeRequestEntity
import com.brilatix.entities.officecapacity.OfficeMetadataEntity
import com.brilatix.entities.officecapacity.OfficePriorityEntity
import com.brilatix.entities.userinfo.UserInfoEntity
import com.brilatix.modules.officecapacitynative.contract.OfficeCapacityContract
import com.brilatix.modules.officecapacitynative.router.OfficeCapacityRouter
import com.brilatix.services.BuildingsPublicRepository
import com.brilatix.services.OfficeCapacityRepository
import com.brilatix.services.UserInfoRepository
import io.reactivex.functions.BiFunction
import timber.log.Timber
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject

class OfficeCapacityPresenter @Inject constructor(private val buildingsPublicRepository: BuildingsPublicRepository,
                                                  private val userInfoRepository: UserInfoRepository,
                                                  private val officeCapacityRepository: OfficeCapacityRepository,
                                                  private val localizationProvider: LocalizedStringsProvider,
                                                  private val router: OfficeCapacityRouter)
    : OfficeCapacityContract.Presenter {
    private var view: OfficeCapacityContract.View? = null
    /**
     * Starts as the current time and is replaced by each loadData call. handleCreateClick and the
     * reload after localization both read it.
     */
    private var date: Date = Date()

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        // The safe cast leaves view null when the bound object does not implement
        // OfficeCapacityContract.View, which turns every later view call into a no-op.
        this.view = view as? OfficeCapacityContract.View
    }

    override fun unbindView() {
        view = null
    }

    override fun onViewCreated() {
        // With no bound view the keys are null, so neither localization nor the data load starts.
        loadLocalization(view?.getLocalizationKeys())
    }

    override fun loadData(date: Date) {
        view?.showLoading()
        // Stored before any request runs, so a later create click uses this date even if loading
        // fails.
        this.date = date
        // Zip pairs emissions in order, so the building is matched with the first user info that
        // has data and is not LOADING. The date is formatted as a four-digit year, two-digit month
        // and two-digit day in Locale.US, which keeps the digits ASCII whatever the device locale
        // is.
        buildingsPublicRepository.getDefaultBuilding()
            .toObservable()
            .zipWith<Resource<UserInfoEntity?>, Pair<BuildingEntity, UserInfoEntity?>>(
                // Wait until the user info has finished loading
                userInfoRepository.loadUserInfo().skipWhile { it.data == null || it.status === Status.LOADING },
                BiFunction { building: BuildingEntity, userInfoResource: Resource<UserInfoEntity?> ->
                    Pair(building, userInfoResource.data)
                })
            .subscribe(
                { pair: Pair<BuildingEntity, UserInfoEntity?> ->
                    loadRequestsMetadata(
                        GetOfficeRequestEntity(
                            pair.second?.companyUuid,
                            pair.first.uuid,
                            SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date),
                            pair.second?.uuid
                        ),
                        date
                    )
                },
                { error: Throwable? ->
                    view?.hideLoading()
                    Timber.i(error)
                })
    }

    /**
     * Any failure while fetching metadata is reported to the user as the company-not-associated
     * dialog, not only a missing association.
     */
    private fun loadRequestsMetadata(getRequestEntity: GetOfficeRequestEntity, date: Date) {
        officeCapacityRepository.getOfficeRequestsMetadata(getRequestEntity)
            .subscribe(
                { metadataData -> loadRequestsData(getRequestEntity, metadataData, date) },
                { error ->
                    view?.hideLoading()
                    view?.showCompanyNotAssociatedDialog()
                    Timber.i(error)
                })
    }

    private fun loadRequestsData(getRequestEntity: GetOfficeRequestEntity,
                                 officeMetadataEntity: OfficeMetadataEntity,
                                 date: Date) {
        // Priorities and approval statuses are fetched together, and the requests are requested
        // only after both lists arrive.
        officeCapacityRepository.getOfficePriorities()
            .zipWith(
                officeCapacityRepository.getOfficeApprovalStatuses(),
                BiFunction { officePriorityResponse: List<OfficePriorityEntity>, officeApprovalStatusResponse: List<OfficePriorityEntity> ->
                    Pair(officePriorityResponse, officeApprovalStatusResponse)
                }
            ).subscribe(
                { pair: Pair<List<OfficePriorityEntity>, List<OfficePriorityEntity>> ->
                    officeCapacityRepository.getOfficeRequests(getRequestEntity)
                        .skipWhile { it.data == null || it.status === Status.LOADING }
                        .subscribe(
                            {
                                // skipWhile drops only the leading null or LOADING items. Once one
                                // item passes, later emissions arrive here unfiltered and update
                                // the view again.
                                view?.hideLoading()
                                view?.setRequestsData(
                                    officeMetadataEntity,
                                    it.data,
                                    pair.first,
                                    pair.second,
                                    date)
                            },
                            { error ->
                                view?.hideLoading()
                                Timber.e(error)
                            }
                        )
                },
                { error ->
                    view?.hideLoading()
                    Timber.e(error)
                })
    }

    override fun handleCreateClick(toolbarTitle: String?) {
        // Passes the date of the most recent loadData call, or the presenter's creation time if
        // data was never loaded.
        router.goToCreateRequest(toolbarTitle, date)
    }

    override fun handleUrlClick(url: String, title: String?) {
        router.openUrl(url, title)
    }

    /**
     * Null keys do nothing, which also skips the data load chained to the callback.
     */
    override fun loadLocalization(keys: List<String>?) {
        keys?.let {
            localizationProvider.getValues(it) { dictionary ->
                view?.setLocalization(dictionary)
                // Data loads only after the strings are set, so the view shows results with
                // localized text available.
                loadData(date)
            }
        }
    }
}
