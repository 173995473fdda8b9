package com.brilatix.modules.main

import android.Manifest
import android.content.Intent
import android.net.Uri
import com.brilatix.AppHarness
import com.brilatix.R
import com.brilatix.entities.homecontent.CategoryInfoEntity
import com.brilatix.modules.articleview.view.ArticleViewActivity
import com.brilatix.modules.main.view.MainActivity
import com.brilatix.modules.main.view.MainFragment
import io.branch.referral.Branch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Branch (in its test mode, against the stand-in's HTTPS side): an article shared from the article view, opened as a link into the running app. */
@RunWith(RobolectricTestRunner::class)
class BranchDeepLinkTest {
    /**
     * The seeded post titled "Lobby renovation complete".
     */
    private val post = "c0000000-0000-4000-8000-000000000401"

    @Test
    fun aSharedArticlesLinkOpensTheArticleInTheRunningApp() {
        AppHarness.backend()
        val app = RuntimeEnvironment.getApplication()
        // Robolectric gives each test a new application, while Branch keeps its singleton from the first one:
        // it is set up again on this one, as HqoApplication.onCreate does
        Branch::class.java.getDeclaredMethod("shutDown").apply { isAccessible = true }.invoke(null)
        // Branch is pointed at the URL in the app's resources before its instance is created, so
        // links are made and resolved there.
        Branch.setAPIUrl(app.getString(R.string.branch_api_base_url))
        Branch.getAutoInstance(app)
        // a normal permission, which a device grants at install
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET)
        AppHarness.signIn("alice@acme.example", "Alice-pass-1")
        Robolectric.buildActivity(MainActivity::class.java).setup().use { main ->
            AppHarness.idleUntil { AppHarness.fragments(main.get()).any { it is MainFragment } }
            // the article view's share makes a Branch link and offers it in the chooser
            val open = Intent(app, ArticleViewActivity::class.java)
                .putExtra(ArticleViewActivity.ARTICLE_ENTITY, CategoryInfoEntity(post, "post"))
            val article = Robolectric.buildActivity(ArticleViewActivity::class.java, open).setup().get()
            AppHarness.idleUntil { "Lobby renovation complete" in AppHarness.texts(article) }
            shadowOf(article).clickMenuItem(R.id.share)
            AppHarness.idleUntil { shadowOf(article).peekNextStartedActivity() != null }
            // The chooser wraps the actual share intent in EXTRA_INTENT.
            val shared = shadowOf(article).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            // The link is taken from the share text: the loopback host on any port, under /a/.
            val link = Regex("https://127\\.0\\.0\\.1:\\d+/a/\\S+").find(shared.getStringExtra(Intent.EXTRA_TEXT)!!)!!.value

            // the link opened into MainActivity: Branch resolves it and the main screen routes to the article
            main.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(link)).putExtra("branch_force_new_session", true))
            AppHarness.idleUntil { shadowOf(main.get()).peekNextStartedActivity() != null }
            val opened = shadowOf(main.get()).nextStartedActivity
            assertEquals(ArticleViewActivity::class.java.name, opened.component?.className)
            // The article opened from the link is the one shared, with the same id and type.
            assertEquals(CategoryInfoEntity(post, "post"), opened.getSerializableExtra(ArticleViewActivity.ARTICLE_ENTITY))
        }
    }
}
