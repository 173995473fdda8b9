package com.brilatix.orderahead

import com.brilatix.AppHarness
import com.brilatix.orderahead.OrderAheadScreens.open
import com.brilatix.orderahead.OrderAheadScreens.signedIn
import com.brilatix.orderahead.OrderAheadScreens.tap
import com.brilatix.orderahead.OrderAheadScreens.waitForText
import com.brilatix.orderahead.entities.company.CompanyEntity
import com.brilatix.orderahead.modules.mainmenu.view.MainMenuActivity
import com.brilatix.orderahead.modules.pickup.view.PickUpFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The order-ahead screen the home router opens: its tabs and the building's pick-up vendors. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class OrderAheadTest {
    @Test
    fun theScreenShowsPickUpAndDeliveryTabs() {
        // alice's building has vendors for both pick-up and delivery.
        signedIn("alice@acme.example", "Alice-pass-1")
        open().use { controller ->
            val activity = controller.get()
            // Waiting for a vendor means the pick-up list has loaded before the tabs are checked.
            waitForText(activity, "Blue Bottle Cafe")
            assertTrue(AppHarness.texts(activity).toString(), AppHarness.texts(activity).containsAll(listOf("Order ahead", "Pick-up", "Delivery")))
            assertTrue(AppHarness.fragments(activity).any { it is PickUpFragment })
        }
    }

    @Test
    fun pickUpListsTheBuildingsVendorsAndATapOpensItsMenu() {
        signedIn("alice@acme.example", "Alice-pass-1")
        open().use { controller ->
            val activity = controller.get()
            // Waits for the last vendor, so the whole list is present.
            waitForText(activity, "Corner Deli")
            assertTrue(AppHarness.texts(activity).containsAll(listOf("Blue Bottle Cafe", "Coffee in the lobby", "Corner Deli")))
            tap(activity, "Blue Bottle Cafe")
            val started = shadowOf(activity).nextStartedActivity
            assertEquals(MainMenuActivity::class.java.name, started.component?.className)
            // The vendor travels as a serialized entity, not as an id.
            assertEquals("Blue Bottle Cafe", (started.getSerializableExtra(MainMenuActivity.COMPANY_ENTITY) as CompanyEntity).name)
            // The default is true, so a missing extra fails the check as well.
            assertEquals(false, started.getBooleanExtra(MainMenuActivity.IS_DELIVERY, true))
        }
    }

    @Test
    fun aBuildingWithoutVendorsShowsTheEmptyState() {
        // carol's building has no pick-up vendors.
        signedIn("carol@globex.example", "Carol-pass-3")
        open().use { controller ->
            waitForText(controller.get(), "No pick-up vendors")
            assertTrue(AppHarness.texts(controller.get()).contains("There are no vendors for pick-up in this building yet."))
        }
    }
}
