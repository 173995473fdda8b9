package com.brilatix.modules.communityforumemail.view

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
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
import com.brilatix.core.utils.extensions.setColorToViews
import com.brilatix.entities.communityforum.CommunityForumEmailBodyEntity
import com.brilatix.entities.communityforum.CommunityForumPostEntity
import com.brilatix.modules.communityforumemail.contract.CommunityForumEmailContract
import com.brilatix.modules.communityforumemail.di.CommunityForumEmailComponent
import com.brilatix.modules.communityforumemail.di.DaggerCommunityForumEmailComponent
import com.brilatix.modules.communityforumemail.presenter.CommunityForumEmailPresenter
import com.brilatix.utils.extensions.getCornerDrawable

/**
 * Writes an email to a post's author; the subject starts as the post's subject and sending needs
 * a non-blank message.
 */
class CommunityForumEmailFragment : BaseFragment<CommunityForumEmailPresenter, CommunityForumEmailContract.View>(),
    CommunityForumEmailContract.View {

    /**
     * Throws when detached or when the application is not HqoApplication.
     */
    private val component: CommunityForumEmailComponent by lazy {
        DaggerCommunityForumEmailComponent.factory()
            .create((activity?.application as HqoApplication).component, this)
    }

    private var localizedStrings: Map<String, String>? = null

    /**
     * Read from the arguments on every access. Null without a post; recipient and subject then
     * stay empty, and the mail goes out with a null address and uuid.
     */
    private val postEntity: CommunityForumPostEntity?
        get() = arguments?.getSerializableExtra(CommunityForumPostEntity::class.java, POST_ENTITY)

    override val layoutId get(): Int = R.layout.fragment_community_forum_email

    override fun injectDependencies() {
        component.inject(this)
    }

    override fun getViewForBind(): CommunityForumEmailContract.View = this

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        (requireActivity() as? AppCompatActivity)?.enableBackButton(toolbar)
        // Back pops this fragment off the stack instead of leaving the activity.
        toolbar.setNavigationOnClickListener { parentFragmentManager.popBackStack() }

        val post = postEntity
        view.findViewById<TextView>(R.id.email_recipient).text = post?.senderInfo?.firstName
        val subjectInput = view.findViewById<EditText>(R.id.email_subject_input)
        // Filled only on first creation; after recreation the EditText restores what the user
        // typed.
        if (savedInstanceState == null) subjectInput.setText(post?.subject)
        val bodyInput = view.findViewById<EditText>(R.id.email_body_input)
        val sendButton = view.findViewById<TextView>(R.id.email_send_button)
        sendButton.background = requireContext().getCornerDrawable(R.dimen.default_corners_radius, primaryColor)
        // Stays disabled until the message is non-blank. The watcher below flips it on each edit.
        sendButton.isEnabled = false
        bodyInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // A message of only spaces counts as blank and keeps sending off.
                sendButton.isEnabled = !s.isNullOrBlank()
            }

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        sendButton.setOnClickListener {
            // Reads both fields at tap time, so later edits are included.
            presenter.handleSendEmailClick(
                CommunityForumEmailBodyEntity(
                    to = post?.senderInfo?.email,
                    body = bodyInput.text?.toString(),
                    subject = subjectInput.text?.toString()
                ),
                post?.uuid
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Set on every resume, since other screens may change the system bar.
        setDarkSystemBar(true)
    }

    override fun applyFonts() {
        fontsProvider.bodyFont.applyToViews(
            requireView().findViewById(R.id.email_recipient),
            requireView().findViewById(R.id.email_subject_title),
            requireView().findViewById(R.id.email_subject_input),
            requireView().findViewById(R.id.email_body_title),
            requireView().findViewById(R.id.email_body_input),
            requireView().findViewById(R.id.email_send_button)
        )
    }

    override fun applyColors() {
        colorsProvider.defaultTextColor.setColorToViews(
            requireView().findViewById(R.id.email_recipient),
            requireView().findViewById(R.id.email_subject_title),
            requireView().findViewById(R.id.email_body_title)
        )
    }

    override fun getLocalizationKeys(): List<String> = listOf(
        "community_forum_Email",
        "community_forum_email_subject",
        "community_forum_email_message",
        "community_forum_email_send",
        "community_forum_email_sent",
        "community_forum_back_to_forum"
    )

    override fun setLocalization(texts: Map<String, String>) {
        // Kept for the sent dialog. The title is the "Email" text, a space, then the first name;
        // with no name it ends in a space.
        localizedStrings = texts
        (activity as? AppCompatActivity)?.supportActionBar?.title =
            "${texts["community_forum_Email"].orEmpty()} ${postEntity?.senderInfo?.firstName.orEmpty()}"
        // requireView throws without a view, so this must run while the view exists.
        requireView().findViewById<TextView>(R.id.email_subject_title).text = texts["community_forum_email_subject"]
        requireView().findViewById<TextView>(R.id.email_body_title).text = texts["community_forum_email_message"]
        requireView().findViewById<TextView>(R.id.email_send_button).text = texts["community_forum_email_send"]
    }

    override fun onEmailHasBeenSent() {
        // Not cancelable, so its button is the only way out, and that button returns to the forum.
        val alertDialog = AlertDialog.Builder(requireContext())
            .setIcon(R.drawable.ic_card_action_done_mark)
            .setMessage(localizedStrings?.get("community_forum_email_sent"))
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
        /**
         * The post is stored under this key by newInstance and read back with
         * getSerializableExtra; both must use the same key.
         */
        private const val POST_ENTITY = "community_post_entity"

        fun newInstance(item: CommunityForumPostEntity): CommunityForumEmailFragment =
            CommunityForumEmailFragment().apply {
                arguments = bundleOf(POST_ENTITY to item)
            }
    }
}
