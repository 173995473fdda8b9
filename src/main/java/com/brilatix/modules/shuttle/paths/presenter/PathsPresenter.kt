/*
 * Forwards info clicks straight to the router. View creation and localization are left as no-ops.
 */
package com.brilatix.modules.shuttle.paths.presenter

import com.brilatix.core.modules.view.BaseView
import com.brilatix.entities.shuttle.RouteEntity
import com.brilatix.modules.shuttle.paths.contract.PathsContract

import javax.inject.Inject

class PathsPresenter @Inject constructor(
    private val router: PathsContract.Router,
) : PathsContract.Presenter {

    private var view: PathsContract.View? = null

    override fun handleInfoClick(item: RouteEntity?) {
        router.openRouteInfo(item)
    }

    override fun onViewCreated() {}

    override fun loadLocalization(localizationKeys: List<String>) {}

    /**
     * The view is kept only when it implements PathsContract.View. Any other view type leaves the
     * field null, which is the same state unbindView sets.
     */
    override fun <ViewType : BaseView> bindView(view: ViewType) {
        this.view = view as? PathsContract.View
    }

    override fun unbindView() {
        this.view = null
    }
}
