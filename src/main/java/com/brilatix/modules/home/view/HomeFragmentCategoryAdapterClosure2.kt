/*
 * Builds a CategoriesAdapter wired to the fragment's presenter, callback and style providers.
 */
package com.brilatix.modules.home.view

import com.brilatix.core.utils.extensions.toTransitionPair
import com.brilatix.modules.home.adapter.CategoriesAdapter

class HomeFragmentCategoryAdapterClosure2(private val fragment: HomeFragment) : () -> CategoriesAdapter {
    /**
     * A category click passes its name to the callback's onViewAllClick and is dropped when the
     * name or callback is null; an article click passes an empty map when there is no shared
     * element, else a one-entry transition map.
     */
    override fun invoke(): CategoriesAdapter =
        CategoriesAdapter(
            {
                it.name?.let { name -> fragment.callback?.onViewAllClick(name) }
            },
            { article, sharedElement ->
                fragment.presenter.handleArticleClick(
                    article,
                    if (sharedElement == null) {
                        emptyMap()
                    } else {
                        mapOf(sharedElement.toTransitionPair())
                    }
                )
            },
            fragment.primaryColor,
            fragment.fontsProvider,
            fragment.localizedStrings,
            fragment.colorsProvider
        )
}
