/*
 * Holds the bound view, loads localized strings for it once it is created, and forwards vendor
 * clicks to the router. bindView must come before onViewCreated, or the keys are null and nothing
 * loads. unbindView clears the reference.
 */
package com.brilatix.orderahead.modules.parent.presenter

import android.content.Context

import com.brilatix.core.di.DefaultBuildingUuidProvider
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.orderahead.entities.company.CompanyEntity
import com.brilatix.orderahead.modules.parent.contract.OrderAheadParentContract

import javax.inject.Inject

class OrderAheadParentPresenter @Inject constructor(
    private val context: Context,
    private val router: OrderAheadParentContract.Router,
    private val defaultBuildingUuidProvider: DefaultBuildingUuidProvider,
    private val localizationProvider: LocalizedStringsProvider,
) : OrderAheadParentContract.Presenter {
    private var view: OrderAheadParentContract.View? = null

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        // A view of any other type is stored as null by the safe cast, so later view calls do
        // nothing.
        this.view = view as? OrderAheadParentContract.View
    }

    override fun unbindView() {
        this.view = null
    }

    override fun onViewCreated() {
        loadLocalization(view?.getLocalizationKeys())
    }

    override fun loadLocalization(keys: List<String>?) {
        keys?.let {
            // view is read again when the values arrive, so results delivered after unbindView are
            // dropped.
            localizationProvider.getValues(it) { values ->
                view?.setLocalization(values)
            }
        }
    }

    override fun handleVendorClick(companyEntity: CompanyEntity, isDelivery: Boolean) {
        router.openMainMenu(companyEntity, isDelivery)
    }
}
