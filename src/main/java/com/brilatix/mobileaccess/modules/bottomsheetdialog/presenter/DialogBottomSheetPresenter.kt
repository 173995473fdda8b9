/*
 * Loads localized texts for the confirmation bottom sheet. The dialog binds itself first;
 * onViewCreated then reads the view's keys and sends them to the strings provider. The provider's
 * callback delivers the map to the view only if one is still bound.
 */
package com.brilatix.mobileaccess.modules.bottomsheetdialog.presenter

import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.mobileaccess.modules.bottomsheetdialog.contract.DialogBottomSheetContract
import javax.inject.Inject

class DialogBottomSheetPresenter @Inject constructor(private val localizationProvider: LocalizedStringsProvider) :
    DialogBottomSheetContract.Presenter {


    private var view: DialogBottomSheetContract.View? = null

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        // With a safe cast, a view that does not implement this contract leaves the reference
        // null, which turns later localization into a no-op.
        this.view = view as? DialogBottomSheetContract.View
    }

    /**
     * Drops the view reference, so a late localization result cannot reach a dismissed dialog.
     */
    override fun unbindView() {
        view = null
    }

    override fun loadLocalization(keys: List<String>?) {
        // Null keys skip the provider call entirely.
        keys?.let {
            localizationProvider.getValues(it) { texts -> view?.setLocalization(texts) }
        }
    }

    override fun onViewCreated() {
        loadLocalization(view?.getLocalizationKeys())
    }
}
