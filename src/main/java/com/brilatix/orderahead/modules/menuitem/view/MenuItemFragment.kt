package com.brilatix.orderahead.modules.menuitem.view

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brilatix.core.modules.view.fragments.BaseFragment
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.loadImage
import com.brilatix.core.utils.extensions.setColorToViews
import com.brilatix.core.utils.extensions.setVisible
import com.brilatix.orderahead.R
import com.brilatix.orderahead.entities.menuitem.MenuItemEntity
import com.brilatix.orderahead.modules.menuitem.adapter.Addon
import com.brilatix.orderahead.modules.menuitem.adapter.AddonsAdapter
import com.brilatix.orderahead.modules.menuitem.contract.MenuItemContract
import com.brilatix.orderahead.modules.menuitem.di.MenuItemComponent
import com.brilatix.orderahead.modules.menuitem.di.MenuItemComponentProvider
import com.brilatix.orderahead.modules.menuitem.presenter.MenuItemPresenter
import com.brilatix.orderahead.utils.MENU_ADD_X_TO_CARD
import com.brilatix.orderahead.utils.MENU_CHOOSE
import com.brilatix.orderahead.utils.MENU_CHOOSE_ANY
import com.brilatix.orderahead.utils.MENU_CHOOSE_AT_LEAST
import com.brilatix.orderahead.utils.MENU_OPTIONAL_CHOICES
import com.brilatix.orderahead.utils.MENU_QUANTITY
import com.brilatix.orderahead.utils.MENU_REQUIRED_CHOICES
import com.brilatix.orderahead.utils.ORDER_AHEAD_BACK_TO_MENU
import com.brilatix.orderahead.utils.extensions.toLocalePrice
import com.thoughtbot.expandablecheckrecyclerview.listeners.OnCheckChildClickListener
import com.thoughtbot.expandablecheckrecyclerview.models.CheckedExpandableGroup

/**
 * One menu item with its add-on groups and quantity; the action button sends the choice back to
 * the menu through MenuItemRouter.
 */
class MenuItemFragment : BaseFragment<MenuItemPresenter, MenuItemContract.View>(), MenuItemContract.View {

    companion object {
        /**
         * The activity's extras become the arguments, so the keys are those of MenuItemActivity.
         */
        fun newInstance(extras: Bundle?) = MenuItemFragment().apply { arguments = extras }
    }

    /**
     * Needs an application context that implements MenuItemComponentProvider, or the cast throws
     * on first use.
     */
    private val component: MenuItemComponent by lazy {
        (requireActivity().applicationContext as MenuItemComponentProvider).provideMenuItemComponent(this)
    }

    /**
     * Null until localization arrives, and the action button has no text until then.
     */
    private var texts: Map<String, String>? = null

    override val layoutId: Int
        get() = R.layout.fragment_menu_item

    override fun injectDependencies() = component.inject(this)

    override fun getViewForBind(): MenuItemContract.View = this

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.plus).setOnClickListener { presenter.onPlusQuantityClick() }
        view.findViewById<TextView>(R.id.minus).setOnClickListener { presenter.onMinusQuantityClick() }
        view.findViewById<TextView>(R.id.action_button).setOnClickListener { presenter.onActionButtonClick() }
        // The item id must be stored as a Long; any other type loads with a null id.
        presenter.loadDetails(
            arguments?.getString(VENDOR_UUID),
            arguments?.getString(MENU_ID),
            arguments?.getString(CATEGORY_ID),
            arguments?.getSerializable(ITEM_ID) as? Long
        )
    }

    override fun applyFonts() {
        applyToViews(
            fontsProvider.bodyFont,
            requireView().findViewById(R.id.title),
            requireView().findViewById(R.id.description),
            requireView().findViewById(R.id.required_title),
            requireView().findViewById(R.id.optional_title),
            requireView().findViewById(R.id.quantity_title),
            requireView().findViewById(R.id.quantity),
            requireView().findViewById(R.id.action_button),
            requireView().findViewById(R.id.price)
        )
    }

    override fun applyColors() {
        setColorToViews(
            colorsProvider.defaultTextColor,
            requireView().findViewById(R.id.title),
            requireView().findViewById(R.id.description),
            requireView().findViewById(R.id.quantity)
        )
    }

    override fun showLoading() {
        showActivityProgress(true)
    }

    override fun hideLoading() {
        showActivityProgress(false)
    }

    override fun getLocalizationKeys(): List<String> = listOf(
        MENU_REQUIRED_CHOICES, MENU_OPTIONAL_CHOICES, MENU_QUANTITY, MENU_ADD_X_TO_CARD,
        ORDER_AHEAD_BACK_TO_MENU, MENU_CHOOSE_ANY, MENU_CHOOSE, MENU_CHOOSE_AT_LEAST
    )

    override fun setLocalization(texts: Map<String, String>) {
        this.texts = texts
        requireView().findViewById<TextView>(R.id.required_title).text = texts[MENU_REQUIRED_CHOICES]
        requireView().findViewById<TextView>(R.id.optional_title).text = texts[MENU_OPTIONAL_CHOICES]
        requireView().findViewById<TextView>(R.id.quantity_title).text = texts[MENU_QUANTITY]
    }

    override fun setDetails(menuItem: MenuItemEntity) {
        requireView().findViewById<TextView>(R.id.title).text = menuItem.displayInfo?.title
        requireView().findViewById<TextView>(R.id.description).text = menuItem.displayInfo?.description1
        // A missing price shows as 0.
        setPrice(menuItem.price ?: 0)
        (menuItem.displayInfo?.image2 ?: menuItem.displayInfo?.image1)?.let { imageUrl ->
            requireView().findViewById<ImageView>(R.id.image).apply {
                // image2 is preferred over image1, and this is the only place the image view is
                // made visible.
                setVisible(true)
                loadImage(imageUrl, 0, R.drawable.loading_image_progress_medium)
            }
        }
    }

    override fun setRequiredAddons(addons: List<CheckedExpandableGroup>?) {
        setAddons(requireView().findViewById(R.id.required_addons), requireView().findViewById(R.id.required_title), addons)
    }

    override fun setOptionalAddons(addons: List<CheckedExpandableGroup>?) {
        setAddons(requireView().findViewById(R.id.optional_addons), requireView().findViewById(R.id.optional_title), addons)
    }

    private fun setAddons(list: RecyclerView, title: TextView, groups: List<CheckedExpandableGroup>?) {
        // The title hides for null or empty groups, and an empty adapter is still set.
        title.setVisible(!groups.isNullOrEmpty())
        list.layoutManager = LinearLayoutManager(requireContext())
        // The texts are read through the lambda, so localization that arrives after the adapter is
        // built still shows on rebind.
        list.adapter = AddonsAdapter(groups.orEmpty(), fontsProvider, colorsProvider) { texts }.apply {
            // Items are cast to Addon, the same type the adapter binds.
            setChildClickListener(OnCheckChildClickListener { _, checked, group, childIndex ->
                val addon = group.items[childIndex] as Addon
                presenter.onOptionsItemClick(checked, addon.addonEntity, addon.isSingleChoice, group)
            })
        }
    }

    private fun adapterOf(group: CheckedExpandableGroup): AddonsAdapter? {
        // Matches the group by equality; when neither list holds it, enabling or disabling does
        // nothing.
        return listOf(R.id.required_addons, R.id.optional_addons)
            .mapNotNull { requireView().findViewById<RecyclerView>(it).adapter as? AddonsAdapter }
            .firstOrNull { adapter -> adapter.groups.contains(group) }
    }

    override fun disableOptionsForGroup(group: CheckedExpandableGroup) {
        adapterOf(group)?.setGroupEnabled(group, false)
    }

    override fun enableOptionsForGroup(group: CheckedExpandableGroup) {
        adapterOf(group)?.setGroupEnabled(group, true)
    }

    override fun setQuantity(quantity: Int) {
        requireView().findViewById<TextView>(R.id.quantity).text = quantity.toString()
    }

    override fun setPrice(price: Int) {
        // The add-on rows have price views too: the item's total is the one in the footer.
        requireView().findViewById<View>(R.id.footer_group).findViewById<TextView>(R.id.price).text = price.toLocalePrice(requireContext())
    }

    /**
     * At quantity 0 the button leaves the screen, so it stays enabled; otherwise it is enabled
     * only when every required group has a choice.
     */
    override fun manageButtonState(isValid: Boolean, quantity: Int) {
        requireView().findViewById<TextView>(R.id.action_button).apply {
            isEnabled = isValid || quantity == 0
            // The localized text is used as a format with the quantity as its one argument, so
            // with quantity 2, "Add %d" gives "Add 2".
            text = if (quantity == 0) texts?.get(ORDER_AHEAD_BACK_TO_MENU)
            else texts?.get(MENU_ADD_X_TO_CARD)?.let { String.format(it, quantity) }
        }
    }
}
