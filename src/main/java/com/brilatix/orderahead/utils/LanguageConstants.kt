/*
 * Names the text keys of the order-ahead screens: dashboard header, menu selection rules, store
 * hours and days, cart, delivery address fields and empty-list messages. Each value is a lookup
 * key, not display text, and has the same form as the key parameters of
 * LocalizationRepository.getValues and getValue.
 */
package com.brilatix.orderahead.utils

/**
 * Order ahead
 */
const val ORDER_AHEAD_TITLE_KEY = "Order_Ahead_Dashboard_Header"
const val ORDER_AHEAD_TAP_TO_ENTER_NEW_ADDRESS_KEY = "Order_Ahead_Tap_To_Enter_New_Address"
const val ORDER_AHEAD_IN_APP_ORDERING_AVAILABLE_KEY = "Order_Ahead_In_App_Ordering"
const val MENU_MAKE_SELECTIONS = "Order_Ahead_Make_Selections"
const val MENU_CHOOSE_ANY = "Order_Ahead_Choose_Any"
const val MENU_CHOOSE_ONE = "Order_Ahead_Choose_One"
/**
 * The stored key ends in Cart and only the constant name says CARD, so search by the key text when
 * matching translations.
 */
const val MENU_ADD_X_TO_CARD = "Order_Ahead_Add_X_To_Cart"
/**
 * These four keys start with a lowercase menu_ prefix instead of Order_Ahead_. String map keys
 * must match exactly, so the case has to stay as written.
 */
const val MENU_QUANTITY = "menu_Quantity"
const val MENU_CHOOSE_AT_LEAST = "menu_choose_at_least"
const val MENU_CHOOSE_UP_TO = "menu_choose_up_to"
const val MENU_CHOOSE = "menu_choose"
const val MENU_REQUIRED_CHOICES = "Order_Ahead_Required_Choices"
const val MENU_OPTIONAL_CHOICES = "Order_Ahead_Optional_Choices"
/**
 * Keys for the two tab labels, kept as a numbered pair.
 */
const val ORDER_AHEAD_TAB1_KEY = "Order_Ahead_Tab1"
const val ORDER_AHEAD_TAB2_KEY = "Order_Ahead_Tab2"
const val ORDER_AHEAD_WHERE_KEY = "Order_Ahead_Where"
const val ORDER_AHEAD_ZIP = "Order_Ahead_Zip"
const val ORDER_AHEAD_DELIVERY_NOTES = "Order_Ahead_Delivery_Notes"
const val ORDER_AHEAD_OPEN_TODAY = "Order_Ahead_Open_Today"
const val ORDER_AHEAD_CLOSED_TODAY = "Order_Ahead_Closed_Today"
const val ORDER_AHEAD_CLOSED_OPEN_LATER = "Order_Ahead_Closed_Open_Later"
const val ORDER_AHEAD_STORE_CLOSED = "Order_Ahead_Store_Closed"
/**
 * The seven day keys share one prefix and end in the day name in capitals.
 */
const val ORDER_AHEAD_MONDAY = "Order_Ahead_MONDAY"
const val ORDER_AHEAD_TUESDAY = "Order_Ahead_TUESDAY"
const val ORDER_AHEAD_WEDNESDAY = "Order_Ahead_WEDNESDAY"
const val ORDER_AHEAD_THURSDAY = "Order_Ahead_THURSDAY"
const val ORDER_AHEAD_FRIDAY = "Order_Ahead_FRIDAY"
const val ORDER_AHEAD_SATURDAY = "Order_Ahead_SATURDAY"
const val ORDER_AHEAD_SUNDAY = "Order_Ahead_SUNDAY"
const val ORDER_AHEAD_DELIVERY = "Order_Ahead_Delivery"
const val ORDER_AHEAD_NO_OPEN_HOURS = "Order_Ahead_No_Open_Hours"
const val ORDER_AHEAD_VIEW_CART = "Order_Ahead_View_Cart"
const val ORDER_AHEAD_UPDATING_CART = "Order_Ahead_Updating_Cart"
const val ORDER_AHEAD_ITEMS = "Order_Ahead_Items"
const val ORDER_AHEAD_BACK_TO_MENU = "Order_Ahead_Back_To_Menu"
const val ORDER_AHEAD_DELIVERY_DETAILS_KEY = "Order_Ahead_Delivery_Details"
const val ORDER_AHEAD_STREET_ADDRESS = "Order_Ahead_Street_1"
const val ORDER_AHEAD_SUITE_APARTMENT = "Order_Ahead_Suite_Apartment"
const val ORDER_AHEAD_CITY = "Order_Ahead_City"
const val ORDER_AHEAD_FLOOR = "Order_Ahead_Floor"
const val ORDER_AHEAD_STATE = "Order_Ahead_State"
const val ORDER_AHEAD_COUNTRY = "Order_Ahead_Country"
const val ORDER_AHEAD_APPLY_KEY = "Order_Ahead_Apply"
/**
 * Like VALID_INPUT_KEY, this key has no Order_Ahead_ prefix.
 */
const val OPEN_IN_MAPS_KEY = "Open_in_maps"
const val CHANGE_ADDRESS_KEY = "Order_Ahead_Change_Address"

/**
 * Title and subtitle keys for the three empty states: delivery, pickup and items. Each pair
 * differs only in its _Title or _Subtitle ending.
 */
const val ORDER_AHEAD_NO_DELIVERY_AVAILABLE_TITLE_KEY = "Order_Ahead_No_Delivery_Found_Title"
const val ORDER_AHEAD_NO_DELIVERY_AVAILABLE_SUBTITLE_KEY = "Order_Ahead_No_Delivery_Found_Subtitle"
const val ORDER_AHEAD_NO_PICKUP_AVAILABLE_TITLE_KEY = "Order_Ahead_No_Pickup_Found_Title"
const val ORDER_AHEAD_NO_PICKUP_AVAILABLE_SUBTITLE_KEY = "Order_Ahead_No_Pickup_Found_Subtitle"
const val ORDER_AHEAD_NO_ITEMS_FOUND_TITLE_KEY = "Order_Ahead_No_Items_Found_Title"
const val ORDER_AHEAD_NO_ITEMS_FOUND_SUBTITLE_KEY = "Order_Ahead_No_Items_Found_Subtitle"

const val VALID_INPUT_KEY = "Valid_input"
