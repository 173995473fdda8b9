/*
 * Runs a community forum screen: a list of categories above a paged list of posts, plus a
 * create-post prompt and an empty-state layout. User actions such as category clicks, post clicks,
 * create-post taps and scrolling near the end of the list go to the presenter. The presenter
 * answers through setCategories, setPosts, clearPosts and setLocalization. Each page of posts is
 * merged into what the adapter already shows, deduplicated by uuid and sorted newest first. The
 * scroll listener is created in onViewCreated, and category clicks and empty pages both depend on
 * it.
 */
package com.brilatix.modules.communityforum.view

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.brilatix.R
import com.brilatix.app.HqoApplication
import com.brilatix.core.modules.view.fragments.BaseFragment
import com.brilatix.core.utils.extensions.applyToCollapsingToolbar
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.enableBackButton
import com.brilatix.core.utils.extensions.getStatusBarHeight
import com.brilatix.core.utils.extensions.setVisible
import com.brilatix.core.utils.extensions.toTransitionPair
import com.brilatix.entities.communityforum.CommunityForumCategoryEntity
import com.brilatix.entities.communityforum.CommunityForumPostEntity
import com.brilatix.modules.amenities.adapter.RecyclerOnScrollListenerAdapter
import com.brilatix.modules.communityforum.adapter.CommunityCategoryAdapter
import com.brilatix.modules.communityforum.adapter.CommunityPostAdapter
import com.brilatix.modules.communityforum.contract.CommunityForumContract
import com.brilatix.modules.communityforum.di.CommunityForumViewComponent
import com.brilatix.modules.communityforum.di.DaggerCommunityForumViewComponent
import com.brilatix.modules.communityforum.presenter.CommunityForumPresenter
import com.brilatix.utils.extensions.getRippleDrawable
import kotlinx.android.synthetic.main.fragment_community_forum.*

class CommunityForumFragment : BaseFragment<CommunityForumPresenter, CommunityForumContract.View>(), CommunityForumContract.View {

    companion object {
        fun newInstance(): CommunityForumFragment {
            return CommunityForumFragment()
        }
    }

    // Set by setLocalization. setCategories reads its "All" entry, so categories that arrive
    // before the texts get no default selection.
    private var localizedStrings: Map<String, String>? = null
    // A category click resets the scroll listener's paging state before the presenter loads that
    // category, so paging starts over. This relies on onScrollListener having been assigned in
    // onViewCreated.
    private val categoryAdapter: CommunityCategoryAdapter by lazy {
        CommunityCategoryAdapter(onClick = {
            onScrollListener.clear()
            presenter.handleCategoryClick(category = it)
        }, primaryColor = primaryColor, fontsProvider = fontsProvider)
    }
    // The clicked view's transition is passed on as a one-entry shared-element map for the post
    // screen.
    private val postsAdapter: CommunityPostAdapter by lazy {
        CommunityPostAdapter(onClick = { it, transition ->
            presenter.handlePostClick(item = it, sharedElements = mapOf(transition.toTransitionPair()))
        }, fontsProvider = fontsProvider, colorsProvider)
    }

    // Assigned in addOnScrollListener. Both the category click and setPosts call into it.
    private lateinit var onScrollListener: RecyclerOnScrollListenerAdapter
    override fun injectDependencies() {
        component.inject(fragment = this)
    }

    override fun getViewForBind(): CommunityForumContract.View {
        return this
    }

    override fun applyColors() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The back button is enabled only for an AppCompatActivity host, but the navigation
        // listener below is set for any host and finishes the activity.
        if (requireActivity() is AppCompatActivity) {
            val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
            (requireActivity() as AppCompatActivity).enableBackButton(toolbar = toolbar)
        }
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { requireActivity().finish() }

        community_forum_categories_list.adapter = categoryAdapter

        val layoutManager = LinearLayoutManager(requireContext())
        community_forum_posts_list.layoutManager = layoutManager
        // The listener is attached before the adapter and reads positions from this same layout
        // manager.
        addOnScrollListener(layoutManager = layoutManager, list = community_forum_posts_list)
        community_forum_posts_list.adapter = postsAdapter

        create_post.setOnClickListener { presenter.handleCratePostClick() }
        create_post_button.background = requireContext().getRippleDrawable(color = primaryColor)
        create_post_button.setOnClickListener { presenter.handleCratePostClick() }

        setToolbarMargins()
    }

    override fun applyFonts() {
        applyToViews(
            fontsProvider.bodyFont,
            no_content_title,
            create_post,
            create_post_description,
            create_post_button)
        fontsProvider.applyToCollapsingToolbar(collapsing)
    }

    override fun onResume() {
        super.onResume()
        setDarkSystemBar(isDark = true)
    }

    override fun showLoading() {
        showActivityProgress(show = true)
    }

    override fun hideLoading() {
        showActivityProgress(show = false)
    }

    override fun getLocalizationKeys(): List<String> {
        return listOf(
            "All",
            "community_forum_create_post",
            "community_forum_no_posts",
            "community_forum_community_forum",
            "community_forum_Community_forum_click_below_to_start_thread",
        )
    }

    override fun setLocalization(texts: Map<String, String>) {
        this.localizedStrings = texts
        if (requireActivity() is AppCompatActivity)
            (requireActivity() as AppCompatActivity).title =
                texts["community_forum_community_forum"]
        requireView().findViewById<AppCompatTextView>(R.id.no_content_title)?.setText(
            texts["community_forum_no_posts"]
        )
        requireView().findViewById<TextView>(R.id.create_post)?.setText(
            texts["community_forum_create_post"]
        )
        requireView().findViewById<TextView>(R.id.create_post_button)?.setText(
            texts["community_forum_create_post"]
        )
        requireView().findViewById<TextView>(R.id.create_post_description)?.setText(
            texts["community_forum_Community_forum_click_below_to_start_thread"]
        )
    }

    override val layoutId get(): Int = R.layout.fragment_community_forum

    // Shifts the toolbar and the top layout below the status bar
    private fun setToolbarMargins() {
        // The cast assumes the toolbar sits inside a CollapsingToolbarLayout. The status-bar
        // height is added to the existing top margin rather than replacing it.
        val layoutParams = toolbar.layoutParams as CollapsingToolbarLayout.LayoutParams
        layoutParams.topMargin += requireContext().getStatusBarHeight()
        toolbar.layoutParams = layoutParams
        // top_layout receives the same LayoutParams object as the toolbar, so both carry the
        // shifted margin.
        top_layout.layoutParams = layoutParams
    }

    override fun setCategories(list: List<CommunityForumCategoryEntity>) {
        categoryAdapter.submitList(list)
        // The default selection is the category whose name equals the localized "All" text. If no
        // name matches, or no texts have arrived yet, nothing is preselected.
        list?.firstOrNull {
            it.name == localizedStrings?.get("All")
        }?.let { categoryAdapter.setDefaultSelecting(it) }

        community_forum_categories_list.setVisible(categoryAdapter.currentList.isNotEmpty())
    }

    override fun setPosts(list: List<CommunityForumPostEntity>) {
        // Merge example: the adapter shows A(t=5) and B(t=3), and the incoming page is B and
        // C(t=4). Adding gives A,B,B,C. distinctBy keeps the first B, which is the one already
        // shown, giving A,B,C. Sorting by createdAt descending gives A,C,B.
        var posts = postsAdapter.currentList.toMutableList()
        list?.let {
            // An empty page tells the listener to stop requesting further pages. The current list
            // is still resubmitted and visibility is still updated.
            if (it.isEmpty()) onScrollListener.stopLoadingOnEmptyResult()
            posts.addAll(list)
            posts = posts.distinctBy { item -> item.uuid }.toMutableList()
            if (posts.size > 1) {
                // Newest first, as the server sends each page; posts created at the same time keep
                // their arrival order.
                posts.sortByDescending { item -> item.createdAt }
            }
            postsAdapter.submitList(posts)
        }
        // Exactly one of the posts list and the no-content layout is shown, depending on whether
        // any posts remain after merging.
        community_forum_posts_list?.setVisible(posts.isNotEmpty())
        no_content_layout?.setVisible(posts.isEmpty())
    }

    override fun clearPosts() {
        // After this, the next setPosts merges into an empty list, so a new category does not mix
        // with the old one's posts. Visibility is left as it was until that call.
        postsAdapter.submitList(null)
    }
    private fun addOnScrollListener(layoutManager: LinearLayoutManager, list: RecyclerView) {
        onScrollListener = object : RecyclerOnScrollListenerAdapter(linearLayoutManager = layoutManager) {
            // The page number comes from the listener's own count, and the presenter fetches that
            // page. The result returns through setPosts.
            override fun onLoadMore(currentPage: Int) {
                presenter.loadData(currentPage)
            }
        }
        list.addOnScrollListener(onScrollListener)
    }

    private val component: CommunityForumViewComponent by lazy {
        // Built on first access in injectDependencies, with the application-level component as
        // parent, so the fragment must already be attached to an activity.
        activity?.application.let { app ->
            DaggerCommunityForumViewComponent
                .factory()
                .create(component = (app as HqoApplication).component,
                    fragment = this)
        }
    }
}
