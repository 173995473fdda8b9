/*
 * Exposes a fragment's presenter as a bound, mutable Kotlin property reference, so code that
 * expects a property reference can read or reassign that fragment's presenter.
 */
package com.brilatix.core.modules.view.fragments

import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.view.BaseView
import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class BaseFragmentOnDestroyClosure(fragment: BaseFragment<*, *>) : MutablePropertyReference0Impl(
    fragment,
    BaseFragment::class.java,
    "presenter",
    "getPresenter()Lcom/brilatix/core/modules/presenter/BasePresenter;",
    0
) {

    override fun get(): Any? = (receiver as BaseFragment<*, *>).presenter

    /**
     * A null or non-presenter value makes the cast throw.
     */
    @Suppress("UNCHECKED_CAST")
    override fun set(value: Any?) {
        (receiver as BaseFragment<BasePresenter, BaseView>).presenter = value as BasePresenter
    }
}
