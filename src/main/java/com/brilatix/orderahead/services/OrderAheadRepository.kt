/*
 * Declares the order-ahead data operations as RxJava Singles and one Completable, covering
 * companies, vendors, orders, menus, addresses and countries. Many identifiers are nullable, so
 * each implementation decides what a missing id means.
 */
package com.brilatix.orderahead.services

import com.brilatix.orderahead.data.entities.company.CompanyType
import com.brilatix.orderahead.entities.address.AddressEntity
import com.brilatix.orderahead.entities.category.CategoryEntity
import com.brilatix.orderahead.entities.company.CompaniesResponseEntity
import com.brilatix.orderahead.entities.country.CountryEntity
import com.brilatix.orderahead.entities.menuitem.MenuItemDetailsResponseEntity
import com.brilatix.orderahead.entities.menu.MenuItemResponseEntity
import com.brilatix.orderahead.entities.order.AddItemBodyEntity
import com.brilatix.orderahead.entities.order.OrderItemsResponseEntity
import com.brilatix.orderahead.entities.vendor.VendorResponseEntity
import io.reactivex.Completable
import io.reactivex.Single

interface OrderAheadRepository {

    /**
     * Returns the first page of companies of one type; later pages come from getNextPageCompanies,
     * which takes a URL instead of a type.
     */
    fun getCompanies(companyType: CompanyType): Single<CompaniesResponseEntity>

    fun getVendor(companyUuid: String?): Single<VendorResponseEntity>

    /**
     * The emitted order id may itself be null, and it is what getOrderItems and addItemToOrder
     * take together with the vendor.
     */
    fun getOrderId(vendorUuid: String?): Single<String?>

    fun getOrderItems(vendorUuid: String?, orderId: String?): Single<OrderItemsResponseEntity>

    fun getCategories(vendorUuid: String?, menuId: String?): Single<List<CategoryEntity>?>

    fun getMenu(vendorUuid: String?, menuId: String?, categoryId: String?): Single<MenuItemResponseEntity>

    fun getAddresses(userUuid: String): Single<List<AddressEntity>>

    fun getCountries(): Single<List<CountryEntity>>

    fun addAddress(address: AddressEntity): Completable

    fun getMenuItemDetails(vendorUuid: String?, menuId: String?, categoryId: String?, itemId: Long?): Single<MenuItemDetailsResponseEntity>

    fun addItemToOrder(vendorUuid: String?, orderId: String?, addItemBody: AddItemBodyEntity):  Single<OrderItemsResponseEntity>

    /**
     * Takes a non-null page URL rather than a page index or a company type.
     */
    fun getNextPageCompanies(companiesNextPageUrl: String): Single<CompaniesResponseEntity>

}
