/*
 * Loads tips from the SDK once the view is created. It passes the list, or an empty-state signal,
 * to whichever view is bound, and tip taps go straight to the router. The view is held only
 * between bindView and unbindView, so results that arrive after unbinding are dropped.
 */
package com.brilatix.zensarix.modules.reports.presenter

import com.brilatix.core.modules.view.BaseView
import com.brilatix.zensarix.modules.reports.contract.ReportsContract
import com.dorralio.livesafesdk.base.ZensaRixSDK
import com.dorralio.livesafesdk.common.Result
import com.dorralio.livesafesdk.tip.Tip
import javax.inject.Inject
import timber.log.Timber

/**
 * Presenter for the reports screen, which loads tips from the ZensaRix SDK and routes a tapped tip
 * to the router.
 */
class ReportsPresenter @Inject constructor(private val router: ReportsContract.Router)
    : ReportsContract.Presenter {

  private var view: ReportsContract.View? = null

  override fun <ViewType : BaseView> bindView(view: ViewType) {
    // A view that does not implement ReportsContract.View leaves this null, so later results are
    // silently ignored.
    this.view = view as? ReportsContract.View
  }

  override fun unbindView() {
    view = null
  }

  override fun onViewCreated() {
    loadTips()
  }

  override fun handleTipClick(tip: Tip) {
    router.navigateToTipDetails(tip)
  }

  override fun loadLocalization(keys: List<String>) {}

  private fun loadTips() {
    val tipsResult = object: Result<List<Tip>> {
      override fun call(value: List<Tip>) {
        if (value.isEmpty()) {
          view?.handleEmptyTips()
        } else {
          view?.setTipsList(value)
        }
      }
    }

    ZensaRixSDK.getInstance().getTips(tipsResult, Result<Throwable> { Timber.e(it) })
  }
}
