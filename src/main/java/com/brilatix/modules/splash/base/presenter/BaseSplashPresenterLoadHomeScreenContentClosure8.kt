/*
 * Combines the six home-screen results into one HomeScreenData, unwrapping each Resource to its
 * data and passing the two plain lists through unchanged.
 */
package com.brilatix.modules.splash.base.presenter

import com.brilatix.core.data.repository.Resource
import com.brilatix.entities.homecontent.CategoryDataEntity
import com.brilatix.entities.homecontent.CategoryInfoEntity
import com.brilatix.entities.theme.ThemeEntity
import com.brilatix.entities.trait.TraitEntity
import com.brilatix.entities.wallet.WalletDataEntity
import io.reactivex.functions.Function6

internal object BaseSplashPresenterLoadHomeScreenContentClosure8 : Function6<Resource<ThemeEntity?>, Resource<List<TraitEntity>?>, List<CategoryDataEntity>, Resource<CategoryInfoEntity?>, Resource<WalletDataEntity?>, List<CategoryDataEntity>, BaseSplashPresenter.HomeScreenData> {
    /**
     * Statuses and errors are dropped here. An ERROR wallet, for example, contributes only its
     * null data, so HomeScreenData cannot tell a failed load from an absent one. The parameter
     * order must match the order of the six sources combined.
     */
    override fun apply(
        theme: Resource<ThemeEntity?>,
        traits: Resource<List<TraitEntity>?>,
        homeContent: List<CategoryDataEntity>,
        promotedArticle: Resource<CategoryInfoEntity?>,
        wallet: Resource<WalletDataEntity?>,
        spotlightItems: List<CategoryDataEntity>
    ) = BaseSplashPresenter.HomeScreenData(theme.data, traits.data, homeContent, promotedArticle.data, wallet.data, spotlightItems)
}
