/*
 * Hosts ArticleViewFragment full-screen, building it from a CategoryInfoEntity read out of the
 * launching intent. Callers use navigate, which stores the entity under ARTICLE_ENTITY and can add
 * a shared-element scene transition. The enter transition is postponed when the activity is
 * created, so it does not run until it is started again.
 */
package com.brilatix.modules.articleview.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import co.rallaro.sdk.R
import com.brilatix.core.modules.view.BaseActivity
import com.brilatix.core.utils.extensions.getSerializableExtra
import com.brilatix.core.utils.extensions.putSerializableExtra
import com.brilatix.core.utils.extensions.replaceFragment
import com.brilatix.entities.homecontent.CategoryInfoEntity

class ArticleViewActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        postponeEnterTransition()

        // After recreation the fragment manager restores the existing fragment, so the fragment is
        // added only on first creation to avoid a duplicate.
        if (savedInstanceState == null) {
            val arguments = intent.extras
            replaceFragment(
                R.id.container, ArticleViewFragment.newInstance(
                    arguments?.getSerializableExtra(CategoryInfoEntity::class.java, ARTICLE_ENTITY)
                )
            )
        }
    }

    override fun isFullScreenActivity(): Boolean {
        return true
    }

    companion object {
        const val ARTICLE_ENTITY = "article_entity"

        fun navigate(activity: Activity?, entity: CategoryInfoEntity, sharedElements: Map<View, String> = mapOf()) {
            // If activity is null the method returns without starting anything.
            val intent = Intent(activity ?: return, ArticleViewActivity::class.java)
            intent.putSerializableExtra(entity, ARTICLE_ENTITY)
            activity?.apply {
                startActivity(
                    intent, (if (sharedElements.isNotEmpty()) this else null)?.let {
                        ActivityOptionsCompat.makeSceneTransitionAnimation(
                            it,
                            *(sharedElements.map { pair -> Pair(pair.key, pair.value) }.toTypedArray())
                        ).toBundle()
                    })
            }
        }
    }
}
