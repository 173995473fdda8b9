/*
 * Extra keys shared by the menu item screen; JvmName gives Java callers the class name
 * MenuItemActivityKt.
 */
@file:JvmName("MenuItemActivityKt")

package com.brilatix.orderahead.modules.menuitem.view

const val VENDOR_UUID = "vendor_uuid"
const val MENU_ID = "menu_id"
const val CATEGORY_ID = "category_id"
const val ITEM_ID = "item_id"
const val MENU_ITEM = "menu_item"
const val MENU_ITEM_ADDONS = "menu_item_addons"
const val MENU_ITEM_QUANTITY = "menu_item_quantity"
