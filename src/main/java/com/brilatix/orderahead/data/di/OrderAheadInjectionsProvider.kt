/*
 * Merges the injections-provider interfaces of nine order-ahead modules into one type, so a single
 * object can supply what every module needs injected. Callers depend on this one interface rather
 * than on each module's provider separately.
 */
package com.brilatix.orderahead.data.di

import com.brilatix.orderahead.modules.addaddressdelivery.di.AddAddressDeliveryInjectionsProvider
import com.brilatix.orderahead.modules.countrypicker.di.CountryPickerInjectionsProvider
import com.brilatix.orderahead.modules.delivery.di.DeliveryInjectionsProvider
import com.brilatix.orderahead.modules.deliverydetails.di.DeliveryDetailsInjectionsProvider
import com.brilatix.orderahead.modules.mainmenu.di.MainMenuInjectionsProvider
import com.brilatix.orderahead.modules.menu.di.MenuInjectionsProvider
import com.brilatix.orderahead.modules.menuitem.di.MenuItemInjectionsProvider
import com.brilatix.orderahead.modules.parent.di.OrderAheadParentInjectionsProvider
import com.brilatix.orderahead.modules.pickup.di.PickUpInjectionsProvider

/**
 * A concrete implementer must implement every member of all nine parents. Adding a module's
 * InjectionsProvider here makes each implementer fail to compile until it supplies that module's
 * injections as well.
 */
interface OrderAheadInjectionsProvider :
    OrderAheadParentInjectionsProvider,
    DeliveryInjectionsProvider,
    DeliveryDetailsInjectionsProvider,
    MainMenuInjectionsProvider,
    PickUpInjectionsProvider,
    MenuInjectionsProvider,
    AddAddressDeliveryInjectionsProvider,
    CountryPickerInjectionsProvider,
    MenuItemInjectionsProvider
