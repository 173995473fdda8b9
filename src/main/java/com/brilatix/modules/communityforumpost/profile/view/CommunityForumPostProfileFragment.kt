/*
 * Profile screen for a forum post's sender. newInstance stores the sender, the current user's uuid
 * and the post in arguments, and the getters read them back on each access. The screen is filled
 * only after the presenter returns localized strings through setLocalization, which calls setData.
 * The email button goes through the presenter to the router, which reads postEntity and
 * senderEntity from this fragment.
 */
package com.brilatix.modules.communityforumpost.profile.view

import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf

import com.brilatix.R
import com.brilatix.app.HqoApplication
import com.brilatix.core.modules.view.fragments.BaseFragment
import com.brilatix.core.utils.extensions.applyToCollapsingToolbar
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.enableBackButton
import com.brilatix.core.utils.extensions.getSerializableExtra
import com.brilatix.core.utils.extensions.loadImage
import com.brilatix.core.utils.extensions.setVisible
import com.brilatix.entities.communityforum.CommunityForumPostEntity
import com.brilatix.entities.communityforum.CommunityForumPostSenderInfoEntity
import com.brilatix.modules.communityforumpost.profile.contract.CommunityForumPostProfileContract
import com.brilatix.modules.communityforumpost.profile.di.CommunityForumPostProfileComponent
import com.brilatix.modules.communityforumpost.profile.di.DaggerCommunityForumPostProfileComponent
import com.brilatix.modules.communityforumpost.profile.presenter.CommunityForumPostProfilePresenter

import kotlinx.android.synthetic.main.fragment_community_forum_post_profile.*

class CommunityForumPostProfileFragment : BaseFragment<CommunityForumPostProfilePresenter, CommunityForumPostProfileContract.View>(),
    CommunityForumPostProfileContract.View {

    // Built on first use by injectDependencies. At that point the fragment must be attached to an
    // activity whose application is HqoApplication, or the cast fails.
    private val component: CommunityForumPostProfileComponent by lazy {
        DaggerCommunityForumPostProfileComponent
            .factory()
            .create(
                appComponent = (activity?.application as HqoApplication).component,
                communityForumPostProfileFragment = this
            )
    }

    // Null until the presenter delivers the strings; setData reads the anonymous label and the
    // email button prefix from it.
    private var localizedStrings: Map<String, String>? = null

    override val layoutId get(): Int {
        return R.layout.fragment_community_forum_post_profile
    }

    override fun injectDependencies() {
        component.inject(this)
    }

    override fun applyColors() {

    }

    override fun applyFonts() {
        fontsProvider.getBodyFont().applyToViews(
            community_forum_profile_title,
            community_forum_company_title,
            create_post_button
        )
        fontsProvider.applyToCollapsingToolbar(collapsing)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (requireActivity() as? AppCompatActivity)?.let { it.enableBackButton(toolbar) }

        // The toolbar's back action pops the back stack of the manager that holds this fragment
        // instead of closing the activity.
        toolbar.setNavigationOnClickListener {
            parentFragmentManager.popBackStack()
        }

        (activity as? AppCompatActivity)?.let { activity ->
            activity.supportActionBar?.setTitle("")
            activity.supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close_black)
        }

        // Nothing from the arguments is shown until this request completes, because setData runs
        // only from setLocalization.
        presenter.loadLocalization(getLocalizationKeys())
        create_post_button.setOnClickListener { presenter.handleEmailClick() }
    }

    override fun onResume() {
        super.onResume()
        setDarkSystemBar(true)
    }

    override fun getViewForBind(): CommunityForumPostProfileContract.View = this

    override fun showLoading() {
        showActivityProgress(true)
    }

    override fun hideLoading() {
        showActivityProgress(false)
    }

    override fun getLocalizationKeys() =
        listOf("community_forum_Anonymous", "community_forum_Email")

    override fun setLocalization(texts: Map<String, String>) {
        this.localizedStrings = texts
        setData()
    }

    private fun setData() {
        val senderInfoEntity = senderEntity
        val url = senderInfoEntity?.avatarUrl
        // The avatar path is formatted into the default_image_url_builder string to get the full
        // URL; if any of the three is missing, the local placeholder is shown instead.
        if (senderInfoEntity != null && url != null && community_forum_profile_avatar != null) {
            val formedUrl = requireContext().resources.getString(
                R.string.default_image_url_builder, senderInfoEntity.avatarUrl
            )
            community_forum_profile_avatar.loadImage(
                url = formedUrl,
                placeholderId = R.drawable.loading_image_progress_medium
            )
        } else {
            community_forum_profile_avatar?.setImageResource(R.drawable.ic_user_avatar_placeholder)
        }

        // Only isNameHidden == false shows a name, so a null sender or a null flag counts as
        // hidden and shows the localized anonymous label.
        community_forum_profile_title?.text = when (senderInfoEntity?.isNameHidden == false) {
            true -> {
                // Keeps only the first letter of the last name: Smith gives S, which
                // community_post_short_lastname formats and community_post_name joins to the first
                // name; a null last name gives an empty letter.
                val short = senderInfoEntity?.lastName?.take(SINGLE_LETTER).orEmpty()
                val shortLastName = requireContext().getString(R.string.community_post_short_lastname, short)
                requireContext().getString(
                    R.string.community_post_name,
                    senderInfoEntity?.firstName, shortLastName
                )
            }
            else -> localizedStrings?.get("community_forum_Anonymous")
        }
        // The email button appears only for a contactable sender who is not the current user; a
        // sender uuid equal to userUuid hides it.
        create_post_button?.setVisible(senderInfoEntity?.isContactable == true && senderInfoEntity?.uuid != userUuid)
        community_forum_company_title?.text = senderInfoEntity?.companyName
        // The text is the localized email label, a space, then the sender's first name.
        create_post_button?.text =
            "${localizedStrings?.get("community_forum_Email")} ${senderInfoEntity?.firstName}"
    }

    internal val senderEntity: CommunityForumPostSenderInfoEntity?
        get() {
            return arguments?.getSerializableExtra(
                CommunityForumPostSenderInfoEntity::class.java, SENDER_ENTITY
            )
        }

    internal val postEntity: CommunityForumPostEntity?
        get() {
            return arguments?.getSerializableExtra(
                CommunityForumPostEntity::class.java, POST_ENTITY
            )
        }

    // The current user's uuid, compared with the sender's so the email button is hidden on one's
    // own profile.
    private val userUuid: String?
        get() {
            return arguments?.getString(USER_UUID)
        }

    companion object {
        /**
         * Number of last-name characters kept in the displayed name.
         */
        const val SINGLE_LETTER = 1
        private const val USER_UUID = "user_uuid"
        private const val SENDER_ENTITY = "community_post_sender_entity"
        private const val POST_ENTITY = "community_post_entity"
        /**
         * Any argument may be null: a null post makes the email button do nothing, and a null
         * sender leaves the placeholder avatar and the anonymous title.
         */
        fun newInstance(
            senderEntity: CommunityForumPostSenderInfoEntity?,
            userUuid: String?,
            postEntity: CommunityForumPostEntity?
        ): CommunityForumPostProfileFragment {
            val fragment = CommunityForumPostProfileFragment()
            // The values go into arguments so they survive fragment recreation; the sender entity
            // must be Serializable.
            fragment.arguments = bundleOf(
                SENDER_ENTITY to senderEntity,
                USER_UUID to userUuid,
                POST_ENTITY to postEntity
            )
            return fragment
        }
    }
}
