/*
 * Shows one menu category's items in a list. Vendor, menu and category values travel in the
 * fragment arguments, and onViewCreated passes them to the presenter to load. The presenter
 * answers through showLoading, hideLoading and setMenuItems. A row click goes back to the
 * presenter's handleMenuItemClick, and its result is forwarded to the parent fragment, which must
 * implement MenuItemDataAddedCallback.
 */
package com.brilatix.orderahead.modules.menu.view

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.brilatix.core.modules.components.DefaultProgressView
import com.brilatix.core.modules.view.fragments.BaseFragment
import com.brilatix.core.utils.extensions.setVisible
import com.brilatix.orderahead.R
import com.brilatix.orderahead.entities.menuitem.MenuItemEntity
import com.brilatix.orderahead.modules.mainmenu.MenuItemDataAddedCallback
import com.brilatix.orderahead.modules.menu.adapter.MenuItemAdapter
import com.brilatix.orderahead.modules.menu.contract.MenuContract
import com.brilatix.orderahead.modules.menu.di.MenuComponent
import com.brilatix.orderahead.modules.menu.di.MenuComponentProvider
import com.brilatix.orderahead.modules.menu.presenter.MenuPresenter
import com.brilatix.orderahead.utils.extensions.addDividerItemDecoration

class MenuFragment: BaseFragment<MenuPresenter, MenuContract.View>(), MenuContract.View {

    /**
     * Argument bundle keys: newInstance writes under them and the getters below read them back, so
     * both sides must use the same constants.
     */
    companion object {
        private const val VENDOR_UUID = "vendor_uuid"
        private const val VENDOR_TITLE = "vendor_title"
        private const val MENU_ID = "menu_id"
        private const val CATEGORY_ID = "category_id"
        private const val CATEGORY_NAME = "category_name"

        /**
         * Any value may be null; bundleOf stores it as a null string, and the matching getter then
         * returns null.
         */
        fun newInstance(vendorUuid: String?, vendorTitle: String?, menuId: String?,
                        categoryId: String?, categoryName: String?): MenuFragment {
            return MenuFragment().apply {
                arguments = bundleOf(
                    VENDOR_UUID to vendorUuid,
                    VENDOR_TITLE to vendorTitle,
                    MENU_ID to menuId,
                    CATEGORY_ID to categoryId,
                    CATEGORY_NAME to categoryName
                )
            }
        }
    }

    override val layoutId: Int
        get() = R.layout.fragment_menu

    /**
     * Built on first access, which needs an attached activity; the cast throws ClassCastException
     * if the application does not implement MenuComponentProvider.
     */
    private val component: MenuComponent by lazy {
        (requireActivity().applicationContext as MenuComponentProvider).provideMenuComponent(this)
    }

    /**
     * Read from the arguments on every access rather than cached; each getter returns null when
     * there are no arguments.
     */
    private val vendorUuid: String?
        get() = arguments?.getString(VENDOR_UUID)

    private val vendorTitle: String?
        get() = arguments?.getString(VENDOR_TITLE)

    private val menuId: String?
        get() = arguments?.getString(MENU_ID)

    private val categoryId: String?
        get() = arguments?.getString(CATEGORY_ID)

    private val categoryName: String?
        get() = arguments?.getString(CATEGORY_NAME)

    /**
     * Assigned in onViewCreated; the click handler reaches it through a safe call.
     */
    private var addedDataCallback: MenuItemDataAddedCallback? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        presenter.loadMenu(vendorUuid, vendorTitle, menuId, categoryId, categoryName)

        // The parent must implement the callback, otherwise a RuntimeException naming the parent
        // is thrown.
        if (parentFragment is MenuItemDataAddedCallback) {
            addedDataCallback = parentFragment as MenuItemDataAddedCallback
        } else {
            throw RuntimeException("$parentFragment must implement MenuItemDataAddedCallback")
        }
    }

    override fun injectDependencies() = component.inject(this)

    override fun getViewForBind(): MenuContract.View = this

    override fun getLocalizationKeys(): List<String> = emptyList()

    override fun applyFonts() {

    }

    override fun applyColors() {

    }

    override fun showLoading() {
        view!!.findViewById<DefaultProgressView>(R.id.full_screen_progress).setVisible(true)
    }

    override fun hideLoading() {
        view!!.findViewById<DefaultProgressView>(R.id.full_screen_progress).setVisible(false)
    }

    override fun setMenuItems(items: List<MenuItemEntity>) {
        // Each row click passes the tapped item and the current vendor, menu and category values
        // to the presenter. When the presenter's lambda gets a non-null entity, the parent
        // callback receives it, with null addons replaced by an empty list.
        val adapter = MenuItemAdapter(
            { menuItemEntity: MenuItemEntity ->
                presenter.handleMenuItemClick({ entity, count, addons, firstText, secondText, thirdText ->
                        entity?.let { addedDataCallback?.onMenuItemDataAdded(it, count, addons.orEmpty(), firstText, secondText, thirdText) }
                    },
                    vendorUuid, menuId, categoryId, categoryName, menuItemEntity)
            },
            fontsProvider, colorsProvider
        )

        adapter.submitList(items)

        // Every call attaches a new adapter and adds another divider decoration to the same
        // RecyclerView.
        view!!.findViewById<RecyclerView>(R.id.recycler_view).apply {
            addDividerItemDecoration()
            setAdapter(adapter)
        }
    }

    override fun setLocalization(texts: Map<String, String>) {

    }

}
