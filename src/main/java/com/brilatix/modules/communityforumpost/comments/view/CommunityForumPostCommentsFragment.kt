package com.brilatix.modules.communityforumpost.comments.view

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brilatix.R
import com.brilatix.app.HqoApplication
import com.brilatix.core.modules.view.fragments.BaseFragment
import com.brilatix.core.utils.extensions.applyToDialog
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.enableBackButton
import com.brilatix.core.utils.extensions.getSerializableExtra
import com.brilatix.core.utils.extensions.setVisible
import com.brilatix.entities.communityforum.CommunityForumCreatePostReplyBodyEntity
import com.brilatix.entities.communityforum.CommunityForumPostEntity
import com.brilatix.entities.communityforum.CommunityForumPostReplyEntity
import com.brilatix.modules.amenities.adapter.RecyclerOnScrollListenerAdapter
import com.brilatix.modules.communityforumpost.comments.adapter.CommunityForumPostCommentsAdapter
import com.brilatix.modules.communityforumpost.comments.contract.CommunityForumPostCommentsContract
import com.brilatix.modules.communityforumpost.comments.di.CommunityForumPostCommentsComponent
import com.brilatix.modules.communityforumpost.comments.di.DaggerCommunityForumPostCommentsComponent
import com.brilatix.modules.communityforumpost.comments.presenter.CommunityForumPostCommentsPresenter

/**
 * The replies to a post, newest first, paged; the user can reply (after accepting the terms once)
 * and delete own replies.
 */
class CommunityForumPostCommentsFragment :
    BaseFragment<CommunityForumPostCommentsPresenter, CommunityForumPostCommentsContract.View>(),
    CommunityForumPostCommentsContract.View {

    private val component: CommunityForumPostCommentsComponent by lazy {
        DaggerCommunityForumPostCommentsComponent.factory()
            .create((activity?.application as HqoApplication).component, this)
    }

    internal var localizedStrings: Map<String, String>? = null

    // Built on first use, after the texts have arrived, since the adapter keeps the map it gets.
    private val adapter by lazy(CommunityForumPostCommentsFragmentAdapterClosure2(this))

    private lateinit var onScrollListener: RecyclerOnScrollListenerAdapter

    // The list last handed to the adapter: its currentList changes only once a diff has finished.
    private var shownReplies = emptyList<CommunityForumPostReplyEntity>()

    internal val postEntity: CommunityForumPostEntity?
        get() = arguments?.getSerializableExtra(CommunityForumPostEntity::class.java, POST_ENTITY)

    internal val userUuid: String?
        get() = arguments?.getString(USER_UUID)

    override val layoutId get(): Int = R.layout.fragment_community_forum_post_comments

    override fun injectDependencies() {
        component.inject(this)
    }

    override fun getViewForBind(): CommunityForumPostCommentsContract.View = this

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // the list is ready before the presenter starts (its localization answers at once and resets the paging)
        val layoutManager = LinearLayoutManager(requireContext())
        val list = view.findViewById<RecyclerView>(R.id.comments_list)
        list.layoutManager = layoutManager
        onScrollListener = object : RecyclerOnScrollListenerAdapter(layoutManager) {
            override fun onLoadMore(currentPage: Int) {
                postEntity?.uuid?.let { presenter.loadData(it, currentPage) }
            }
        }
        list.addOnScrollListener(onScrollListener)

        super.onViewCreated(view, savedInstanceState)
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        (requireActivity() as? AppCompatActivity)?.enableBackButton(toolbar)
        toolbar.setNavigationOnClickListener { parentFragmentManager.popBackStack() }

        val input = view.findViewById<EditText>(R.id.comment_input)
        view.findViewById<TextView>(R.id.comment_send_button).apply {
            setTextColor(primaryColor)
            setOnClickListener {
                val text = input.text?.toString()?.trim()
                val postUuid = postEntity?.uuid
                if (!text.isNullOrEmpty() && postUuid != null) {
                    input.text = null
                    presenter.handleCreateReplyClick(CommunityForumCreatePostReplyBodyEntity(text), postUuid)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        setDarkSystemBar(true)
    }

    override fun applyFonts() {
        fontsProvider.bodyFont.applyToViews(
            requireView().findViewById(R.id.comments_empty),
            requireView().findViewById(R.id.comment_input),
            requireView().findViewById(R.id.comment_send_button)
        )
    }

    override fun applyColors() {
    }

    override fun getLocalizationKeys(): List<String> = listOf(
        "community_forum_comments",
        "community_forum_no_comments",
        "community_forum_write_reply",
        "community_forum_reply",
        "community_forum_delete_reply",
        "community_forum_Anonymous",
        "community_forum_terms_of_use",
        "community_forum_your_post_will_be_viewable",
        "auth_Are_you_sure",
        "community_forum_yes_post",
        "constants_Go_Back"
    )

    override fun setLocalization(texts: Map<String, String>) {
        localizedStrings = texts
        hideLoading()
        (activity as? AppCompatActivity)?.supportActionBar?.title = texts["community_forum_comments"]
        requireView().findViewById<TextView>(R.id.comments_empty).text = texts["community_forum_no_comments"]
        requireView().findViewById<EditText>(R.id.comment_input).hint = texts["community_forum_write_reply"]
        requireView().findViewById<TextView>(R.id.comment_send_button).text = texts["community_forum_reply"]
        requireView().findViewById<RecyclerView>(R.id.comments_list).adapter = adapter
        onScrollListener.clear()
        shownReplies = emptyList()
        adapter.submitList(null)
        postEntity?.uuid?.let { presenter.loadData(it) }
    }

    /**
     * Adds the given replies (a page, or one new reply) to those shown, newest first.
     */
    override fun setReplies(replies: List<CommunityForumPostReplyEntity>) {
        if (replies.isEmpty()) onScrollListener.stopLoadingOnEmptyResult()
        val all = (shownReplies + replies).distinctBy { it.uuid }.toMutableList()
        all.sortWith(CommunityForumPostCommentsFragmentDeleteReplyInlinedSortByDescendingClosure())
        shownReplies = all
        adapter.submitList(all)
        updateEmptyState(all.isEmpty())
    }

    override fun deleteReply(replyUuid: String?) {
        val uuid = replyUuid ?: return
        val all = shownReplies.toMutableList()
        all.removeIf(CommunityForumPostCommentsFragmentDeleteReplyClosure<CommunityForumPostReplyEntity>(uuid))
        shownReplies = all
        adapter.submitList(all)
        updateEmptyState(all.isEmpty())
    }

    private fun updateEmptyState(isEmpty: Boolean) {
        view?.findViewById<TextView>(R.id.comments_empty)?.setVisible(isEmpty)
        view?.findViewById<RecyclerView>(R.id.comments_list)?.setVisible(!isEmpty)
    }

    override fun showConfirmationDialog(userUuid: String?, item: CommunityForumCreatePostReplyBodyEntity, postUuid: String) {
        val link = localizedStrings?.get("community_forum_terms_of_use")
        val full = "${localizedStrings?.get("community_forum_your_post_will_be_viewable").orEmpty()}${link.orEmpty()}"
        val message = SpannableStringBuilder(full)
        if (!link.isNullOrEmpty()) {
            val start = full.indexOf(link)
            message.setSpan(object : ClickableSpan() {
                override fun onClick(view: View) {
                    presenter.handleTermsOfUseClick(requireContext().getString(R.string.terms_conditions_url))
                }

                override fun updateDrawState(drawState: TextPaint) {
                    super.updateDrawState(drawState)
                    drawState.typeface = Typeface.DEFAULT_BOLD
                    drawState.color = ContextCompat.getColor(requireContext(), R.color.view_all)
                }
            }, start, start + link.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        val alertDialog = AlertDialog.Builder(requireContext())
            .setTitle(localizedStrings?.get("auth_Are_you_sure"))
            .setIcon(R.drawable.ic_send)
            .setMessage(message)
            .setPositiveButton(localizedStrings?.get("community_forum_yes_post")) { dialog, _ ->
                dialog.dismiss()
                showLoading()
                presenter.updateCommunityForumAcceptances(userUuid, item, postUuid)
            }
            .setNegativeButton(localizedStrings?.get("constants_Go_Back")) { dialog, _ -> dialog.dismiss() }
            .setCancelable(false)
            .create()
        fontsProvider.bodyFont.applyToDialog(alertDialog)
        alertDialog.show()
        alertDialog.findViewById<TextView>(android.R.id.message)?.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun showLoading() {
        showActivityProgress(true)
    }

    override fun hideLoading() {
        showActivityProgress(false)
    }

    companion object {
        private const val POST_ENTITY = "community_post_entity"
        private const val USER_UUID = "user_uuid"

        fun newInstance(postEntity: CommunityForumPostEntity, userUuid: String?): CommunityForumPostCommentsFragment =
            CommunityForumPostCommentsFragment().apply {
                arguments = bundleOf(POST_ENTITY to postEntity, USER_UUID to userUuid)
            }
    }
}
