/*
 * Fixes the generic list contract to TraitEntity items and adds actions for this screen. The view
 * launches phone, email and SMS intents. The router gains one entry point per destination, from
 * the shuttle and the forum to deep links, token-bearing web pages and micro frontends.
 */
package com.brilatix.modules.viewall.contract

import android.content.Context
import com.brilatix.entities.trait.TraitEntity
import com.brilatix.entities.userinfo.UserInfoEntity

interface ViewAllModulesContract {
    interface View : BaseViewAllContract.View<TraitEntity> {
        fun launchIntentForPhone(number: String)
        fun launchIntentForEmail(email: String)
        fun launchIntentForSms(number: String)
    }

    /**
     * Adds nothing to the base presenter beyond fixing the clicked item type to TraitEntity.
     */
    interface Presenter : BaseViewAllContract.Presenter<TraitEntity>

    interface Router : BaseViewAllContract.Router<TraitEntity> {
        fun openShuttleModule()
        fun openCommunityForum()
        fun openConciergeItem(context: Context, userInfoEntity: UserInfoEntity?)
        fun openAmenitiesModule(entity: TraitEntity, title: String)
        /**
         * filteredTypes defaults to null, so callers that need no filter can omit it.
         */
        fun openCompaniesModule(entity: TraitEntity, filteredTypes: String? = null)
        fun openAttendanceRequestModule(entity: TraitEntity)
        fun openDallanexMobileAccessModule(module: TraitEntity)
        fun openProxyMobileAccessModule(module: TraitEntity)
        fun openZensarixModule(entity: TraitEntity)
        fun openDeepLink(module: TraitEntity)
        fun openWebModuleWithToken(url: String, title: String?)
        fun openMobileAccessModule(entity: TraitEntity)
        fun openOrderAheadModule()
        fun openMicroFrontendItem(module: TraitEntity, isNavigationEnabled: Boolean)
    }
}
