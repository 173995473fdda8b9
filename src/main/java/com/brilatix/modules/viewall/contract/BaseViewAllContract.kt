/*
 * Declares the generic roles of a list screen: the view receives a list, the presenter handles a
 * clicked item, and the router opens that item natively or as web content.
 */
package com.brilatix.modules.viewall.contract

import android.os.Bundle
import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.router.BaseRouter
import com.brilatix.core.modules.view.BaseView

interface BaseViewAllContract {
    /**
     * Type is contravariant (in), so an implementation for a supertype can stand in where a
     * narrower item type is expected.
     */
    interface View<in Type> : BaseView {
        fun setList(list: List<Type>?, isGecinaBuilding: Boolean = false)
    }

    interface Presenter<in Type> : BasePresenter {
        /**
         * The sharedElements map defaults to empty, so callers with no shared views can omit it.
         */
        fun handleItemClick(item: Type, sharedElements: Map<android.view.View, String> = emptyMap())
    }

    interface Router<in Type> : BaseRouter {
        fun openNativeItem(item: Type, arguments: Bundle? = null, sharedElements: Map<android.view.View, String> = emptyMap())
        fun openWebItem(item: Type, arguments: Bundle? = null, sharedElements: Map<android.view.View, String> = emptyMap())
    }
}
