/*
 * Drives the license list screen. Once the view is created, it requests localized strings for the
 * view's keys and then loads license entries from the repository, passing each result to the view
 * if one is still bound. Clicks are forwarded to the router. bindView has to come before
 * onViewCreated, since every view call goes through the nullable view field.
 */
package com.brilatix.modules.opensourcelicenses.presenter

import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.core.utils.extensions.withDefaultProgressObserver
import com.brilatix.entities.opensourcelicense.OpenSourceLicenseEntity
import com.brilatix.modules.opensourcelicenses.contract.OpenSourceLicensesContract
import com.brilatix.services.OpenSourceLicensesRepository

import javax.inject.Inject

import timber.log.Timber

class OpenSourceLicensesPresenter @Inject constructor(private val router: OpenSourceLicensesContract.Router,
                                                      private val openSourceLicensesRepository: OpenSourceLicensesRepository,
                                                      private val localizationProvider: LocalizedStringsProvider)
    : OpenSourceLicensesContract.Presenter {

    /**
     * Null until bindView and after unbindView. Every call on it is null-safe, so results that
     * arrive after unbind are dropped.
     */
    private var view: OpenSourceLicensesContract.View? = null

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        // A view that does not implement the contract's View leaves this null, so it receives
        // nothing.
        this.view = view as? OpenSourceLicensesContract.View
    }

    override fun unbindView() {
        view = null
    }

    override fun onViewCreated() {
        // Localization is requested before the data load starts. If the view returns null keys, no
        // lookup happens.
        loadLocalization(view?.getLocalizationKeys())
        loadData()
    }

    override fun loadLocalization(keys: List<String>?) {
        keys?.let {
            localizationProvider.getValues(it) { localizedMap ->
                view?.setLocalization(localizedMap)
            }
        }
    }

    override fun loadData() {
        // The error handler here only logs the failure, so setModules is not called when loading
        // fails.
        openSourceLicensesRepository.loadLicenses()
                .withDefaultProgressObserver(view)
                .subscribe(
                        { items ->
                            view?.setModules(items)
                        },
                        { e ->
                            Timber.e(e)
                        })
    }

    override fun handleItemClick(item: OpenSourceLicenseEntity) {
        router.openLicenseItem(item)
    }
}
