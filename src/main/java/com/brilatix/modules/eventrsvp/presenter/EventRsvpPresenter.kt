/*
 * Drives the event RSVP screen. It loads the current user, fetches localized text, and then tells
 * the bound view to render. Confirm looks up the default building and accepts attendance there.
 * Cancel calls the events repository directly. The view is held only between bindView and
 * unbindView. Every view call goes through a nullable reference, so results that arrive after
 * unbinding are dropped. Errors are only logged.
 */
package com.brilatix.modules.eventrsvp.presenter

import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.core.utils.extensions.withDefaultProgressObserver
import com.brilatix.core.data.repository.Status
import com.brilatix.modules.eventrsvp.contract.EventRsvpContract
import com.brilatix.services.BuildingsPublicRepository
import com.brilatix.services.EventsRepository
import com.brilatix.services.UserInfoRepository
import io.reactivex.Single
import javax.inject.Inject
import timber.log.Timber

class EventRsvpPresenter @Inject constructor(
    private val eventsRepository: EventsRepository,
    private val buildingsPublicRepository: BuildingsPublicRepository,
    private val userInfoRepository: UserInfoRepository,
    val localizationProvider: LocalizedStringsProvider,
) : EventRsvpContract.Presenter {

    /**
     * Stays null until loadData gets a result, and may remain null if that result carries no data.
     */
    private var userUuid: String? = null
    private var view: EventRsvpContract.View? = null

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        // A view of any other type binds as null, so later view calls do nothing.
        this.view = view as? EventRsvpContract.View
    }

    override fun unbindView() {
        view = null
    }


    override fun onViewCreated() {
        loadData()
    }

    override fun loadLocalization(keys: List<String>?) {
        keys?.let { text -> localizationProvider.getValues(text) { view?.setLocalization(it) } }
    }

    override fun loadData() {
        userInfoRepository.loadUserInfo()
            .withDefaultProgressObserver(view)
            .subscribe(
                { resource ->
                    if (resource.status == Status.SUCCESS || resource.status == Status.ERROR) {
                        userUuid = resource.data?.uuid

                        // setView runs inside the localization callback, so the view renders only
                        // after its text arrives. If the view returns no keys, setView is never
                        // called.
                        view?.getLocalizationKeys()?.let {
                            localizationProvider.getValues(it) { text ->
                                view?.setLocalization(text)
                                view?.setView(userUuid)
                            }
                        }
                    }
                },
                { error -> Timber.e(error) }
            )
    }

    override fun handleRsvpConfirmClick(eventUuid: String) {
        // A building without a uuid fails the chain with IllegalStateException. That error reaches
        // the error handler and is only logged, so the view is not updated.
        buildingsPublicRepository.getDefaultBuilding().withDefaultProgressObserver(view).flatMap {
            it.uuid?.let { uuid -> eventsRepository.acceptAttendance(uuid, eventUuid) }
                ?: Single.error(IllegalStateException("No default building uuid "))
        }.subscribe({
            // An answer without event data confirms nothing on screen.
            it.data?.let { data -> view?.setSuccessConfirm(data) }
        }, { error -> Timber.e(error) })
    }

    override fun handleRsvpCancelClick(eventUuid: String) {
        // Cancelling needs no building. Any success closes the view, whatever data comes back.
        eventsRepository.cancelAttendance(eventUuid).withDefaultProgressObserver(view)
            .subscribe({
                view?.close()
            }, { error -> Timber.e(error) })
    }


}
