/*
 * Drives the reward screen. Once a view is bound and created, it fetches localized strings, and
 * only after they arrive does it load the wallet and pass the result to the view. The view
 * reference is nullable, so results that arrive after unbindView are dropped.
 */
package com.brilatix.modules.reward.presenter

import com.brilatix.core.data.repository.Status
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.modules.reward.contract.RewardContract
import com.brilatix.services.WalletRepository
import javax.inject.Inject
import timber.log.Timber

class RewardPresenter @Inject constructor(
    private val repository: WalletRepository,
    private val localizationProvider: LocalizedStringsProvider
) : RewardContract.Presenter {

    private var view: RewardContract.View? = null

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        this.view = view as? RewardContract.View
    }

    override fun unbindView() {
        this.view = null
    }

    override fun onViewCreated() {
        loadLocalization(view?.getLocalizationKeys())
    }

    /**
     * A null key list skips both the localization and the wallet load.
     */
    override fun loadLocalization(keys: List<String>?) {
        keys?.also {
            localizationProvider.getValues(it) { map ->
                view?.setLocalization(map)
                loadData()
            }
        }
    }

    override fun loadData() {
        repository.loadWallet()
            .subscribe({ resource ->
                resource.data?.also {
                    if (resource.status == Status.SUCCESS) {
                        view?.setRewards(it)
                    }
                } ?: view?.setRewards(null)
            }, {
                view?.setRewards(null)
                Timber.e(it)
            })
    }
}
