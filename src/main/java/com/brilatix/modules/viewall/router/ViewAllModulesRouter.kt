package com.brilatix.modules.viewall.router

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import com.brilatix.entities.trait.TraitEntity
import com.brilatix.entities.userinfo.UserInfoEntity
import com.brilatix.mobileaccess.modules.MobileAccessActivity
import com.brilatix.mobileaccess.modules.dallanex.DallanexModuleActivity
import com.brilatix.mobileaccess.modules.proxy.view.ProxyMobileAccessActivity
import com.brilatix.modules.amenities.view.AmenitiesActivity
import com.brilatix.modules.amenities.view.AmenitiesFragment
import com.brilatix.modules.communityforum.view.CommunityForumActivity
import com.brilatix.modules.companies.view.CompaniesActivity
import com.brilatix.modules.companies.view.CompaniesFragment
import com.brilatix.modules.home.router.HomeRouter
import com.brilatix.modules.microfrontend.view.MicroFrontendActivity
import com.brilatix.modules.officecapacitynative.view.OfficeCapacityActivity
import com.brilatix.modules.shuttle.routes.view.ShuttleActivity
import com.brilatix.modules.viewall.contract.ViewAllModulesContract
import com.brilatix.modules.viewall.view.ViewAllModuleFragment
import com.brilatix.modules.webview.sdk.view.SdkWebViewActivity
import com.brilatix.modules.webview.simple.view.SimpleWebViewActivity
import com.brilatix.orderahead.OrderAheadActivity
import com.brilatix.zensarix.modules.ZensarixActivity
import javax.inject.Inject

class ViewAllModulesRouter @Inject constructor(
    private val fragment: ViewAllModuleFragment
) : ViewAllModulesContract.Router {

    /**
     * A native module without a screen of its own opens its url like a web module.
     */
    override fun openNativeItem(item: TraitEntity, arguments: Bundle?, sharedElements: Map<View, String>) {
        openWebItem(item, arguments, sharedElements)
    }

    override fun openWebItem(item: TraitEntity, arguments: Bundle?, sharedElements: Map<View, String>) {
        // As MainRouter.openWebModule: "SDK Test" opens the SDK web view with its bridge.
        if (item.utilityName == "SDK Test") return SdkWebViewActivity.navigate(
            fragment.requireContext(),
            bundleOf(
                "BaseWebViewFragment.ARGUMENT_URL_TO_LOAD" to item.url,
                "BaseWebViewFragment.ARGUMENT_NEED_DEFAULT_SCRIPT" to false,
                "BaseWebViewFragment.ARGUMENT_SCRIPT_TO_LOAD" to "",
                "com.brilatix.modules.webview.simple.SimpleWebViewFragment.ARGUMENT_TOOLBAR_TITLE" to item.text
            )
        )
        SimpleWebViewActivity.navigate(
            fragment.requireContext(),
            bundleOf(
                "BaseWebViewFragment.ARGUMENT_URL_TO_LOAD" to item.url,
                "com.brilatix.modules.webview.simple.SimpleWebViewFragment.ARGUMENT_TOOLBAR_TITLE" to item.text
            ).apply { arguments?.let { putAll(it) } }
        )
    }

    override fun openShuttleModule() {
        ShuttleActivity.navigate(fragment.activity)
    }

    override fun openCommunityForum() {
        CommunityForumActivity.navigate(fragment.activity)
    }

    override fun openConciergeItem(context: Context, userInfoEntity: UserInfoEntity?) {
        HomeRouter.openConcierge(context, userInfoEntity)
    }

    override fun openAmenitiesModule(entity: TraitEntity, title: String) {
        AmenitiesActivity.navigate(fragment.activity, bundleOf(AmenitiesFragment.ARGUMENT_TOOLBAR_TITLE to title))
    }

    override fun openCompaniesModule(entity: TraitEntity, filteredTypes: String?) {
        CompaniesActivity.navigate(
            fragment.activity,
            bundleOf(CompaniesFragment.ARGUMENT_FILTERED_TYPES to filteredTypes, "title" to entity.text)
        )
    }

    override fun openAttendanceRequestModule(entity: TraitEntity) {
        OfficeCapacityActivity.navigate(fragment.activity, entity.text)
    }

    override fun openDallanexMobileAccessModule(module: TraitEntity) {
        DallanexModuleActivity.navigate(fragment.activity)
    }

    override fun openProxyMobileAccessModule(module: TraitEntity) {
        ProxyMobileAccessActivity.navigate(fragment.activity)
    }

    override fun openZensarixModule(entity: TraitEntity) {
        ZensarixActivity.navigate(fragment.activity, entity.text)
    }

    override fun openDeepLink(module: TraitEntity) {
        module.url?.let {
            try {
                fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it)))
            } catch (e: ActivityNotFoundException) {
                // No installed app handles this link; stay on the list.
            }
        }
    }

    override fun openWebModuleWithToken(url: String, title: String?) {
        SimpleWebViewActivity.navigate(
            fragment.requireContext(),
            bundleOf(
                "BaseWebViewFragment.ARGUMENT_URL_TO_LOAD" to url,
                "com.brilatix.modules.webview.simple.SimpleWebViewFragment.ARGUMENT_TOOLBAR_TITLE" to title
            )
        )
    }

    override fun openMobileAccessModule(entity: TraitEntity) {
        MobileAccessActivity.navigate(fragment.activity)
    }

    override fun openOrderAheadModule() {
        OrderAheadActivity.navigate(fragment.activity)
    }

    override fun openMicroFrontendItem(module: TraitEntity, isNavigationEnabled: Boolean) {
        MicroFrontendActivity.navigate(fragment.requireContext(), module.url, module.text, isNavigationEnabled)
    }

    /**
     * The list is shown over the main screen, so closing it returns there.
     */
    override fun finish() {
        fragment.parentFragmentManager.popBackStack()
    }
}
