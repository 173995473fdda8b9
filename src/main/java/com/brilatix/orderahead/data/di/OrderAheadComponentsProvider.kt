/*
 * Merges the component-provider interfaces of nine order-ahead modules into one type, so a single
 * object can serve every module's component lookup. Code that holds this type can reach any
 * module's provider without knowing which class implements it.
 */
package com.brilatix.orderahead.data.di

import com.brilatix.orderahead.modules.addaddressdelivery.di.AddAddressDeliveryComponentProvider
import com.brilatix.orderahead.modules.countrypicker.di.CountryPickerComponentProvider
import com.brilatix.orderahead.modules.delivery.di.DeliveryComponentProvider
import com.brilatix.orderahead.modules.deliverydetails.di.DeliveryDetailsComponentProvider
import com.brilatix.orderahead.modules.mainmenu.di.MainMenuComponentProvider
import com.brilatix.orderahead.modules.menu.di.MenuComponentProvider
import com.brilatix.orderahead.modules.menuitem.di.MenuItemComponentProvider
import com.brilatix.orderahead.modules.parent.di.OrderAheadParentComponentProvider
import com.brilatix.orderahead.modules.pickup.di.PickUpComponentProvider

/**
 * A concrete implementer must implement every member of all nine parents. Adding a module's
 * ComponentProvider here makes each implementer fail to compile until it supplies that provider
 * too.
 */
interface OrderAheadComponentsProvider :
    OrderAheadParentComponentProvider,
    DeliveryComponentProvider,
    DeliveryDetailsComponentProvider,
    MainMenuComponentProvider,
    PickUpComponentProvider,
    MenuComponentProvider,
    AddAddressDeliveryComponentProvider,
    CountryPickerComponentProvider,
    MenuItemComponentProvider
