/*
 * Drives the office-capacity request form: it fills in the view's labels, loads the form data, and
 * submits a new office request. onViewCreated fetches localized strings, and only after they
 * arrive does loadData run, so labels are set before data. loadData waits for usable user info,
 * then fetches office priorities and agreements for that user's company in parallel and hands both
 * lists to the view. On submit, the default building and the user info are paired into one
 * add-office request, and a success dialog follows.
 */
package com.brilatix.modules.officecapacitynative.create.presenter

import com.brilatix.core.data.repository.Resource
import com.brilatix.core.data.repository.Status
import com.brilatix.core.entities.building.BuildingEntity
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.core.utils.extensions.withDefaultProgressObserver
import com.brilatix.entities.officecapacity.AddOfficeRequestBodyEntity
import com.brilatix.entities.officecapacity.OfficeAgreementEntity
import com.brilatix.entities.officecapacity.OfficePriorityEntity
import com.brilatix.entities.userinfo.UserInfoEntity
import com.brilatix.modules.officecapacitynative.create.contract.OfficeCapacityCreateContract
import com.brilatix.modules.officecapacitynative.create.router.OfficeCapacityCreateRouter
import com.brilatix.services.BuildingsPublicRepository
import com.brilatix.services.OfficeCapacityRepository
import com.brilatix.services.UserInfoRepository
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import timber.log.Timber
import javax.inject.Inject

class OfficeCapacityCreatePresenter @Inject constructor(
    private val buildingsPublicRepository: BuildingsPublicRepository,
    private val userInfoRepository: UserInfoRepository,
    private val officeCapacityRepository: OfficeCapacityRepository,
    private val localizationProvider: LocalizedStringsProvider,
    private val router: OfficeCapacityCreateRouter
) : OfficeCapacityCreateContract.Presenter {

    private var view: OfficeCapacityCreateContract.View? = null

    private val disposables = CompositeDisposable()

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        // A view that does not implement the contract is stored as null, so every later view?.
        // call on it does nothing.
        this.view = view as? OfficeCapacityCreateContract.View
    }

    override fun unbindView() {
        // Clearing disposes loadData's subscriptions, including the nested priorities and
        // agreements fetch, so their results cannot reach a view that has been dropped.
        disposables.clear()
        view = null
    }

    override fun onViewCreated() {
        // If the view returns null keys, loadLocalization does nothing, so loadData never starts
        // from here.
        loadLocalization(view?.getLocalizationKeys())
    }

    override fun loadData() {
        // skipWhile only drops leading emissions. Once one arrives with data and not loading,
        // every later emission passes, and each one starts another priorities and agreements
        // fetch.
        disposables.add(userInfoRepository.loadUserInfo()
            .skipWhile { it.data == null || it.status == Status.LOADING }
            .withDefaultProgressObserver(view)
            .subscribe({
                // zipWith emits only after both requests succeed, pairing their lists. An error in
                // either is only logged. A missing company uuid is sent as an empty string.
                disposables.add(officeCapacityRepository.getOfficePriorities()
                    .zipWith(officeCapacityRepository.getOfficeAgreements(it.data?.companyUuid.orEmpty()),
                        BiFunction { priorities: List<OfficePriorityEntity>, agreements: List<OfficeAgreementEntity> ->
                            Pair(priorities, agreements)
                        })
                    .withDefaultProgressObserver(view)
                    .subscribe({ (priorities, agreements) ->

                        view?.setData(priorities, agreements)
                    }, { error -> Timber.i(error) }))
            }, { error -> Timber.i(error) }))
    }

    override fun loadLocalization(keys: List<String>?) {
        keys?.let {
            // The view's labels are set first, and then the data load starts from inside the
            // callback.
            localizationProvider.getValues(it) {
                view?.setLocalization(it)
                loadData()
            }
        }
    }

    override fun handleUrlClick(url: String, title: String?) {
        router.openUrl(url, title)
    }

    override fun handleSubmitClick(
        department: String,
        dateRequested: String,
        arrivalTime: String,
        priorityId: Int?,
        reason: String,
        agreements: List<String>
    ) {
        // zip emits a pair only when both sides have an item, so a building is matched with the
        // first user info that passes skipWhile.
        buildingsPublicRepository.getDefaultBuilding()
            .toObservable()
            .zipWith(
                userInfoRepository.loadUserInfo()
                    .skipWhile { it.data == null || it.status == Status.LOADING },
                BiFunction { building: BuildingEntity, userInfo: Resource<UserInfoEntity?> ->
                    Pair(building, userInfo.data)
                })
            .withDefaultProgressObserver(view)
            .flatMapSingle {
                officeCapacityRepository.addOfficeRequest(
                    AddOfficeRequestBodyEntity(
                        it.second?.companyUuid,
                        it.first.uuid,
                        department,
                        dateRequested,
                        arrivalTime,
                        priorityId,
                        reason,
                        agreements
                    )
                )
            }
            .subscribe({
                // This runs once for each request that completes, and errors are only logged.
                view?.showSuccessfulDialog()
            }, {
                Timber.i(it)
            })
    }

}
