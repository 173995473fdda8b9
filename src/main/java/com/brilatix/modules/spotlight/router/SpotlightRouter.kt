/*
 * Turns the spotlight screen's navigation requests into actions on the activity hosting the
 * fragment, either opening an article screen with shared-element transitions or closing that
 * activity.
 */
package com.brilatix.modules.spotlight.router

import android.view.View

import com.brilatix.entities.homecontent.CategoryInfoEntity
import com.brilatix.modules.articleview.view.ArticleViewActivity
import com.brilatix.modules.spotlight.contract.SpotlightContract
import com.brilatix.modules.spotlight.view.SpotlightFragment

import javax.inject.Inject

class SpotlightRouter @Inject constructor(private val fragment: SpotlightFragment) : SpotlightContract.Router {

    override fun openArticle(article: CategoryInfoEntity, sharedElements: Map<View, String>) =
        ArticleViewActivity.navigate(fragment.activity, article, sharedElements)

    override fun finish() {
        // The null-checked call does nothing when the fragment has no activity.
        fragment.activity?.finish()
    }
}
