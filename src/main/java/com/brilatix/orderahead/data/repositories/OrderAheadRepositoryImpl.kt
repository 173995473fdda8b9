/*
 * Implements the repository by making one API service call per method. Each call runs on the io
 * scheduler and delivers on the Android main thread. Data-layer responses are mapped to domain
 * entities, and domain request bodies are converted to data-layer form before sending. The only
 * state is the injected service. Each method returns a Single or Completable built from the
 * service call, and errors from that call reach subscribers with no handling added here.
 */
package com.brilatix.orderahead.data.repositories

import com.brilatix.orderahead.data.entities.company.CompanyType
import com.brilatix.orderahead.data.services.OrderAheadApiService
import com.brilatix.orderahead.entities.address.AddressEntity
import com.brilatix.orderahead.entities.category.CategoryEntity
import com.brilatix.orderahead.entities.company.CompaniesResponseEntity
import com.brilatix.orderahead.entities.country.CountryEntity
import com.brilatix.orderahead.entities.menuitem.MenuItemDetailsResponseEntity
import com.brilatix.orderahead.entities.menu.MenuItemResponseEntity
import com.brilatix.orderahead.entities.order.AddItemBodyEntity
import com.brilatix.orderahead.entities.order.OrderItemsResponseEntity
import com.brilatix.orderahead.entities.vendor.VendorResponseEntity
import com.brilatix.orderahead.services.OrderAheadRepository

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

class OrderAheadRepositoryImpl @Inject constructor(
    private val apiService: OrderAheadApiService,
) : OrderAheadRepository {

    override fun getCompanies(companyType: CompanyType): Single<CompaniesResponseEntity> {
        // The enum's typeName is the value sent to the service. Because map follows observeOn, the
        // conversion runs on the main thread, not on io.
        return apiService.getCompanies(companyType.typeName)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                it.toDomainEntity()
            }
    }

    override fun getNextPageCompanies(companiesNextPageUrl: String): Single<CompaniesResponseEntity> {
        // The URL taken from an earlier page is passed on as is. The result has the same shape as
        // getCompanies, so callers can treat each page like the first.
        return apiService.getNextPageCompanies(companiesNextPageUrl)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                it.toDomainEntity()
            }
    }

    override fun getAddresses(userUuid: String): Single<List<AddressEntity>> {
        // Wrapping in Single.just inside flatMap acts like a plain map here. Each address converts
        // one to one in the same order, and an empty list stays empty.
        return apiService.getAddresses(userUuid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { addresses ->
                Single.just(addresses.map { address ->
                    address.toDomainEntity()
                })
            }
    }

    override fun addAddress(address: AddressEntity): Completable {
        // address.toDataEntity() and the service call run on the caller's thread as soon as this
        // method is called, before anyone subscribes. Only the subscription moves to io.
        return apiService.addAddress(address.toDataEntity())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Emits a response holding a null vendor when the response "data" field is absent or null.
     */
    override fun getVendor(companyUuid: String?): Single<VendorResponseEntity> {
        // companyUuid is passed to the service as is, null included.
        return apiService.getVendor(companyUuid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.toDomainEntity() }
    }

    /**
     * Any missing level in the response (data or categories) yields an empty list, as RxJava 2
     * emits no null.
     */
    override fun getCategories(vendorUuid: String?, menuId: String?): Single<List<CategoryEntity>?> {
        // The declared type allows null, but orEmpty means this chain never produces one. Data
        // holding no categories gives an empty list, just as absent data does.
        return apiService.getCategories(vendorUuid, menuId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { response ->
                response.categoryResponseData?.toDomainEntity()?.categories.orEmpty()
            }
    }

    /**
     * Emits the menu response: its data, category or menuItems may be null, so callers must tell
     * a missing menu apart from an empty one.
     */
    override fun getMenu(vendorUuid: String?, menuId: String?, categoryId: String?): Single<MenuItemResponseEntity> {
        return apiService.getMenu(vendorUuid, menuId,categoryId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.toDomainEntity() }
    }

    override fun getCountries(): Single<List<CountryEntity>> {
        // Each country maps one to one and keeps the service's order.
        return apiService.getCountries()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { countries -> countries.map { country -> country.toDomainEntity() } }
    }

    override fun getMenuItemDetails(vendorUuid: String?, menuId: String?, categoryId: String?, itemId: Long?): Single<MenuItemDetailsResponseEntity> {
        // All four identifiers, including the nullable itemId, go to the service unchanged and
        // unchecked.
        return apiService.getMenuItemDetails(vendorUuid, menuId, categoryId, itemId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                it.toDomainEntity()
            }
    }

    override fun getOrderId(vendorUuid: String?): Single<String?> {
        // The id is read through the optional orderIdData wrapper of the response.
        return apiService.getOrderId(vendorUuid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.orderIdData?.orderId }
    }

    override fun getOrderItems(vendorUuid: String?, orderId: String?): Single<OrderItemsResponseEntity> {
        // The vendor and order ids are forwarded as given. Nothing checks that the order belongs
        // to the vendor.
        return apiService.getOrderItems(vendorUuid, orderId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.toDomainEntity() }
    }

    /**
     * The body is converted to the data-layer form before sending; the returned response holds
     * null order items if it has no data.
     */
    override fun addItemToOrder(vendorUuid: String?, orderId: String?, addItemBody: AddItemBodyEntity): Single<OrderItemsResponseEntity> {
        // As in addAddress, the body is converted when this method is called, on the caller's
        // thread, not at subscription.
        return apiService.addItemToOrder(vendorUuid, orderId, addItemBody.toDataEntity())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.toDomainEntity() }
    }
}
