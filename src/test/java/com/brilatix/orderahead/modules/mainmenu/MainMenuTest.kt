package com.brilatix.orderahead.modules.mainmenu

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.brilatix.AppHarness
import com.brilatix.orderahead.OrderAheadScreens.follow
import com.brilatix.orderahead.OrderAheadScreens.openMenu
import com.brilatix.orderahead.OrderAheadScreens.returnResult
import com.brilatix.orderahead.OrderAheadScreens.signedIn
import com.brilatix.orderahead.OrderAheadScreens.tap
import com.brilatix.orderahead.OrderAheadScreens.waitForText
import com.brilatix.orderahead.R
import com.brilatix.orderahead.data.entities.vendor.VendorResponse
import com.brilatix.orderahead.data.repositories.OrderAheadRepositoryImpl
import com.brilatix.orderahead.data.services.OrderAheadApiService
import com.brilatix.orderahead.entities.order.AddItemBodyEntity
import com.brilatix.orderahead.modules.menuitem.view.MenuItemActivity
import io.reactivex.Single
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Proxy

/** A vendor's menu: categories, a category's items, an item with its add-ons added to the open order. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class MainMenuTest {
    private fun texts(activity: Activity) = AppHarness.texts(activity)
    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Test
    fun theMenuShowsTheVendorAndItsCategories() {
        signedIn("alice@acme.example", "Alice-pass-1")
        openMenu("Blue Bottle Cafe").use { menu ->
            waitForText(menu.get(), "Bakery")
            assertTrue(texts(menu.get()).toString(), texts(menu.get()).containsAll(listOf("Blue Bottle Cafe", "Coffee and pastries", "Coffee", "Bakery")))
        }
    }

    @Test
    fun aCategoryListsItsItemsWithPrices() {
        signedIn("alice@acme.example", "Alice-pass-1")
        openMenu("Blue Bottle Cafe").use { menu ->
            waitForText(menu.get(), "Drip coffee")
            assertTrue(texts(menu.get()).containsAll(listOf("Latte", "Double shot", "$3.50", "Drip coffee", "$2.50")))
            tap(menu.get(), "Bakery")
            waitForText(menu.get(), "Croissant")
            assertTrue(texts(menu.get()).containsAll(listOf("Croissant", "$3.00")))
        }
    }

    @Test
    fun anItemWithAnAddOnIsAddedToTheOrderSummary() {
        signedIn("bob@acme.example", "Bob-pass-22")
        openMenu("Blue Bottle Cafe").use { menu ->
            waitForText(menu.get(), "Latte")
            tap(menu.get(), "Latte")
            follow(menu.get(), MenuItemActivity::class.java, forResult = true).use { item ->
                waitForText(item.get(), "Milk")
                tap(item.get(), "Milk")
                tap(item.get(), "Oat milk")
                assertEquals("$4.10", item.get().findViewById<View>(R.id.footer_group).findViewById<TextView>(R.id.price).text.toString())
                tap(item.get(), "Add 1 to cart")
                returnResult(menu.get(), item.get())
            }
            waitForText(menu.get(), "1 × Latte (Oat milk)")
            assertEquals("1 × Latte (Oat milk)", text(menu.get(), R.id.order_items))
        }
        // the open order is kept by the backend: the menu opened again shows it
        openMenu("Blue Bottle Cafe").use { menu ->
            waitForText(menu.get(), "1 × Latte (Oat milk)")
            assertTrue(text(menu.get(), R.id.order_summary), text(menu.get(), R.id.order_summary).startsWith("View cart · 1 items · "))
        }
    }

    @Test
    fun aRequiredChoiceHoldsBackTheAddButtonAndAddOnsArePricedPerUnit() {
        signedIn("alice@acme.example", "Alice-pass-1")
        openMenu("Blue Bottle Cafe").use { menu ->
            waitForText(menu.get(), "Drip coffee")
            tap(menu.get(), "Drip coffee")
            follow(menu.get(), MenuItemActivity::class.java, forResult = true).use { item ->
                waitForText(item.get(), "Size")
                val add = item.get().findViewById<TextView>(R.id.action_button)
                assertFalse(add.isEnabled)
                tap(item.get(), "Size")
                tap(item.get(), "Large")
                tap(item.get(), "+")
                assertTrue(add.isEnabled)
                assertEquals("Add 2 to cart", add.text.toString())
                assertEquals("$6.00", item.get().findViewById<View>(R.id.footer_group).findViewById<TextView>(R.id.price).text.toString())
            }
        }
    }

    @Test
    fun atQuantityZeroTheButtonGoesBackToTheMenuWithoutAdding() {
        signedIn("alice@acme.example", "Alice-pass-1")
        openMenu("Blue Bottle Cafe").use { menu ->
            waitForText(menu.get(), "Latte")
            tap(menu.get(), "Latte")
            follow(menu.get(), MenuItemActivity::class.java, forResult = true).use { item ->
                waitForText(item.get(), "Milk")
                tap(item.get(), "-")
                tap(item.get(), "Back to menu")
                assertTrue(item.get().isFinishing)
                assertEquals(Activity.RESULT_CANCELED, shadowOf(item.get()).resultCode)
            }
        }
    }

    @Test
    fun aClosedVendorWithoutItemsSaysSo() {
        signedIn("alice@acme.example", "Alice-pass-1")
        openMenu("Corner Deli").use { menu ->
            waitForText(menu.get(), "No items found")
            assertEquals("Store closed", text(menu.get(), R.id.open_hours))
            assertEquals(View.GONE, menu.get().findViewById<View>(R.id.tabs).visibility)
        }
    }

    @Test
    fun aVendorResponseWithoutDataGivesNoVendorInsteadOfAnError() {
        val api = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(OrderAheadApiService::class.java)) { _, _, _ -> Single.just(VendorResponse()) } as OrderAheadApiService
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        try {
            OrderAheadRepositoryImpl(api).getVendor("v-1").test().await().assertNoErrors().assertValueCount(1)
        } finally {
            RxAndroidPlugins.reset()
        }
    }

    @Test
    fun categoryMenuAndOrderResponsesWithoutDataGiveNothingInsteadOfAnError() {
        // each call answers with its response type holding no "data"
        val api = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(OrderAheadApiService::class.java)) { _, m, _ ->
            Single.just(((m.genericReturnType as ParameterizedType).actualTypeArguments[0] as Class<*>).getDeclaredConstructor().newInstance())
        } as OrderAheadApiService
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        try {
            val repository = OrderAheadRepositoryImpl(api)
            repository.getCategories("v-1", "m-1").test().await().assertNoErrors().assertValueCount(1)
            repository.getMenu("v-1", "m-1", "c-1").test().await().assertNoErrors().assertValueCount(1)
            repository.getOrderItems("v-1", "o-1").test().await().assertNoErrors().assertValueCount(1)
            repository.addItemToOrder("v-1", "o-1", AddItemBodyEntity(1, null, null, null, null, null, 1)).test().await().assertNoErrors().assertValueCount(1)
        } finally {
            RxAndroidPlugins.reset()
        }
    }
}
