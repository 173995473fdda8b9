/*
 * Drives the update blocker screen: once the view is created, it asks the view for localization
 * keys, fetches their texts, pushes them to the view and only then loads the whitelabel data.
 * Repository emissions in the loading state are skipped, and each later emission sends its first
 * entity, or null when there is none, to the view. Market links go straight to the router.
 */
package com.brilatix.modules.updateblocker.presenter

import com.brilatix.core.data.repository.Status
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.core.utils.extensions.withDefaultProgressObserver
import com.brilatix.modules.updateblocker.contract.UpdateBlockerContract
import com.brilatix.modules.updateblocker.router.UpdateBlockerRouter
import com.brilatix.services.UpdateBlockerRepository
import timber.log.Timber
import javax.inject.Inject

class UpdateBlockerPresenter @Inject constructor(
    private val localizationProvider: LocalizedStringsProvider,
    private val updateBlockerRepository: UpdateBlockerRepository,
    private val router: UpdateBlockerRouter
) : UpdateBlockerContract.Presenter {

    private var view: UpdateBlockerContract.View? = null

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        // A view that is not this contract's View leaves the field null, so every later call on it
        // does nothing.
        this.view = view as? UpdateBlockerContract.View
    }

    override fun unbindView() {
        view = null
    }

    override fun onViewCreated() {
        loadLocalization(view?.getLocalizationKeys())
    }

    override fun loadLocalization(keys: List<String>?) {
        keys?.let {
            localizationProvider.getValues(it) { texts ->
                view?.setLocalization(texts)
                loadData()
            }
        }
    }

    override fun loadData() {
        updateBlockerRepository.getUpdateBlockerWhitelabel("WILSON3101")
            .withDefaultProgressObserver(view)
            .subscribe({
                if (it.status != Status.LOADING) {
                    view?.setData(it.data?.firstOrNull())
                }
            }, {
                Timber.w(it)
            })
    }

    override fun handleMarketLink(url: String?) {
        router.goToMarket(url)
    }
}
