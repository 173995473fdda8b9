package com.brilatix.orderahead.modules.mainmenu.view

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.viewpager2.widget.ViewPager2
import com.brilatix.core.modules.view.fragments.BaseToolbarFragment
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.getSerializableExtra
import com.brilatix.core.utils.extensions.loadImage
import com.brilatix.core.utils.extensions.setColorToViews
import com.brilatix.core.utils.extensions.setVisible
import com.brilatix.orderahead.R
import com.brilatix.orderahead.entities.address.AddressEntity
import com.brilatix.orderahead.entities.category.CategoryEntity
import com.brilatix.orderahead.entities.company.CompanyEntity
import com.brilatix.orderahead.entities.menuitem.AddonEntity
import com.brilatix.orderahead.entities.menuitem.MenuItemEntity
import com.brilatix.orderahead.entities.order.AddItemBodyEntity
import com.brilatix.orderahead.entities.order.OrderItemsDataEntity
import com.brilatix.orderahead.entities.vendor.VendorEntity
import com.brilatix.orderahead.modules.mainmenu.MenuItemDataAddedCallback
import com.brilatix.orderahead.modules.mainmenu.adapter.MenuViewPagerAdapter
import com.brilatix.orderahead.modules.mainmenu.contract.MainMenuContract
import com.brilatix.orderahead.modules.mainmenu.di.MainMenuComponent
import com.brilatix.orderahead.modules.mainmenu.di.MainMenuComponentProvider
import com.brilatix.orderahead.modules.mainmenu.presenter.MainMenuPresenter
import com.brilatix.orderahead.utils.ORDER_AHEAD_CLOSED_TODAY
import com.brilatix.orderahead.utils.ORDER_AHEAD_ITEMS
import com.brilatix.orderahead.utils.ORDER_AHEAD_NO_ITEMS_FOUND_SUBTITLE_KEY
import com.brilatix.orderahead.utils.ORDER_AHEAD_NO_ITEMS_FOUND_TITLE_KEY
import com.brilatix.orderahead.utils.ORDER_AHEAD_OPEN_TODAY
import com.brilatix.orderahead.utils.ORDER_AHEAD_STORE_CLOSED
import com.brilatix.orderahead.utils.ORDER_AHEAD_UPDATING_CART
import com.brilatix.orderahead.utils.ORDER_AHEAD_VIEW_CART
import com.brilatix.orderahead.utils.extensions.toLocalePrice
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import java.time.LocalDate

/**
 * A vendor's menu: vendor info, one page per category, the delivery address when delivering, and
 * the summary of the open order, which items picked on the category pages are added to.
 */
class MainMenuFragment : BaseToolbarFragment<MainMenuPresenter, MainMenuContract.View>(),
    MainMenuContract.View, MenuItemDataAddedCallback {

    /**
     * The company is read back with getSerializableExtra, so it goes into the bundle as a
     * Serializable.
     */
    companion object {
        private const val COMPANY_ENTITY = "company_entity"
        private const val IS_DELIVERY = "is_delivery"

        fun newInstance(entity: CompanyEntity?, isDelivery: Boolean) = MainMenuFragment().apply {
            arguments = bundleOf(COMPANY_ENTITY to entity, IS_DELIVERY to isDelivery)
        }
    }

    /**
     * Needs an application context that implements MainMenuComponentProvider, or the cast throws
     * on first use.
     */
    private val component: MainMenuComponent by lazy {
        (requireActivity().applicationContext as MainMenuComponentProvider).provideMainMenuComponent(this)
    }

    /**
     * Read from the arguments on each access; it is null when no company was passed.
     */
    private val company: CompanyEntity?
        get() = arguments?.getSerializableExtra(CompanyEntity::class.java, COMPANY_ENTITY)

    /**
     * False when there are no arguments.
     */
    private val isDelivery: Boolean
        get() = arguments?.getBoolean(IS_DELIVERY) ?: false

    /**
     * Set only by a non-null vendor from setVendorInfo. Until then, added items carry a null
     * company id.
     */
    private var vendor: VendorEntity? = null
    /**
     * The last count shown, so setOrderData can tell when an empty order gets its first item.
     */
    private var orderCount = 0
    /**
     * Empty until localization arrives, so texts built before then lack their labels.
     */
    private var texts: Map<String, String> = emptyMap()

    override val toolbarId: Int
        get() = R.id.toolbar

    override val layoutId: Int
        get() = R.layout.fragment_main_menu

    override fun injectDependencies() = component.inject(this)

    override fun getViewForBind(): MainMenuContract.View = this

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The company name is shown first, and the vendor's title replaces it once loaded.
        view.findViewById<TextView>(R.id.title).text = company?.name
        view.findViewById<TextView>(R.id.address).apply {
            // The address row shows only when delivering, but its click listener is set either
            // way.
            setVisible(isDelivery)
            setOnClickListener { presenter.handleAddressClick() }
        }
        // Vendor and order both load by the company uuid, which may be null.
        presenter.loadVendor(company?.uuid)
        presenter.loadOrder(company?.uuid)
    }

    override fun applyFonts() {
        applyToViews(fontsProvider.titleFont, requireView().findViewById(R.id.title))
        applyToViews(
            fontsProvider.bodyFont,
            requireView().findViewById(R.id.description),
            requireView().findViewById(R.id.open_hours),
            requireView().findViewById(R.id.address),
            requireView().findViewById(R.id.empty_state_title),
            requireView().findViewById(R.id.empty_state_subtitle),
            requireView().findViewById(R.id.order_summary),
            requireView().findViewById(R.id.order_items)
        )
    }

    override fun applyColors() {
        setColorToViews(
            colorsProvider.defaultTextColor,
            requireView().findViewById(R.id.title),
            requireView().findViewById(R.id.description),
            requireView().findViewById(R.id.address)
        )
    }

    override fun showLoading() {
        showActivityProgress(true)
    }

    override fun hideLoading() {
        showActivityProgress(false)
    }

    override fun getLocalizationKeys(): List<String> = listOf(
        ORDER_AHEAD_OPEN_TODAY, ORDER_AHEAD_CLOSED_TODAY, ORDER_AHEAD_STORE_CLOSED, ORDER_AHEAD_VIEW_CART,
        ORDER_AHEAD_UPDATING_CART, ORDER_AHEAD_ITEMS, ORDER_AHEAD_NO_ITEMS_FOUND_TITLE_KEY,
        ORDER_AHEAD_NO_ITEMS_FOUND_SUBTITLE_KEY
    )

    override fun setLocalization(texts: Map<String, String>) {
        this.texts = texts
        requireView().findViewById<TextView>(R.id.empty_state_title).text = texts[ORDER_AHEAD_NO_ITEMS_FOUND_TITLE_KEY]
        requireView().findViewById<TextView>(R.id.empty_state_subtitle).text = texts[ORDER_AHEAD_NO_ITEMS_FOUND_SUBTITLE_KEY]
    }

    override fun setVendorInfo(vendor: VendorEntity?) {
        // A null vendor leaves the previous vendor and its views as they were.
        this.vendor = vendor ?: return
        requireView().findViewById<TextView>(R.id.title).text = vendor.displayInfo?.title ?: company?.name
        requireView().findViewById<TextView>(R.id.description).text = vendor.displayInfo?.description1 ?: vendor.tagline
        (vendor.heroImageUrl ?: vendor.displayInfo?.image1)?.let {
            requireView().findViewById<ImageView>(R.id.image).loadImage(it, 0, R.drawable.loading_image_progress_medium, fitCenter = false)
        }
        // Today's hours come from the vendor's list; a closed store or a day without hours says so.
        val today = vendor.hoursOfOperationEntities?.firstOrNull { it.day == LocalDate.now().dayOfWeek }
        // Only isOpen == false counts as closed, so a null flag falls through to today's hours.
        // When several entries match today, the first one wins.
        requireView().findViewById<TextView>(R.id.open_hours).text = when {
            vendor.isOpen == false -> texts[ORDER_AHEAD_STORE_CLOSED]
            today == null -> texts[ORDER_AHEAD_CLOSED_TODAY]
            else -> "${texts[ORDER_AHEAD_OPEN_TODAY]} ${today.startTime} - ${today.endTime}"
        }
    }

    override fun setCategories(vendorUuid: String?, vendorTitle: String?, categories: List<CategoryEntity>, menuId: String?) {
        // The tabs and pager are shown and the empty state hidden before the new pages are set.
        setMenuVisible(true)
        val viewPager = requireView().findViewById<ViewPager2>(R.id.view_pager)
        // Each call replaces the adapter and attaches a new mediator, and tab titles follow the
        // category order by position.
        viewPager.adapter = MenuViewPagerAdapter(this, vendorUuid, vendorTitle, categories, menuId)
        TabLayoutMediator(requireView().findViewById<TabLayout>(R.id.tabs), viewPager) { tab, position ->
            tab.text = categories[position].displayInfo?.title
        }.attach()
    }

    override fun showEmptyMenuView() {
        setMenuVisible(false)
    }

    override fun onVendorLoadingError() {
        setMenuVisible(false)
    }

    /**
     * The menu and the empty-state texts are always shown opposite each other.
     */
    private fun setMenuVisible(isVisible: Boolean) {
        requireView().findViewById<View>(R.id.tabs).setVisible(isVisible)
        requireView().findViewById<View>(R.id.view_pager).setVisible(isVisible)
        requireView().findViewById<View>(R.id.empty_state_title).setVisible(!isVisible)
        requireView().findViewById<View>(R.id.empty_state_subtitle).setVisible(!isVisible)
    }

    override fun onOrderDataLoading() {
        requireView().findViewById<TextView>(R.id.order_summary).apply {
            // The summary row says the cart is updating until setOrderData sets its text and
            // visibility again.
            text = texts[ORDER_AHEAD_UPDATING_CART]
            setVisible(true)
        }
    }

    /**
     * Shows the order's count and total and one line per item with its add-ons. An order that had
     * no items before this item was added counts as started.
     */
    override fun setOrderData(orderItemsData: OrderItemsDataEntity?, menuId: String?, categoryId: String?, categoryName: String?) {
        val count = orderItemsData?.count ?: 0
        // Only a change made from a category can start an order. For example, orderCount 0, a
        // count of 2 and a category "x" call handleStartOrder once; after that orderCount is 2, so
        // later adds do not.
        if (categoryId != null && orderCount == 0 && count > 0) {
            presenter.handleStartOrder(orderItemsData, menuId, categoryId, categoryName)
        }
        // Stored after the check, so the check always compares with the previous count.
        orderCount = count
        requireView().findViewById<TextView>(R.id.order_summary).apply {
            // An order without a total shows an empty total.
            val total = orderItemsData?.totalSummary?.total?.toLocalePrice(requireContext()).orEmpty()
            // Reads like "<view cart> · 3 <items> · <total>".
            text = "${texts[ORDER_AHEAD_VIEW_CART].orEmpty()} · $count ${texts[ORDER_AHEAD_ITEMS].orEmpty()} · $total"
            setVisible(count > 0)
        }
        requireView().findViewById<TextView>(R.id.order_items).apply {
            // One line per item, such as "2 × <title> (<addon>, <addon>)". A null quantity shows
            // as 1. Add-ons are read as raw maps by display_info.title, and entries without it are
            // dropped.
            text = orderItemsData?.items.orEmpty().joinToString("\n") { item ->
                val addons = item.addons.orEmpty().mapNotNull { addon ->
                    ((addon as? Map<*, *>)?.get("display_info") as? Map<*, *>)?.get("title")
                }
                "${item.quantity ?: 1} × ${item.displayInfo?.title.orEmpty()}" +
                        if (addons.isEmpty()) "" else " (${addons.joinToString(", ")})"
            }
            // Both order rows hide together when the count is 0.
            setVisible(count > 0)
        }
    }

    override fun setSelectedAddress(selectedAddress: AddressEntity) {
        // Only the first street line is shown.
        requireView().findViewById<TextView>(R.id.address).text = selectedAddress.street1
    }

    override fun onMenuItemDataAdded(menuItem: MenuItemEntity, quantity: Int?, selectedAddons: List<AddonEntity>, menuId: String?, categoryId: String?, categoryName: String?) {
        // The company id comes from the loaded vendor and is null before one is loaded.
        val body = AddItemBodyEntity(
            menuItem.id, vendor?.companyId?.toString(), selectedAddons, menuItem.parentIds,
            menuItem.price, menuItem.displayInfo, quantity
        )
        // The item is added under the company uuid, not the vendor's.
        presenter.addItemToOrder(company?.uuid, body, menuId, categoryId, categoryName)
    }
}
