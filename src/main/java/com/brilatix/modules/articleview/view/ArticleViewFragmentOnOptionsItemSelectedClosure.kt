/*
 * Gives read and write access to the shareAction property of one fragment instance, reading it in
 * get and casting the value to a function in set.
 */
package com.brilatix.modules.articleview.view

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class ArticleViewFragmentOnOptionsItemSelectedClosure(
    fragment: ArticleViewFragment
) : MutablePropertyReference0Impl(
    fragment,
    ArticleViewFragment::class.java,
    "shareAction",
    "getShareAction()Lkotlin/jvm/functions/Function0;",
    0
) {
    override fun set(value: Any?) {
        (receiver as ArticleViewFragment).shareAction = value as () -> Unit
    }

    /**
     * Reading before shareAction is assigned throws, because the property is lateinit.
     */
    override fun get(): Any? {
        return (receiver as ArticleViewFragment).shareAction
    }
}
