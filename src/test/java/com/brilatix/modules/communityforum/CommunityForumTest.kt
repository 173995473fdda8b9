package com.brilatix.modules.communityforum

import android.content.DialogInterface
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.brilatix.AppHarness
import com.brilatix.R
import com.brilatix.SignedIn
import com.brilatix.modules.ScreenStart
import com.brilatix.modules.communityforum.view.CommunityForumActivity
import com.brilatix.modules.communityforum.view.CommunityForumFragment
import com.brilatix.modules.communityforumpost.comments.view.CommunityForumPostCommentsFragment
import com.brilatix.modules.communityforumpost.create.view.CommunityForumCreatePostFragment
import com.brilatix.modules.communityforumpost.details.view.CommunityForumPostFragment
import com.brilatix.modules.communityforumpost.profile.view.CommunityForumPostProfileFragment
import com.brilatix.modules.communityforumemail.view.CommunityForumEmailFragment
import com.brilatix.modules.preferences.view.PreferencesFragment
import com.brilatix.modules.profile.view.ProfileActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The community forum: feed, creating a post after accepting the terms, a post's comments, deleting a post. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
class CommunityForumTest {
    private fun dialogButton(which: Int) {
        AppHarness.idleUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.let { it.isShowing && it.getButton(which)?.isShown == true } == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(which).performClick()
    }

    @Test
    fun aPostCreatedAfterAcceptingTheTermsIsListedRepliedToAndDeleted() {
        ScreenStart.signIn()
        ScreenStart.open(CommunityForumActivity::class.java).use { c ->
            val a = c.get()
            assertTrue(ScreenStart.shows(a, "Running club"))
            // the feed keeps the server's order, newest first
            val seeded = listOf("Found: blue umbrella", "Standing desk for sale", "Running club")
            AppHarness.idleUntil { AppHarness.texts(a).containsAll(seeded) }
            assertEquals(seeded, AppHarness.texts(a).filter { it in seeded })
            // beside the posts: no empty-forum texts, and one way to create a post
            val feed = AppHarness.texts(a)
            assertFalse(feed.toString(), feed.contains("No posts yet") || feed.contains("Click below to start a thread."))
            assertEquals(feed.toString(), 1, feed.count { it == "Create post" })
            a.findViewById<android.view.View>(R.id.create_post).performClick()
            AppHarness.idleUntil { AppHarness.fragments(a).any { it is CommunityForumCreatePostFragment } && ScreenStart.shows(a, "Marketplace") }
            ScreenStart.tap(a, "Marketplace")
            a.findViewById<EditText>(R.id.create_post_topic_input).setText("Bike for sale")
            a.findViewById<EditText>(R.id.create_post_subject_input).setText("Road bike, size M, floor 12.")
            a.findViewById<android.view.View>(R.id.create_post_button).performClick()
            dialogButton(DialogInterface.BUTTON_POSITIVE) // the terms
            dialogButton(DialogInterface.BUTTON_POSITIVE) // posted: back to the forum
            AppHarness.idleUntil { AppHarness.fragments(a).lastOrNull { it is CommunityForumFragment || it is CommunityForumCreatePostFragment } is CommunityForumFragment && ScreenStart.shows(a, "Bike for sale") }
            assertTrue(AppHarness.texts(a).toString(), ScreenStart.shows(a, "Bike for sale"))

            ScreenStart.tap(a, "Bike for sale")
            AppHarness.idleUntil { AppHarness.fragments(a).any { it is CommunityForumPostFragment } && a.findViewById<android.view.View>(R.id.post_delete_button)?.isShown == true }
            a.findViewById<android.view.View>(R.id.post_comments_button).performClick()
            AppHarness.idleUntil { AppHarness.fragments(a).any { it is CommunityForumPostCommentsFragment } }
            // the post's replies have loaded (none yet) before the reply is written
            AppHarness.idleUntil { a.findViewById<EditText>(R.id.comment_input) != null && ScreenStart.find(a.window.decorView, "No comments yet") != null }
            a.findViewById<EditText>(R.id.comment_input).setText("Still available?")
            a.findViewById<android.view.View>(R.id.comment_send_button).performClick()
            assertTrue(AppHarness.texts(a).toString(), ScreenStart.shows(a, "Still available?"))
            ScreenStart.find(a.window.decorView, "Still available?")!!.let { (it.parent as android.view.View).findViewById<android.view.View>(R.id.comment_delete).performClick() }
            AppHarness.idleUntil { !AppHarness.texts(a).contains("Still available?") }
            assertFalse(AppHarness.texts(a).contains("Still available?"))

            a.supportFragmentManager.popBackStack()
            AppHarness.idleUntil { a.findViewById<android.view.View>(R.id.post_delete_button)?.isShown == true }
            a.findViewById<android.view.View>(R.id.post_delete_button).performClick()
            dialogButton(DialogInterface.BUTTON_POSITIVE) // delete
            dialogButton(DialogInterface.BUTTON_POSITIVE) // deleted: back to the forum
            AppHarness.idleUntil { ScreenStart.shows(a, "Running club") && !AppHarness.texts(a).contains("Bike for sale") }
            assertFalse(AppHarness.texts(a).contains("Bike for sale"))
            assertFalse(ScreenStart.api("GET", "api/community-forum/v1/posts?limit=50").contains("Bike for sale"))
        }
    }

    @Test
    fun anotherAuthorCanBeEmailedAndTheirProfileOpenedFromAComment() {
        ScreenStart.signIn()
        ScreenStart.open(CommunityForumActivity::class.java).use { c ->
            val a = c.get()
            ScreenStart.tap(a, "Running club")
            AppHarness.idleUntil { a.findViewById<android.view.View>(R.id.post_email_button)?.isShown == true }
            assertFalse(a.findViewById<android.view.View>(R.id.post_delete_button).isShown)
            a.findViewById<android.view.View>(R.id.post_email_button).performClick()
            AppHarness.idleUntil { AppHarness.fragments(a).any { it is CommunityForumEmailFragment } }
            a.findViewById<EditText>(R.id.email_body_input).setText("I run too, count me in.")
            a.findViewById<android.view.View>(R.id.email_send_button).performClick()
            dialogButton(DialogInterface.BUTTON_POSITIVE) // sent: back
            assertTrue(ScreenStart.api("GET", "stub/outbox?to=bob@acme.example").contains("I run too, count me in."))

            // Bob answers in the thread; his profile, opened from his comment, emails him
            val bob = Regex("\"token\":\"([^\"]+)\"").find(SignedIn.call("POST", "api/auth/login", """{"email":"bob@acme.example","password":"Bob-pass-22"}""").second)!!.groupValues[1]
            val reply = Regex("\"uuid\":\"([^\"]+)\"").find(SignedIn.call("POST", "api/community-forum/v1/replies/f2000000-0000-4000-8000-000000000001", """{"body":"Wednesdays at 7."}""", token = bob).second)!!.groupValues[1]
            try {
                AppHarness.idleUntil { a.findViewById<android.view.View>(R.id.post_comments_button)?.isShown == true }
                a.findViewById<android.view.View>(R.id.post_comments_button).performClick()
                AppHarness.idleUntil { ScreenStart.shows(a, "Wednesdays at 7.") }
                ScreenStart.find(a.window.decorView, "Wednesdays at 7.")!!.let { (it.parent as android.view.View).findViewById<android.view.View>(R.id.comment_author).performClick() }
                AppHarness.idleUntil { AppHarness.fragments(a).any { it is CommunityForumPostProfileFragment } && "Email Bob" in AppHarness.texts(a) }
                assertTrue(AppHarness.texts(a).toString(), AppHarness.texts(a).contains("Blue Bottle Cafe"))
                ScreenStart.tap(a, "Email Bob")
                AppHarness.idleUntil { AppHarness.fragments(a).lastOrNull() is CommunityForumEmailFragment && a.findViewById<android.view.View>(R.id.email_body_input)?.isShown == true }
                a.findViewById<EditText>(R.id.email_body_input).setText("See you Wednesday.")
                a.findViewById<android.view.View>(R.id.email_send_button).performClick()
                dialogButton(DialogInterface.BUTTON_POSITIVE) // sent: back to the profile
                assertTrue(ScreenStart.api("GET", "stub/outbox?to=bob@acme.example").contains("See you Wednesday."))
                AppHarness.idleUntil { AppHarness.fragments(a).lastOrNull() is CommunityForumPostProfileFragment }
                assertTrue(AppHarness.texts(a).toString(), AppHarness.texts(a).contains("Email Bob"))
            } finally {
                SignedIn.call("DELETE", "api/community-forum/v1/replies/$reply", token = bob)
            }
        }
    }

    @Test
    fun turningOffEmailsFromOthersInThePreferencesSavesTheForumProfile() {
        ScreenStart.signIn()
        try {
            ScreenStart.open(ProfileActivity::class.java).use { c ->
                val a = c.get()
                AppHarness.idleUntil { a.findViewById<android.view.View>(R.id.profile_preferences) != null }
                a.findViewById<android.view.View>(R.id.profile_preferences).performClick()
                AppHarness.idleUntil { AppHarness.fragments(a).any { it is PreferencesFragment } && ScreenStart.shows(a, "Allow others to email me") }
                val row = ScreenStart.find(a.window.decorView, "Allow others to email me")!!.parent as android.view.View
                val selector = row.findViewById<android.widget.CompoundButton>(R.id.selector)
                assertTrue(selector.isChecked)
                selector.performClick()
                AppHarness.idleUntil { ScreenStart.api("GET", "api/community-forum/v1/my-profile").contains("\"is_contactable\":false") }
                assertTrue(ScreenStart.api("GET", "api/community-forum/v1/my-profile").contains("\"is_contactable\":false"))
            }
        } finally {
            ScreenStart.api("PATCH", "api/community-forum/v1/my-profile", """{"is_contactable":true}""")
        }
    }

    @Test
    fun aPostNeedsACategoryAndATopicBeforeItCanBeSent() {
        ScreenStart.signIn()
        ScreenStart.open(CommunityForumActivity::class.java).use { c ->
            val a = c.get()
            AppHarness.idleUntil { a.findViewById<android.view.View>(R.id.create_post)?.isShown == true }
            a.findViewById<android.view.View>(R.id.create_post).performClick()
            AppHarness.idleUntil { AppHarness.fragments(a).any { it is CommunityForumCreatePostFragment } && ScreenStart.shows(a, "General") }
            val post = a.findViewById<android.view.View>(R.id.create_post_button)
            a.findViewById<EditText>(R.id.create_post_topic_input).setText("Lunch walk")
            assertFalse(post.isEnabled)
            ScreenStart.tap(a, "General")
            a.findViewById<EditText>(R.id.create_post_topic_input).setText("   ")
            assertFalse(post.isEnabled)
            a.findViewById<EditText>(R.id.create_post_topic_input).setText("Lunch walk")
            assertTrue(post.isEnabled)
        }
    }
}
