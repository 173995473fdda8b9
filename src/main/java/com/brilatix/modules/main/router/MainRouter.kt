/*
 * Turns the main screen's navigation requests into screen changes. Most calls start another
 * activity from the host fragment's activity, while the tab, discover and bottom-navigation calls
 * go back to MainFragment itself. The class holds only the injected fragment, so every method
 * depends on that fragment being attached. Calls made through fragment.activity pass null when the
 * fragment is detached, and calls through requireContext throw instead.
 */
package com.brilatix.modules.main.router

import android.graphics.Bitmap
import android.os.Bundle
import androidx.core.os.bundleOf
import com.brilatix.entities.homecontent.CategoryInfoEntity
import com.brilatix.entities.trait.TraitEntity
import com.brilatix.mobileaccess.modules.MobileAccessActivity
import com.brilatix.mobileaccess.modules.dallanex.DallanexModuleActivity
import com.brilatix.modules.amenities.view.AmenitiesActivity
import com.brilatix.modules.articleview.view.ArticleViewActivity
import com.brilatix.modules.main.contract.MainContract
import com.brilatix.modules.main.view.MainFragment
import com.brilatix.modules.microfrontend.view.MicroFrontendActivity
import com.brilatix.modules.notificationssettings.view.NotificationsSettingsActivity
import com.brilatix.modules.profile.view.ProfileActivity
import com.brilatix.modules.splash.view.SplashFragment
import com.brilatix.modules.webview.sdk.view.SdkWebViewActivity
import com.brilatix.modules.webview.simple.view.SimpleWebViewActivity
import com.brilatix.orderahead.OrderAheadActivity
import io.branch.indexing.BranchUniversalObject
import io.branch.referral.Branch
import io.branch.referral.BranchError
import io.branch.referral.util.LinkProperties
import io.branch.referral.util.ShareSheetStyle
import javax.inject.Inject
import org.json.JSONObject

class MainRouter @Inject constructor(
        private val fragment: MainFragment
) : MainContract.Router {

    /**
     * Wraps the deep link into a CategoryInfoEntity with uuid first and type second, and opens it
     * in the article viewer.
     */
    override fun openDeepLinkContent(type: String, uuid: String): Unit = with(fragment) {
        val categoryInfo = CategoryInfoEntity(uuid, type)
        ArticleViewActivity.navigate(activity, categoryInfo)
    }

    override fun openProfileScreen() = ProfileActivity.navigate(fragment.activity)

    override fun openNotificationsSettingsScreen() = NotificationsSettingsActivity.navigate(fragment.activity)

    override fun openDiscoverScreen(categoryName: String, position: Int) {
        fragment.openDiscoverScreen(categoryName, position)
    }

    override fun openBottomNavigationItem(position: Int) {
        fragment.openBottomNavigationItem(position)
    }

    override fun selectBottomNavigationItem(itemId: Int) {
        fragment.selectBottomNavigationItem(itemId)
    }

    /**
     * Replaces the current content with a splash fragment that carries both bitmaps and the
     * deep-link params as a JSON string, or a null string when there are no params. These argument
     * keys are the only link to the reader, so they must stay exactly as written.
     */
    override fun openSplashScreen(backgroundBitmap: Bitmap?, logoBitmap: Bitmap?, deepLinkParams: JSONObject?) = fragment.navigateToFragment(
        SplashFragment.newInstance().apply {
            arguments = Bundle().apply {
                putParcelable("backroundBitmap", backgroundBitmap)
                putParcelable("logoBitmap", logoBitmap)
                putString("deeplink_params", deepLinkParams?.toString())
            }
        }
    )

    override fun showBranchShareSheet(
            universalObject: BranchUniversalObject?,
            linkProperties: LinkProperties?,
            shareSheetStyle: ShareSheetStyle?
    ) {
        // Nothing is shown without both link properties and a style; a null universalObject also
        // shows nothing, through the safe call below.
        if (linkProperties == null || shareSheetStyle == null) return
        // Skipped when the fragment is not attached to an activity.
        fragment.activity?.run {
            universalObject?.showShareSheet(
                this,
                linkProperties,
                shareSheetStyle,
                object : Branch.BranchLinkShareListener {
                    override fun onShareLinkDialogLaunched() {}
                    override fun onShareLinkDialogDismissed() {}
                    override fun onLinkShareResponse(sharedLink: String?, sharedChannel: String?, error: BranchError?) {}
                    override fun onChannelSelected(channelName: String) {}
                })
        }
    }

    /**
     * requireContext throws if the fragment is not attached.
     */
    override fun openMicroFrontendModule(entity: TraitEntity, isNavigationEnabled: Boolean) {
        MicroFrontendActivity.navigate(
            fragment.requireContext(),
            entity.url,
            entity.text,
            isNavigationEnabled
        )
    }

    override fun openOrderAheadModule() {
        OrderAheadActivity.navigate(fragment.activity)
    }

    override fun openMobileAccessModule() {
        MobileAccessActivity.navigate(fragment.activity)
    }

    override fun openDallanexMobileAccessModule() {
        DallanexModuleActivity.navigate(fragment.activity)
    }

    override fun openAmenitiesModule(
        module: TraitEntity,
        title: String
    ) {
        // Only the title travels in the bundle to the amenities screen.
        val bundle = bundleOf(
            "title" to title
        )
        AmenitiesActivity.navigate(fragment.activity, bundle)
    }

    override fun openWebModule(module: TraitEntity, arguments: Bundle?) {
        // A module whose utilityName is exactly "SDK Test" opens the SDK web view with the default
        // script turned off and an empty script. Any other name opens the simple web view with
        // just the URL and the title.
        when(module.utilityName) {
            "SDK Test" -> {
                // The keys are literal strings spelled like Class.CONSTANT names, so the receiving
                // fragments must read exactly these strings.
                val bundle = bundleOf(
                    "BaseWebViewFragment.ARGUMENT_URL_TO_LOAD" to module.url,
                    "BaseWebViewFragment.ARGUMENT_NEED_DEFAULT_SCRIPT" to false,
                    "BaseWebViewFragment.ARGUMENT_SCRIPT_TO_LOAD" to "",
                    "com.brilatix.modules.webview.simple.SimpleWebViewFragment.ARGUMENT_TOOLBAR_TITLE" to module.text
                )
                SdkWebViewActivity.navigate(
                    fragment.requireContext(),
                    bundle
                )
            }
            else -> {
                SimpleWebViewActivity.navigate(
                    fragment.requireContext(),
                    bundleOf(
                        "BaseWebViewFragment.ARGUMENT_URL_TO_LOAD" to module.url,
                        "com.brilatix.modules.webview.simple.SimpleWebViewFragment.ARGUMENT_TOOLBAR_TITLE" to module.text
                    )
                )
            }
        }
    }

    /**
     * Finishes the whole host activity, not just this fragment, and does nothing when the fragment
     * is detached.
     */
    override fun finish() {
        fragment.activity?.finish()
    }
}
