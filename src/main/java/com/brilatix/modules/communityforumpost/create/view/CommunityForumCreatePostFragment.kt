/*
 * Runs a screen for writing a forum post: the user picks a category from a wrapping list, types a
 * topic and an optional subject, and can submit only once both the category and topic are present.
 * Every category pick and every topic edit runs checkRequirements, which switches the button's
 * enabled state, its label and the disclaimer's visibility. A tap sends a post body to the
 * presenter, and the confirmation dialog's yes button hands that body back through
 * updateCommunityForumAcceptances. All visible texts come from the localization map stored by
 * setLocalization, so labels, links and dialog texts read null until it arrives.
 */
package com.brilatix.modules.communityforumpost.create.view

import android.graphics.Typeface
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.brilatix.R
import com.brilatix.app.HqoApplication
import com.brilatix.core.modules.view.fragments.BaseFragment
import com.brilatix.core.utils.extensions.applyToCollapsingToolbar
import com.brilatix.core.utils.extensions.applyToDialog
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.enableBackButton
import com.brilatix.core.utils.extensions.setColorToViews
import com.brilatix.entities.communityforum.CommunityForumCategoryEntity
import com.brilatix.entities.communityforum.CommunityForumCreatePostBodyEntity
import com.brilatix.modules.communityforumpost.create.adapter.CommunityCreatePostCategoryAdapter
import com.brilatix.modules.communityforumpost.create.contract.CommunityForumCreatePostContract
import com.brilatix.modules.communityforumpost.create.di.DaggerCommunityForumCreatePostComponent
import com.brilatix.modules.communityforumpost.create.presenter.CommunityForumCreatePostPresenter
import com.brilatix.utils.extensions.getCornerDrawable
import kotlinx.android.synthetic.main.fragment_community_forum_create_post.*

class CommunityForumCreatePostFragment : BaseFragment<CommunityForumCreatePostPresenter, CommunityForumCreatePostContract.View>(), CommunityForumCreatePostContract.View {

    override fun getViewForBind(): CommunityForumCreatePostContract.View {
        return this
    }

    override val layoutId get() = R.layout.fragment_community_forum_create_post

    // Keys read back out of the localization map by setLocalization, makeLink, checkRequirements
    // and both dialogs.
    override fun getLocalizationKeys(): List<String> = listOf(
        "community_forum_create_post",
        "community_forum_terms_of_use",
        "community_forum_post_to_forum",
        "community_forum_fill_in_required_fields",
        "community_forum_your_post_will_be_viewable",
        "community_forum_posted",
        "auth_Are_you_sure",
        "community_forum_your_post_is_live",
        "community_forum_yes_post",
        "constants_Go_Back",
        "community_forum_back_to_forum",
        "community_forum_Community_forum_create_post_tos"
    )

    // Null until setLocalization runs, which is why every lookup goes through the safe-call
    // operator.
    private var local: Map<String, String>? = null

    // Built on first use from injectDependencies; the cast requires the hosting application to be
    // an HqoApplication.
    private val component by lazy {
        DaggerCommunityForumCreatePostComponent.factory()
            .create((activity?.application as HqoApplication).component, this)
    }

    private val categoryAdapter by lazy {
        // The adapter is handed checkRequirements as a callback, so a category pick can
        // re-evaluate the post button, not only typing.
        CommunityCreatePostCategoryAdapter({ checkRequirements() }, getPrimaryColor(), fontsProvider)
    }

    override fun setLocalization(texts: Map<String, String>) {
        local = texts

        (activity as? AppCompatActivity)?.supportActionBar?.title = texts["community_forum_create_post"]

        // The disclaimer link depends on the localized texts, so it is rebuilt each time they
        // arrive.
        makeLink()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity() as? AppCompatActivity)?.let { it.enableBackButton(toolbar) }

        // The toolbar's back arrow pops this fragment rather than finishing the activity.
        toolbar.setNavigationOnClickListener {
            parentFragmentManager.popBackStack()
        }

        // Flexbox lets the category chips wrap onto several rows, packed from the start edge.
        val layoutManager = FlexboxLayoutManager(requireContext())
        layoutManager.justifyContent = JustifyContent.FLEX_START

        create_post_category_list.layoutManager = layoutManager
        create_post_category_list.adapter = categoryAdapter

        // Only the topic field is watched: the subject is not part of the submit requirements.
        create_post_topic_input?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                checkRequirements()
            }

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        create_post_button?.let { button ->
            val stateList = StateListDrawable()
            // A negative attribute id in a state list means that state must be absent, so this
            // entry matches a disabled button.
            val hololess = android.R.attr.state_enabled * -1
            stateList.addState(
                intArrayOf(hololess), requireContext().getCornerDrawable(
                    R.dimen.default_corners_radius,
                    ContextCompat.getColor(requireContext(), R.color.signin_next_button_inactive)
                )
            )
            // The disabled entry is added first because a StateListDrawable uses the first
            // matching state set; an enabled button skips it and gets the primary color.
            stateList.addState(
                intArrayOf(android.R.attr.state_enabled), requireContext().getCornerDrawable(
                    R.dimen.default_corners_radius,
                    getPrimaryColor()
                )
            )

            button.background = stateList

            // The category name is null when nothing is selected; it is still passed on, and the
            // presenter decides what to do with the body.
            button.setOnClickListener {
                presenter.handleCreatePostClick(
                    CommunityForumCreatePostBodyEntity(
                        categoryAdapter.getSelectedCategory()?.name,
                        create_post_topic_input?.text?.toString(),
                        create_post_subject_input?.text?.toString()
                    )
                )
            }
        }
    }

    override fun showLoading() {
        showActivityProgress(true)
    }

    override fun hideLoading() {
        showActivityProgress(false)
    }

    private fun makeLink() {
        val link = local?.get("community_forum_terms_of_use")
        // The link text is appended to the end of the disclaimer sentence, so the clickable span
        // lands on the tail of the text.
        val full = "${local?.get("community_forum_Community_forum_create_post_tos")}$link"
        create_post_disclaimer.apply {
            link?.let {
                text = createClickableSpan(it, full, R.color.article_view_date_address_button)
                // Without LinkMovementMethod the TextView would draw the span but ignore taps on
                // it.
                movementMethod = LinkMovementMethod.getInstance()
            }
        }
    }

    override fun applyFonts() {
        applyToViews(
            fontsProvider.getBodyFont(),
            create_post_category_title,
            create_post_topic_title,
            create_post_topic_input,
            create_post_subject_title,
            create_post_subject_input,
            create_post_disclaimer,
            create_post_button
        )
        fontsProvider.applyToCollapsingToolbar(collapsing)
    }

    override fun applyColors() {
        setColorToViews(
            colorsProvider.getDefaultTextColor(),
            create_post_category_title,
            create_post_topic_title,
            create_post_subject_title
        )
    }

    override fun setCategories(categories: List<CommunityForumCategoryEntity>) {
        categoryAdapter.submitList(categories)
    }

    override fun showSuccessDialog() {
        // Not cancelable, so the only way out is the button, which closes this screen as well as
        // the dialog.
        val alertDialog = AlertDialog.Builder(requireContext())
            .setTitle(local?.get("community_forum_posted"))
            .setIcon(R.drawable.ic_card_action_done_mark)
            .setMessage(local?.get("community_forum_your_post_is_live"))
            .setPositiveButton(local?.get("community_forum_back_to_forum")) { dialog, _ ->
                dialog.dismiss()
                parentFragmentManager.popBackStack()
            }
            .setCancelable(false)
            .create()

        fontsProvider.getBodyFont().applyToDialog(alertDialog)

        alertDialog.show()
    }

    // userUuid is not used here, only forwarded with the item when the user confirms.
    override fun showConfirmationDialog(userUuid: String?, item: CommunityForumCreatePostBodyEntity) {
        val link = local?.get("community_forum_terms_of_use")
        // The message is the viewable notice followed by the terms text; e.g. "Visible to all. "
        // plus "Terms of Use" gives a span from index 16 to 28.
        val full = "${local?.get("community_forum_your_post_will_be_viewable")}${local?.get("community_forum_terms_of_use")}"
        val alertDialog = AlertDialog.Builder(requireContext())
            .setTitle(local?.get("auth_Are_you_sure"))
            .setIcon(R.drawable.ic_send)
            .setMessage(createClickableSpan(link, full, R.color.view_all))
            .setPositiveButton(local?.get("community_forum_yes_post")) { dialog, _ ->
                dialog.dismiss()
                presenter.updateCommunityForumAcceptances(userUuid, item)
            }
            .setNegativeButton(local?.get("constants_Go_Back")) { dialog, _ ->
                dialog.dismiss()
                // Going back from this dialog leaves the create screen entirely and discards the
                // typed post.
                parentFragmentManager.popBackStack()
            }
            .setCancelable(false)
            .create()

        fontsProvider.getBodyFont().applyToDialog(alertDialog)

        alertDialog.show()

        // The dialog's message view is installed when the dialog is shown, so the lookup must
        // follow show() for the link to become tappable.
        val textView = alertDialog.findViewById<TextView>(android.R.id.message)
        textView?.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun injectDependencies() {
        component.inject(this)
    }

    override fun onResume() {
        super.onResume()
        setDarkSystemBar(true)
    }

    // Enables posting only with a selected category and a topic that is non-blank after trimming;
    // for example a topic of three spaces trims to empty and keeps the button disabled.
    internal fun checkRequirements() {
        if (categoryAdapter.getSelectedCategory() != null &&
            create_post_topic_input?.text?.toString()?.trim()?.isNotEmpty() == true
        ) {
            create_post_button?.text = local?.get("community_forum_post_to_forum")
            create_post_button?.isEnabled = true
            // The disclaimer appears only while posting is possible, so the terms link is shown
            // next to an enabled button.
            create_post_disclaimer?.visibility = View.VISIBLE
        } else {
            create_post_button?.text = local?.get("community_forum_fill_in_required_fields")
            create_post_button?.isEnabled = false
            create_post_disclaimer?.visibility = View.GONE
        }
    }

    // Marks the first occurrence of termsOfUse inside full as a bold, colored link; when
    // termsOfUse is null the text is returned without a span.
    private fun createClickableSpan(termsOfUse: String?, full: String, @ColorRes color: Int): SpannableStringBuilder {
        val spannable = SpannableStringBuilder(full)
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(view: View) {
                // Every tap on the link passes the same terms URL string resource to the
                // presenter, whichever dialog or view holds it.
                presenter.handleTermsOfUseClick(requireContext().getString(R.string.terms_conditions_url))
            }

            override fun updateDrawState(drawState: TextPaint) {
                super.updateDrawState(drawState)
                drawState.typeface = Typeface.DEFAULT_BOLD
                drawState.color = ContextCompat.getColor(requireContext(), color)
            }
        }

        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing when text is inserted at either of
        // its edges.
        termsOfUse?.let { spannable.setSpan(clickableSpan, spannable.indexOf(it), spannable.indexOf(it) + it.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
        return spannable
    }

    companion object {
        fun newInstance() = CommunityForumCreatePostFragment()
    }
}
