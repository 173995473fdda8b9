package com.brilatix.modules.communityforumpost.details.view

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import com.brilatix.R
import com.brilatix.app.HqoApplication
import com.brilatix.core.modules.view.fragments.BaseFragment
import com.brilatix.core.utils.extensions.applyToDialog
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.enableBackButton
import com.brilatix.core.utils.extensions.getSerializableExtra
import com.brilatix.core.utils.extensions.loadImage
import com.brilatix.core.utils.extensions.parseDate
import com.brilatix.core.utils.extensions.setColorToViews
import com.brilatix.core.utils.extensions.setVisible
import com.brilatix.entities.communityforum.CommunityForumPostEntity
import com.brilatix.entities.userinfo.UserInfoEntity
import com.brilatix.modules.communityforumpost.details.contract.CommunityForumPostContract
import com.brilatix.modules.communityforumpost.details.di.CommunityForumPostComponent
import com.brilatix.modules.communityforumpost.details.di.DaggerCommunityForumPostComponent
import com.brilatix.modules.communityforumpost.details.presenter.CommunityForumPostPresenter
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * One forum post: its author, date, category and text, with deleting (own posts), emailing the
 * author (contactable authors) and opening the comments.
 */
class CommunityForumPostFragment : BaseFragment<CommunityForumPostPresenter, CommunityForumPostContract.View>(),
    CommunityForumPostContract.View {

    /**
     * Built on first use. The fragment must be attached to an activity whose application is an
     * HqoApplication, or the cast throws.
     */
    private val component: CommunityForumPostComponent by lazy {
        DaggerCommunityForumPostComponent.factory()
            .create((activity?.application as HqoApplication).component, this)
    }

    private var localizedStrings: Map<String, String>? = null

    /**
     * Read from the arguments on every access. It is null when the fragment was not made through
     * newInstance.
     */
    private val postEntity: CommunityForumPostEntity?
        get() = arguments?.getSerializableExtra(CommunityForumPostEntity::class.java, POST_ENTITY)

    private val title: String?
        get() = arguments?.getString(TITLE)

    override val layoutId get(): Int = R.layout.fragment_community_forum_post

    override fun injectDependencies() {
        component.inject(this)
    }

    override fun getViewForBind(): CommunityForumPostContract.View = this

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        (requireActivity() as? AppCompatActivity)?.let {
            it.enableBackButton(toolbar)
            it.supportActionBar?.title = title
        }
        toolbar.setNavigationOnClickListener { parentFragmentManager.popBackStack() }

        view.findViewById<TextView>(R.id.post_email_button).setOnClickListener {
            presenter.handleEmailClick(postEntity)
        }
        view.findViewById<TextView>(R.id.post_comments_button).setOnClickListener {
            presenter.handleCommentsClick(postEntity)
        }
        view.findViewById<TextView>(R.id.post_delete_button).setOnClickListener {
            showDeleteConfirmationDialog()
        }
        // The uuid may be null and is passed on as is.
        presenter.loadData(postEntity?.uuid)
    }

    override fun onResume() {
        super.onResume()
        setDarkSystemBar(true)
    }

    override fun applyFonts() {
        fontsProvider.bodyBoldFont.applyToViews(requireView().findViewById(R.id.post_subject))
        fontsProvider.bodyFont.applyToViews(
            requireView().findViewById(R.id.post_author),
            requireView().findViewById(R.id.post_date),
            requireView().findViewById(R.id.post_category),
            requireView().findViewById(R.id.post_body),
            requireView().findViewById(R.id.post_email_button),
            requireView().findViewById(R.id.post_comments_button),
            requireView().findViewById(R.id.post_delete_button)
        )
    }

    override fun applyColors() {
        colorsProvider.defaultTextColor.setColorToViews(
            requireView().findViewById(R.id.post_subject),
            requireView().findViewById(R.id.post_body)
        )
        requireView().findViewById<TextView>(R.id.post_email_button).setTextColor(primaryColor)
        requireView().findViewById<TextView>(R.id.post_comments_button).setTextColor(primaryColor)
    }

    override fun getLocalizationKeys(): List<String> = listOf(
        "community_forum_Anonymous",
        "community_forum_Email",
        "community_forum_comments",
        "community_forum_delete_post",
        "community_forum_delete_post_question",
        "community_forum_post_deleted",
        "community_forum_back_to_forum",
        "constants_Go_Back"
    )

    /**
     * Only the delete label is set here. setPost reads the other texts, so if it runs before this,
     * the anonymous name and the labels come out empty.
     */
    override fun setLocalization(texts: Map<String, String>) {
        localizedStrings = texts
        requireView().findViewById<TextView>(R.id.post_delete_button).text = texts["community_forum_delete_post"]
    }

    /**
     * Deleting is offered on the user's own posts, emailing on other authors' contactable posts.
     */
    override fun setPost(userInfoEntity: UserInfoEntity?) {
        // Does nothing without a post argument or a view.
        val post = postEntity ?: return
        val root = view ?: return
        val sender = post.senderInfo
        // A post counts as own only when both uuids are non-null and equal. A sender without a
        // uuid, or a missing user, never counts.
        val isOwnPost = sender?.uuid != null && sender.uuid == userInfoEntity?.uuid

        root.findViewById<TextView>(R.id.post_subject).text = post.subject
        root.findViewById<TextView>(R.id.post_body).text = post.body
        root.findViewById<TextView>(R.id.post_category).text = post.category?.name
        // A date that does not parse with this pattern leaves the text empty. A parsed one is
        // shown as weekday, month, day and year in the device locale.
        root.findViewById<TextView>(R.id.post_date).text =
            post.createdAt.parseDate("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")?.let {
                SimpleDateFormat("EEEE, MMMM dd, yyyy", Locale.getDefault()).format(it)
            }
        // The name is shown only when isNameHidden is explicitly false. A null counts as hidden
        // and shows the anonymous text.
        root.findViewById<TextView>(R.id.post_author).text = if (sender?.isNameHidden == false) {
            // Only the first letter of the last name is shown. A missing last name gives an empty
            // initial.
            val shortLastName = getString(R.string.community_post_short_lastname, sender.lastName?.take(1).orEmpty())
            getString(R.string.community_post_name, sender.firstName, shortLastName)
        } else {
            localizedStrings?.get("community_forum_Anonymous")
        }

        val avatar = root.findViewById<ImageView>(R.id.post_avatar)
        // Without an avatar URL the placeholder image is shown.
        sender?.avatarUrl?.let { url ->
            avatar.loadImage(
                getString(R.string.default_image_url_builder, url),
                placeholderId = R.drawable.loading_image_progress_medium
            )
        } ?: avatar.setImageResource(R.drawable.ic_user_avatar_placeholder)

        // A null reply count shows as 0, followed by the localized word.
        root.findViewById<TextView>(R.id.post_comments_button).text =
            "${post.replyCount ?: 0} ${localizedStrings?.get("community_forum_comments").orEmpty()}"
        root.findViewById<TextView>(R.id.post_email_button).apply {
            text = "${localizedStrings?.get("community_forum_Email").orEmpty()} ${sender?.firstName.orEmpty()}"
            // The email button is shown only when isContactable is true (not null) and the post is
            // not the user's own.
            setVisible(sender?.isContactable == true && !isOwnPost)
        }
        root.findViewById<TextView>(R.id.post_delete_button).setVisible(isOwnPost)
    }

    private fun showDeleteConfirmationDialog() {
        // Without a post uuid no dialog is offered.
        val uuid = postEntity?.uuid ?: return
        val alertDialog = AlertDialog.Builder(requireContext())
            .setMessage(localizedStrings?.get("community_forum_delete_post_question"))
            .setPositiveButton(localizedStrings?.get("community_forum_delete_post")) { dialog, _ ->
                dialog.dismiss()
                presenter.deletePost(uuid)
            }
            .setNegativeButton(localizedStrings?.get("constants_Go_Back")) { dialog, _ -> dialog.dismiss() }
            .create()
        fontsProvider.bodyFont.applyToDialog(alertDialog)
        alertDialog.show()
    }

    override fun showSuccessfulDeleteDialog() {
        // The dialog is not cancelable, so the user must tap the button, which leaves the screen.
        val alertDialog = AlertDialog.Builder(requireContext())
            .setIcon(R.drawable.ic_card_action_done_mark)
            .setMessage(localizedStrings?.get("community_forum_post_deleted"))
            .setPositiveButton(localizedStrings?.get("community_forum_back_to_forum")) { dialog, _ ->
                dialog.dismiss()
                parentFragmentManager.popBackStack()
            }
            .setCancelable(false)
            .create()
        fontsProvider.bodyFont.applyToDialog(alertDialog)
        alertDialog.show()
    }

    override fun showLoading() {
        showActivityProgress(true)
    }

    override fun hideLoading() {
        showActivityProgress(false)
    }

    companion object {
        private const val POST_ENTITY = "community_post_entity"
        private const val TITLE = "community_post_title"

        fun newInstance(item: CommunityForumPostEntity, title: String?): CommunityForumPostFragment =
            CommunityForumPostFragment().apply {
                arguments = bundleOf(POST_ENTITY to item, TITLE to title)
            }
    }
}
