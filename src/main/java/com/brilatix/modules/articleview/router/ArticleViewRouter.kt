/*
 * Carries out the article screen's navigation requests by turning each one into an activity
 * launch, a bottom sheet, a broadcast or a share chooser, all hosted by the injected fragment.
 * Methods that read fragment.activity do nothing when the fragment is detached, while those using
 * requireContext or requireActivity throw IllegalStateException in that case. Sharing is
 * asynchronous: Branch builds a short link first, and the send intent is assembled only inside its
 * callback. openSecondaryContent reuses finish, so the host screen closes right after the
 * broadcast.
 */
package com.brilatix.modules.articleview.router

import android.content.Intent
import android.net.Uri
import androidx.core.os.bundleOf
import com.brilatix.R
import com.brilatix.entities.amenities.AmenityEntity
import com.brilatix.entities.homecontent.CategoryInfoEntity
import com.brilatix.entities.homecontent.EventPostEntity
import com.brilatix.entities.trait.TraitEntity
import com.brilatix.modules.amenitydetails.view.AmenityDetailsActivity
import com.brilatix.modules.articleview.contract.ArticleViewContract
import com.brilatix.modules.articleview.view.ArticleViewActivity
import com.brilatix.modules.articleview.view.ArticleViewFragment
import com.brilatix.modules.communityforum.view.CommunityForumActivity
import com.brilatix.modules.eventrsvp.view.EventRsvpBottomSheet
import com.brilatix.modules.microfrontend.view.MicroFrontendActivity
import com.brilatix.modules.officecapacitynative.view.OfficeCapacityActivity
import com.brilatix.modules.webview.simple.view.SimpleWebViewActivity
import com.brilatix.orderahead.entities.company.CompanyEntity
import com.brilatix.orderahead.modules.mainmenu.view.MainMenuActivity
import io.branch.indexing.BranchUniversalObject
import io.branch.referral.Branch
import io.branch.referral.BranchError
import io.branch.referral.util.LinkProperties
import java.util.Locale
import javax.inject.Inject
import timber.log.Timber

class ArticleViewRouter @Inject constructor(private val fragment: ArticleViewFragment) : ArticleViewContract.Router {

    override fun openAction(url: String) {
        SimpleWebViewActivity.navigate(
                fragment.activity,
                bundleOf("BaseWebViewFragment.ARGUMENT_URL_TO_LOAD" to url,
                        "BaseWebViewFragment.ARGUMENT_NEED_DEFAULT_SCRIPT" to !url.contains(REVEL_PATH)
                ))
    }

    /**
     * The URL goes to the system as ACTION_VIEW, and Android throws ActivityNotFoundException if
     * no installed app handles it.
     */
    override fun openDeepLink(url: String) {
        fragment.startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse(url)
            )
        )
    }

    override fun openRsvp(eventPost: EventPostEntity, primaryColor: Int) {
        // Using the child fragment manager ties the sheet to this fragment's lifecycle rather than
        // the activity's.
        EventRsvpBottomSheet.newInstance(eventPost, primaryColor)
            .show(fragment.childFragmentManager, "ArticleEventRsvpBottomSheet")
    }

    override fun openShare(deeplink: BranchUniversalObject, title: String?, shareText: String?) {
        deeplink.generateShortUrl(fragment.requireContext(), LinkProperties(), object : Branch.BranchLinkCreateListener {
            // This runs after link generation, so requireContext here throws if the fragment was
            // detached in the meantime.
            override fun onLinkCreate(url: String?, error: BranchError?) {
                if (error == null) {
                    val shareIntent = Intent(Intent.ACTION_SEND)
                        .setType(SHARE_TYPE)
                        .putExtra(
                            android.content.Intent.EXTRA_SUBJECT,
                            fragment.requireContext().getString(R.string.share_link_subject)
                        )
                        .putExtra(
                            Intent.EXTRA_TEXT,
                            fragment.requireContext().getString(
                                R.string.share_link,
                                shareText?.replace("{commonName}", "Sample Plaza")
                                    ?.replace("{appName}", "DEMOAPP200".toUpperCase(Locale.getDefault()))
                                    ?.replace("{title}", title.orEmpty()),
                                url
                            )
                        )

                    fragment.requireActivity().startActivity(
                        Intent.createChooser(shareIntent, fragment.requireContext().getString(R.string.share_link_subject))
                    )
                } else {
                    // On failure nothing is shared and only a warning is logged.
                    Timber.w(error.message)
                }
            }
        })
    }

    override fun openContent(type: String, uuid: String?) {
        // The uuid may be null and is passed through unchanged with the type to open a new article
        // screen.
        val entity = CategoryInfoEntity(uuid, type)
        ArticleViewActivity.navigate(fragment.activity, entity)
    }

    override fun openAmenityDetails(entity: AmenityEntity) {
        AmenityDetailsActivity.navigate(fragment.activity, entity)
    }

    override fun openCompany(entity: CompanyEntity) {
        MainMenuActivity.navigate(fragment.activity, entity, false)
    }

    override fun openCommunityForum() {
        CommunityForumActivity.navigate(fragment.activity)
    }

    override fun openSecondaryContent() {
        // The broadcast action has no extras, and both this call and the finish that follows are
        // skipped when the fragment has no activity.
        fragment.activity?.sendBroadcast(Intent("open_secondary_content"))
        finish()
    }

    override fun openOfficeCapacity(entity: TraitEntity) {
        // Only the trait's utilityName is passed on, not the whole entity.
        OfficeCapacityActivity.navigate(fragment.requireActivity(), entity.utilityName)

    }

    override fun openMicroFrontendModule(url: String?, title: String?) {
        MicroFrontendActivity.navigate(fragment.requireContext(), url, title)
    }

    override fun finish() {
        fragment.activity?.finish()
    }

    companion object {
        private const val SHARE_TYPE = "text/plain"
        /**
         * This constant is public, unlike SHARE_TYPE, so code outside the router can read it.
         */
        const val REVEL_PATH = "revel"

    }
}
