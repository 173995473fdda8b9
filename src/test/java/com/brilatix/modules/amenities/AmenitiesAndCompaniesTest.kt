package com.brilatix.modules.amenities

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.brilatix.AppHarness
import com.brilatix.R
import com.brilatix.SignedIn
import com.brilatix.app.HqoApplication
import com.brilatix.core.services.ColorsProvider
import com.brilatix.entities.amenities.AmenityEntity
import com.brilatix.modules.ScreenStart
import com.brilatix.modules.amenities.adapter.AmenitiesAdapter
import com.brilatix.modules.amenities.adapter.AmenityViewHolder
import com.brilatix.modules.amenities.view.AmenitiesActivity
import com.brilatix.modules.amenities.view.AmenitiesFragment
import com.brilatix.modules.amenitydetails.view.AmenityDetailsFragment
import com.brilatix.modules.companies.view.CompaniesActivity
import com.brilatix.modules.companies.view.CompaniesFragment
import com.brilatix.modules.companydetails.view.CompanyDetailsFragment
import org.junit.Assert.assertFalse
import com.brilatix.modules.webview.simple.view.SimpleWebViewActivity
import com.brilatix.utils.fontprovider.FontsProviderImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Amenities by category and an amenity's details; the company directory and a company's details. */
@RunWith(RobolectricTestRunner::class)
class AmenitiesAndCompaniesTest {
    @Test
    fun amenitiesByCategoryOpenDetailsWhosePdfOpensInTheViewer() {
        ScreenStart.signIn()
        ScreenStart.open(AmenitiesActivity::class.java, bundleOf(AmenitiesFragment.ARGUMENT_TOOLBAR_TITLE to "Amenities")).use { c ->
            val a = c.get()
            assertTrue(ScreenStart.shows(a, "Meeting rooms"))
            assertTrue(ScreenStart.shows(a, "Bike room"))
            ScreenStart.tap(a, "Fit Studio")
            AppHarness.idleUntil { AppHarness.fragments(a).any { it is AmenityDetailsFragment } && ScreenStart.shows(a, "Class schedule") }
            val texts = AppHarness.texts(a)
            // contact links lose their scheme prefix, a bare address becomes a "View details" link
            assertTrue(texts.toString(), texts.contains("Gym with classes. Call +16175550100 or View details"))
            // the phone link dials the number
            val dialer = android.content.ComponentName("com.android.dialer", "com.android.dialer.Dial")
            shadowOf(a.packageManager).addActivityIfNotPresent(dialer)
            shadowOf(a.packageManager).addIntentFilterForActivity(dialer, android.content.IntentFilter(android.content.Intent.ACTION_DIAL).apply { addCategory(android.content.Intent.CATEGORY_DEFAULT); addDataScheme("tel") })
            val description = ScreenStart.find(a.window.decorView, "Gym with classes. Call +16175550100 or View details")!!
            val spans = (description.text as android.text.Spanned).let { it.getSpans(0, it.length, android.text.style.ClickableSpan::class.java) }
            spans.first { (description.text as android.text.Spanned).let { t -> t.subSequence(t.getSpanStart(it), t.getSpanEnd(it)).toString() } == "+16175550100" }.onClick(description)
            val dial = shadowOf(a).nextStartedActivity
            assertEquals(android.content.Intent.ACTION_DIAL, dial?.action)
            assertEquals("tel:+16175550100", dial?.data?.toString())
            ScreenStart.tap(a, "Class schedule")
            val started = shadowOf(a).nextStartedActivity
            assertEquals(SimpleWebViewActivity::class.java.name, started.component?.className)
            assertEquals("https://docs.google.com/gview?embedded=true&url=${AppHarness.backend()}docs/fit-schedule.pdf".replace("18080//", "18080/"),
                started.getStringExtra("BaseWebViewFragment.ARGUMENT_URL_TO_LOAD"))
        }
    }

    @Test
    fun offlineTheSecondBuildingsAmenitiesShowNoneOfTheFirstBuildingsCategories() {
        ScreenStart.signIn()
        ScreenStart.open(AmenitiesActivity::class.java).use { assertTrue(ScreenStart.shows(it.get(), "Meeting rooms")) }
        val component = (RuntimeEnvironment.getApplication() as HqoApplication).component
        SignedIn.onTrampoline { component.buildingsPublicRepository().updateDefaultBuildingUuid("22222222-2222-4222-8222-222222222222").blockingAwait() }
        // no network: the server's host does not resolve, so the screen lists the cached first page
        component.sharedPreferences().edit().putString("whitelabelBaseUrl", "http://amenities.invalid/").commit()
        ScreenStart.open(AmenitiesActivity::class.java).use { c ->
            AppHarness.idleUntil { c.get().findViewById<View>(R.id.progress_layout).visibility == View.GONE }
            val listed = (c.get().findViewById<RecyclerView>(R.id.recycler_view).adapter as AmenitiesAdapter).currentList.map { it.name }
            assertFalse(listed.toString(), listed.contains("Meeting rooms"))
        }
    }

    @Test
    fun companyDirectoryOpensACompanysDetails() {
        ScreenStart.signIn()
        ScreenStart.open(CompaniesActivity::class.java, bundleOf(CompaniesFragment.ARGUMENT_FILTERED_TYPES to null, "title" to "Companies")).use { c ->
            val a = c.get()
            // what would end the app on a device: an exception on the main thread
            val crashes = AppHarness.uncaught {
                // tapped as soon as it shows: the directory's next page ("All companies are loaded") answers while the details are shown
                var row: android.view.View? = null
                val end = System.currentTimeMillis() + 10_000
                while (row == null && System.currentTimeMillis() < end) { ShadowLooper.idleMainLooper(); row = ScreenStart.find(a.window.decorView, "Acme Corp") }
                generateSequence(row!!) { it.parent as? android.view.View }.first { it.hasOnClickListeners() }.performClick()
                a.supportFragmentManager.executePendingTransactions()
                AppHarness.idleUntil { AppHarness.fragments(a).any { it is CompanyDetailsFragment } && ScreenStart.shows(a, "Everything for everyone") }
                AppHarness.idleUntil(2000) { false }
                val texts = AppHarness.texts(a)
                assertTrue(texts.toString(), texts.containsAll(listOf("Everything for everyone", "+1 555 0100", "https://acme.example")))
            }
            assertTrue(crashes.toString(), crashes.isEmpty())
        }
    }

    @Test
    fun theDirectoryListsOnlyTheTypesTheModuleFilters() {
        ScreenStart.signIn()
        ScreenStart.open(CompaniesActivity::class.java, bundleOf(CompaniesFragment.ARGUMENT_FILTERED_TYPES to "vendor", "title" to "Vendors")).use { c ->
            val a = c.get()
            assertTrue(ScreenStart.shows(a, "Blue Bottle Cafe"))
            assertFalse(AppHarness.texts(a).contains("Acme Corp"))
        }
    }

    @Test
    fun anSmsActionTextsTheNumberItNames() {
        ScreenStart.signIn()
        ScreenStart.open(AmenitiesActivity::class.java, bundleOf(AmenitiesFragment.ARGUMENT_TOOLBAR_TITLE to "Amenities")).use { c ->
            val a = c.get()
            ScreenStart.tap(a, "Fit Studio")
            AppHarness.idleUntil { AppHarness.fragments(a).any { it is AmenityDetailsFragment } }
            val messages = android.content.ComponentName("com.android.mms", "com.android.mms.Compose")
            shadowOf(a.packageManager).addActivityIfNotPresent(messages)
            shadowOf(a.packageManager).addIntentFilterForActivity(messages, android.content.IntentFilter(android.content.Intent.ACTION_SENDTO).apply { addCategory(android.content.Intent.CATEGORY_DEFAULT); addDataScheme("smsto") })
            // an action button whose link is "sms:<number>"
            (AppHarness.fragments(a).first { it is AmenityDetailsFragment } as AmenityDetailsFragment).presenter.handleActionClick("sms:+16175550100")
            assertEquals("smsto:+16175550100", shadowOf(a).nextStartedActivity?.data?.toString())
        }
    }

    @Test
    fun aRowReboundToAnAmenityWithoutAnImageWhileTheLastOneLoadsShowsNone() {
        AppHarness.backend()
        val app = RuntimeEnvironment.getApplication()
        val row = LayoutInflater.from(app).inflate(R.layout.item_amenity, null)
        row.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        row.layout(0, 0, 400, 400)
        val holder = AmenityViewHolder(row, FontsProviderImpl(app, app.getSharedPreferences("fonts", 0)), ColorsProvider { 0 })
        holder.bindView(AmenityEntity("a2000000-0000-4000-8000-000000000001", "Fit Studio", imageUrl = "img/gym.png"))
        // recycled for an amenity without an image before the first one's image has arrived
        holder.bindView(AmenityEntity("a2000000-0000-4000-8000-000000000002", "Bike room"))
        AppHarness.idleUntil(3000) { false }
        assertNull(row.findViewById<ImageView>(R.id.image).drawable)
    }
}
