package com.brilatix.core.modules.presenter

import com.brilatix.core.modules.view.BaseView

/**
 * Presenter lifecycle: bind a view, unbind it, react to view creation, and load texts for keys.
 */
interface BasePresenter {

    fun <ViewType : BaseView> bindView(view: ViewType)
    fun unbindView()

    fun onViewCreated()

    fun loadLocalization(keys: List<String>)
}
