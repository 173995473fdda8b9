package com.brilatix.modules.home.router

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import com.brilatix.entities.homecontent.CategoryDataEntity
import com.brilatix.entities.homecontent.CategoryInfoEntity
import com.brilatix.entities.trait.TraitEntity
import com.brilatix.entities.userinfo.UserInfoEntity
import com.brilatix.mobileaccess.modules.MobileAccessActivity
import com.brilatix.mobileaccess.modules.dallanex.DallanexModuleActivity
import com.brilatix.mobileaccess.modules.proxy.view.ProxyMobileAccessActivity
import com.brilatix.modules.amenities.view.AmenitiesActivity
import com.brilatix.modules.amenities.view.AmenitiesFragment
import com.brilatix.modules.articleview.view.ArticleViewActivity
import com.brilatix.modules.communityforum.view.CommunityForumActivity
import com.brilatix.modules.companies.view.CompaniesActivity
import com.brilatix.modules.companies.view.CompaniesFragment
import com.brilatix.modules.home.contract.HomeContract
import com.brilatix.modules.home.view.HomeFragment
import com.brilatix.modules.microfrontend.view.MicroFrontendActivity
import com.brilatix.modules.officecapacitynative.view.OfficeCapacityActivity
import com.brilatix.modules.shuttle.routes.view.ShuttleActivity
import com.brilatix.modules.viewall.view.ViewAllModuleFragment
import com.brilatix.modules.webview.sdk.view.SdkWebViewActivity
import com.brilatix.modules.webview.simple.view.SimpleWebViewActivity
import com.brilatix.orderahead.OrderAheadActivity
import com.brilatix.zensarix.modules.ZensarixActivity
import javax.inject.Inject

class HomeRouter @Inject constructor(
    private val fragment: HomeFragment
) : HomeContract.Router {

    /**
     * A deep link module carries its target in url; any app handling ACTION_VIEW may open it.
     */
    override fun openDeepLink(module: TraitEntity) {
        module.url?.let {
            try {
                fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it)))
            } catch (e: ActivityNotFoundException) {
                // No installed app handles this link; stay on home.
            }
        }
    }

    override fun openWebModuleWithToken(url: String, title: String) {
        SimpleWebViewActivity.navigate(
            fragment.requireContext(),
            bundleOf(
                "BaseWebViewFragment.ARGUMENT_URL_TO_LOAD" to url,
                "com.brilatix.modules.webview.simple.SimpleWebViewFragment.ARGUMENT_TOOLBAR_TITLE" to title
            )
        )
    }

    override fun openAmenitiesModule(module: TraitEntity, title: String) {
        AmenitiesActivity.navigate(fragment.activity, bundleOf(AmenitiesFragment.ARGUMENT_TOOLBAR_TITLE to title))
    }

    override fun openDallanexMobileAccessModule(module: TraitEntity) {
        DallanexModuleActivity.navigate(fragment.activity)
    }

    override fun openMobileAccessModule(module: TraitEntity) {
        MobileAccessActivity.navigate(fragment.activity)
    }

    override fun openProxyMobileAccessModule(module: TraitEntity) {
        ProxyMobileAccessActivity.navigate(fragment.activity)
    }

    override fun openShuttleModule() {
        ShuttleActivity.navigate(fragment.activity)
    }

    override fun openOrderAheadModule() {
        OrderAheadActivity.navigate(fragment.activity)
    }

    override fun openAttendanceRequestModule(module: TraitEntity) {
        OfficeCapacityActivity.navigate(fragment.activity, module.text)
    }

    override fun openCompaniesModule(module: TraitEntity, filteredTypes: String?) {
        CompaniesActivity.navigate(
            fragment.activity,
            bundleOf(CompaniesFragment.ARGUMENT_FILTERED_TYPES to filteredTypes, "title" to module.text)
        )
    }

    override fun openWebModule(module: TraitEntity, arguments: Bundle?) {
        // As MainRouter.openWebModule: "SDK Test" opens the SDK web view with its bridge.
        if (module.utilityName == "SDK Test") return SdkWebViewActivity.navigate(
            fragment.requireContext(),
            bundleOf(
                "BaseWebViewFragment.ARGUMENT_URL_TO_LOAD" to module.url,
                "BaseWebViewFragment.ARGUMENT_NEED_DEFAULT_SCRIPT" to false,
                "BaseWebViewFragment.ARGUMENT_SCRIPT_TO_LOAD" to "",
                "com.brilatix.modules.webview.simple.SimpleWebViewFragment.ARGUMENT_TOOLBAR_TITLE" to module.text
            )
        )
        SimpleWebViewActivity.navigate(
            fragment.requireContext(),
            bundleOf(
                "BaseWebViewFragment.ARGUMENT_URL_TO_LOAD" to module.url,
                "com.brilatix.modules.webview.simple.SimpleWebViewFragment.ARGUMENT_TOOLBAR_TITLE" to module.text
            ).apply { arguments?.let { putAll(it) } }
        )
    }

    override fun openMicroFrontendModule(module: TraitEntity, isNavigationEnabled: Boolean) {
        MicroFrontendActivity.navigate(fragment.requireContext(), module.url, module.text, isNavigationEnabled)
    }

    override fun openCommunityForum() {
        CommunityForumActivity.navigate(fragment.activity)
    }

    override fun openPromotedArticle(article: CategoryInfoEntity, sharedElements: Map<View, String>) {
        ArticleViewActivity.navigate(fragment.activity, article, sharedElements)
    }

    override fun openArticle(article: CategoryInfoEntity, sharedElements: Map<View, String>) {
        ArticleViewActivity.navigate(fragment.activity, article, sharedElements)
    }

    /**
     * A category opens the discover tab filtered by that category, through the main screen.
     */
    override fun openCategory(category: CategoryDataEntity) {
        category.name?.let { fragment.callback?.onViewAllClick(it) }
    }

    override fun openAllModules(arguments: Bundle?) {
        fragment.navigateToFragment(ViewAllModuleFragment.newInstance(arguments), addToBackStack = true)
    }

    override fun openZensarixModule(module: TraitEntity) {
        ZensarixActivity.navigate(fragment.activity, module.text)
    }

    override fun openTermsOfUse(url: String) {
        SimpleWebViewActivity.navigate(
            fragment.requireContext(),
            bundleOf("BaseWebViewFragment.ARGUMENT_URL_TO_LOAD" to url)
        )
    }

    /**
     * The concierge is reached by mail, written as the signed-in user.
     */
    override fun openConciergeItem(context: Context, userInfoEntity: UserInfoEntity) {
        openConcierge(context, userInfoEntity)
    }

    override fun finish() {
        fragment.activity?.finish()
    }

    companion object {
        /**
         * Opens the mail composer addressed to the concierge, signed with the user's name and
         * email; nothing opens when no mail app is installed.
         */
        fun openConcierge(context: Context, userInfoEntity: UserInfoEntity?) {
            val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")).apply {
                putExtra(Intent.EXTRA_SUBJECT, "Concierge")
                userInfoEntity?.let {
                    putExtra(Intent.EXTRA_TEXT, "\n\n${listOfNotNull(it.firstName, it.lastName).joinToString(" ")}\n${it.email.orEmpty()}")
                }
            }
            if (intent.resolveActivity(context.packageManager) != null) {
                context.startActivity(intent)
            }
        }
    }
}
