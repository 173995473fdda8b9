package com.brilatix.orderahead.modules.delivery

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.brilatix.AppHarness
import com.brilatix.orderahead.OrderAheadActivity
import com.brilatix.orderahead.OrderAheadScreens.follow
import com.brilatix.orderahead.OrderAheadScreens.open
import com.brilatix.orderahead.OrderAheadScreens.returnResult
import com.brilatix.orderahead.OrderAheadScreens.settle
import com.brilatix.orderahead.OrderAheadScreens.signedIn
import com.brilatix.orderahead.OrderAheadScreens.tap
import com.brilatix.orderahead.OrderAheadScreens.waitForText
import com.brilatix.orderahead.R
import com.brilatix.orderahead.modules.addaddressdelivery.view.AddAddressDeliveryFragment
import com.brilatix.orderahead.modules.deliverydetails.view.DeliveryDetailsActivity
import com.brilatix.orderahead.modules.mainmenu.view.MainMenuActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/** Delivery: vendors that deliver, the delivery address, adding an address and choosing it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class DeliveryTest {
    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /**
     * Waits for the pick-up list first, then switches tabs and waits for the delivery address to
     * load.
     */
    private fun deliveryTab(): ActivityController<OrderAheadActivity> = open().also {
        waitForText(it.get(), "Corner Deli")
        tap(it.get(), "Delivery")
        // Nullable, as the address view does not exist until the delivery page is built.
        AppHarness.idleUntil { it.get().findViewById<TextView?>(R.id.address)?.text?.isNotEmpty() == true }
    }

    @Test
    fun deliveryListsTheVendorsThatDeliverToTheBuildingAddress() {
        signedIn("alice@acme.example", "Alice-pass-1")
        deliveryTab().use { tabs ->
            val delivery = tabs.get().findViewById<View>(R.id.view_pager)
            // A text dump of the pager's views, with "#id" before an id and text in quotes.
            val shown = AppHarness.viewTree(delivery)
            assertTrue(shown, shown.contains("#address \"1 Acme Way"))
            assertTrue(shown, shown.contains("\"Blue Bottle Cafe\""))
            // Corner Deli is a pick-up vendor (it shows on the pick-up tab) and must not be listed
            // here.
            assertFalse(shown, shown.contains("\"Corner Deli\""))
            tap(tabs.get(), "Blue Bottle Cafe")
            val menu = shadowOf(tabs.get()).nextStartedActivity
            assertEquals(MainMenuActivity::class.java.name, menu.component?.className)
            // The default is false, so a missing extra fails the check.
            assertTrue(menu.getBooleanExtra(MainMenuActivity.IS_DELIVERY, false))
        }
    }

    @Test
    fun aNewAddressIsAddedListedAndChosen() {
        signedIn("alice@acme.example", "Alice-pass-1")
        deliveryTab().use { tabs ->
            tabs.get().findViewById<View>(R.id.address).performClick()
            // The address tap starts the details screen for a result, which is built from that
            // Intent.
            follow(tabs.get(), DeliveryDetailsActivity::class.java, forResult = true).use { details ->
                val screen = details.get()
                waitForText(screen, "1 Acme Way")
                tap(screen, "Tap to enter a new address")
                screen.findViewById<EditText>(R.id.street_address_input_field).setText("9 Harbor Street")
                screen.findViewById<EditText>(R.id.city_input_field).setText("Boston")
                // Kept as text, so the leading zero stays.
                screen.findViewById<EditText>(R.id.zip_code_input_field).setText("02110")
                // the country picker puts the United States first and reports it as the choice
                screen.findViewById<EditText>(R.id.country_input_field).performClick()
                // The picker fills the field asynchronously.
                settle { screen.findViewById<EditText>(R.id.country_input_field).text.isNotEmpty() }
                assertEquals("United States", screen.findViewById<EditText>(R.id.country_input_field).text.toString())
                // The first Apply saves the new address; the second, after it is tapped in the
                // list, chooses it.
                tap(screen, "Apply")
                waitForText(screen, "9 Harbor Street")
                tap(screen, "9 Harbor Street")
                tap(screen, "Apply")
                // The details screen's result reaches the tabs only through this hand-back.
                returnResult(tabs.get(), screen)
            }
            // The chosen address replaces the building's one on the delivery tab.
            assertEquals("9 Harbor Street", text(tabs.get(), R.id.address))
        }
        // the chosen address is kept for the next visit
        deliveryTab().use { tabs -> assertEquals("9 Harbor Street", text(tabs.get(), R.id.address)) }
    }

    @Test
    fun anAddressWithoutItsRequiredFieldsIsFlaggedAndNotSaved() {
        signedIn("alice@acme.example", "Alice-pass-1")
        deliveryTab().use { tabs ->
            tabs.get().findViewById<View>(R.id.address).performClick()
            follow(tabs.get(), DeliveryDetailsActivity::class.java, forResult = true).use { details ->
                val screen = details.get()
                waitForText(screen, "1 Acme Way")
                tap(screen, "Tap to enter a new address")
                screen.findViewById<EditText>(R.id.street_address_input_field).setText("10 Pier Road")
                tap(screen, "Apply")
                // Street was filled, so only its warning stays hidden; city, zip and country show
                // theirs.
                assertEquals(View.GONE, screen.findViewById<View>(R.id.street_address_input_warn).visibility)
                for (warn in listOf(R.id.city_input_warn, R.id.zip_code_input_warn, R.id.country_input_warn))
                    assertEquals(View.VISIBLE, screen.findViewById<View>(warn).visibility)
                // Still on the add-address form: nothing was saved and the screen did not move on.
                assertTrue(AppHarness.fragments(screen).any { it is AddAddressDeliveryFragment && it.isResumed })
            }
        }
    }
}
