/*
 * Drives the menu item screen: it loads an item's details from the repository, splits the item's
 * active add-on groups into required and optional lists for the view, and tracks the chosen
 * quantity and selected add-ons. Every quantity or add-on change recomputes the price and the
 * action button state from the shared fields menuItemDetails, quantity and selectedAddons. An
 * add-on belongs to a group by the first entry of its parentIds. Calls that reach the view do
 * nothing until bindView has stored a view.
 */
package com.brilatix.orderahead.modules.menuitem.presenter

import android.os.Bundle
import com.brilatix.core.di.EmbraceEventsListener
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.core.utils.extensions.withDefaultProgressObserver
import com.brilatix.orderahead.data.entities.MenuStatus
import com.brilatix.orderahead.entities.menuitem.AddonEntity
import com.brilatix.orderahead.entities.menuitem.AddonGroupEntity
import com.brilatix.orderahead.entities.menuitem.MenuItemEntity
import com.brilatix.orderahead.modules.menuitem.adapter.Addon
import com.brilatix.orderahead.modules.menuitem.adapter.AddonGroup
import com.brilatix.orderahead.modules.menuitem.adapter.AddonGroupInfoProvider
import com.brilatix.orderahead.modules.menuitem.adapter.AddonGroupMultiCheck
import com.brilatix.orderahead.modules.menuitem.contract.MenuItemContract
import com.brilatix.orderahead.services.OrderAheadRepository
import com.thoughtbot.expandablecheckrecyclerview.models.CheckedExpandableGroup
import javax.inject.Inject
import timber.log.Timber

class MenuItemPresenter @Inject constructor(
    private val router: MenuItemContract.Router,
    private val repository: OrderAheadRepository,
    private val embraceEventsListener: EmbraceEventsListener,
    private val localizationProvider: LocalizedStringsProvider
) : MenuItemContract.Presenter {

    companion object {
        /**
         * Starting at 1 means the action button sends the item right away instead of closing the
         * screen.
         */
        private const val QUANTITY_INIT_VALUE = 1
    }

    private var view: MenuItemContract.View? = null
    private var menuItemDetails: MenuItemEntity? = null
    private var quantity = QUANTITY_INIT_VALUE
    /**
     * Holds selections across all groups; a group's members are those whose first parentIds entry
     * matches.
     */
    private val selectedAddons: MutableSet<AddonEntity> = mutableSetOf()

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        // A view that is not a MenuItemContract.View is stored as null, so every later view call
        // is skipped.
        this.view = view as? MenuItemContract.View
    }

    override fun unbindView() {
        this.view = null
    }

    override fun onViewCreated() {
        loadLocalization(view?.getLocalizationKeys())
        view?.setQuantity(quantity)
        // Before details load, menuItemDetails is null, so the base price counts as 0 and only
        // add-ons are priced.
        calculatePrice()
    }

    override fun loadLocalization(keys: List<String>?) {
        keys?.let { localizationProvider.getValues(keys) { view?.setLocalization(it) } }
    }

    override fun loadDetails(vendorUuid: String?, menuId: String?, categoryId: String?, itemId: Long?) {
        repository.getMenuItemDetails(vendorUuid, menuId, categoryId, itemId)
            .withDefaultProgressObserver(view)
            .subscribe(
                { response ->
                    response?.detailsData?.menuItem?.let { menuUiDetails ->
                        this@MenuItemPresenter.menuItemDetails = menuUiDetails
                        // menuItemDetails is assigned just above, before handleAddons, because
                        // validate reads it through isValid; a null response or menu item leaves
                        // all state unchanged.
                        view?.setDetails(menuUiDetails)
                        handleAddons(menuUiDetails.addonGroups)
                    }
                }, {
                    // A failed load is only logged and reported, so the view keeps whatever it
                    // showed before.
                    Timber.e(it)
                    embraceEventsListener.sendError(it, "Load menu details failure")
                }
            )
    }

    private fun handleAddons(addonGroups: List<AddonGroupEntity>?) {
        handleRequiredAddons(addonGroups)
        handleOptionalAddons(addonGroups)
        // Runs after both lists are set, so any active required group with no selection disables
        // the button at once.
        validate()
    }

    private fun handleRequiredAddons(addonGroups: List<AddonGroupEntity>?){
        val addons = addonGroups
            ?.filter { it.status == MenuStatus.ACTIVE && it.isRequiredGroup() }
            ?.map { it.toListEntity() }
        view?.setRequiredAddons(addons)
    }

    private fun handleOptionalAddons(addonGroups: List<AddonGroupEntity>?){
        val addons = addonGroups
            ?.filter { it.status == MenuStatus.ACTIVE && !it.isRequiredGroup() }
            ?.map { it.toListEntity() }
        view?.setOptionalAddons(addons)
    }

    private fun AddonGroupEntity.toListEntity(): CheckedExpandableGroup {
        val singleChoice = this.isSingleChoice()
        val groupTitle = this.displayInfo?.title

        // Single-choice groups use AddonGroup and the rest use AddonGroupMultiCheck; both carry
        // the same min and max limits.
        return if (singleChoice) {
            AddonGroup(groupTitle, this.handleAddons(singleChoice), this.minSelections,  this.maxSelections)
        } else {
            AddonGroupMultiCheck(groupTitle, this.handleAddons(singleChoice), this.minSelections, this.maxSelections)
        }
    }

    private fun AddonGroupEntity.handleAddons(isSingleChoice: Boolean): List<Addon>? {
        return this.addons?.map { Addon(it, isSingleChoice) }
    }

    private fun AddonGroupEntity.isSingleChoice(): Boolean {
        // With min null and max 1, null != 0 holds, so the group is single choice; with min 0 and
        // max 1 it is multi-check.
        return this.minSelections != 0 && this.maxSelections == 1
    }

    private fun AddonGroupEntity.isRequiredGroup(): Boolean {
        // A null minSelections counts as 0, so such a group is required only when its required
        // flag is true.
        return this.required == true || (this.minSelections ?: 0) > 0
    }

    override fun onPlusQuantityClick() {
        view?.setQuantity(++quantity)
        calculatePrice()
        validate()
    }

    override fun onMinusQuantityClick() {
        // Quantity never drops below 0; at 0 the action button closes the screen instead of adding
        // the item.
        if (quantity > 0) {
            view?.setQuantity(--quantity)
            calculatePrice()
            validate()
        }
    }

    override fun onOptionsItemClick(isChecked: Boolean, addonEntity: AddonEntity, isSingleChoice: Boolean, group: CheckedExpandableGroup) {
        if (isChecked) {
            if (isSingleChoice) {
                // Drops the earlier pick from the same group, so the count below is 0 and the new
                // add-on always fits.
                selectedAddons.removeAll { selectedAddon -> selectedAddon.parentIds?.first() == addonEntity.parentIds?.first() }
            }

            val addonsSize = selectedAddons.count { it.parentIds?.first() == addonEntity.parentIds?.first() }
            // The group must implement AddonGroupInfoProvider or the cast throws; a null max means
            // no limit.
            val maxSelect = (group as AddonGroupInfoProvider).maxSelectionsCount ?: Int.MAX_VALUE
            // With max 2 and two add-ons already chosen in the group, a third check is ignored.
            if (addonsSize < maxSelect) {
                selectedAddons.add(addonEntity)
            }
        } else {
            selectedAddons.remove(addonEntity)
        }

        checkLimits(addonEntity, group)
        calculatePrice()
        validate()
    }

    private fun checkLimits(addonEntity: AddonEntity, group: CheckedExpandableGroup){
        val addonsSize = selectedAddons.count { it.parentIds?.first() == addonEntity.parentIds?.first() }
        val maxSelect = (group as AddonGroupInfoProvider).maxSelectionsCount ?: Int.MAX_VALUE
        // Once the group is full its options are disabled; removing one re-enables them.
        if (addonsSize >= maxSelect) {
            view?.disableOptionsForGroup(group)
        } else {
            view?.enableOptionsForGroup(group)
        }
    }

    override fun calculatePrice() {
        // For price 500, quantity 2 and one add-on priced 100: 500*2 + 100*2 = 1200; add-ons scale
        // with quantity too.
        val menuItemPrice = menuItemDetails?.price?.let { it * quantity } ?: 0
        val addonsPrice = selectedAddons.sumBy { addonEntity -> addonEntity.price?.let { it * quantity } ?: 0 }

        view?.setPrice(menuItemPrice + addonsPrice)
    }

    override fun onActionButtonClick() {
        if (quantity == 0) {
            router.finish()
        } else {
            val bundle = Bundle()
            bundle.putSerializable("menu_item", menuItemDetails)
            bundle.putInt("menu_item_quantity", quantity)
            // The set is copied into an ArrayList because the bundle stores parcelable lists only
            // in that form.
            bundle.putParcelableArrayList("menu_item_addons", ArrayList(selectedAddons))
            router.sendAddedItems(bundle)
        }
    }

    private fun validate(){
        view?.manageButtonState(isValid(), quantity)
    }

    private fun isValid(): Boolean{
        menuItemDetails?.addonGroups?.let { groups ->
            groups.forEach { group ->
                if(group.status == MenuStatus.ACTIVE && group.isRequiredGroup()){
                    // A required group passes only when some selected add-on's first parent id
                    // equals the group id. Inactive required groups are skipped, as they are never
                    // shown.
                    if (selectedAddons.none { it.parentIds?.first() == group.id }) {
                        return false
                    }
                }
            }
        }

        // With no details or no add-on groups the item is valid.
        return true
    }
}
