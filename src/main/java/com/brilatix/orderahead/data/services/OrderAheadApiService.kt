/*
 * Declares the order-ahead backend's Retrofit endpoints as RxJava streams. Each Single emits one
 * parsed response or an error, and the address post emits only completion or an error. The vendor
 * paths nest: a vendor UUID scopes its menus, a menu ID its categories, a category ID its items,
 * and an order ID its order items. No request is sent until the returned stream is subscribed.
 */
package com.brilatix.orderahead.data.services

import com.brilatix.orderahead.data.entities.address.Address
import com.brilatix.orderahead.data.entities.category.CategoryResponse
import com.brilatix.orderahead.data.entities.company.CompaniesResponse
import com.brilatix.orderahead.data.entities.country.Country
import com.brilatix.orderahead.data.entities.menu.MenuItemResponse
import com.brilatix.orderahead.data.entities.menuitem.MenuItemDetailsResponse
import com.brilatix.orderahead.data.entities.order.AddItemBody
import com.brilatix.orderahead.data.entities.order.OrderIdResponse
import com.brilatix.orderahead.data.entities.order.OrderItemsResponse
import com.brilatix.orderahead.data.entities.vendor.VendorResponse
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface OrderAheadApiService {

    @GET("api/order-ahead/v1/vendors")
    fun getCompanies(@Query("order_type") type: String): Single<CompaniesResponse>

    /**
     * The URL passed here replaces the relative path, so the caller supplies the next-page link
     * exactly as it should be requested.
     */
    @GET
    fun getNextPageCompanies(@Url companiesNextPageUrl: String): Single<CompaniesResponse>

    /**
     * Path arguments are nullable in Kotlin, but Retrofit rejects a null path value with an
     * IllegalArgumentException when building the request, so callers must pass a value.
     */
    @GET("api/order-ahead/v1/vendors/{companyUuid}")
    fun getVendor(@Path("companyUuid") companyUuid: String?): Single<VendorResponse>

    @GET("api/order-ahead/v1/vendors/{vendorUuid}/check-in")
    fun getOrderId(@Path("vendorUuid") vendorUuid: String?): Single<OrderIdResponse>

    @GET("api/order-ahead/v1/vendors/{uuid}/menus/{menuId}/categories")
    fun getCategories(@Path("uuid") vendorUuid: String?, @Path("menuId") menuId: String?): Single<CategoryResponse>

    @GET("api/order-ahead/v1/vendors/{uuid}/menus/{menuId}/categories/{categoryId}")
    fun getMenu(@Path("uuid") vendorUuid: String?,
                @Path("menuId") menuId: String?,
                @Path("categoryId") categoryId: String?): Single<MenuItemResponse>

    /**
     * itemId is a Long and is written into the path as its decimal string, while the other IDs are
     * strings.
     */
    @GET("api/order-ahead/v1/vendors/{uuid}/menus/{menuId}/categories/{categoryId}/items/{itemId}")
    fun getMenuItemDetails(@Path("uuid") vendorUuid: String?,
                           @Path("menuId") menuId: String?,
                           @Path("categoryId") categoryId: String?,
                           @Path("itemId") itemId: Long?): Single<MenuItemDetailsResponse>

    /**
     * The JSON content type is fixed here, but the body is serialized by whichever converter the
     * Retrofit instance was built with.
     */
    @Headers("Content-Type: application/json")
    @POST("api/order-ahead/v1/vendors/{vendorUuid}/orders/{orderId}/items")
    fun addItemToOrder(@Path("vendorUuid") vendorUuid: String?,
                       @Path("orderId") orderId: String?,
                       @Body addItemBody: AddItemBody): Single<OrderItemsResponse>

    @GET("api/order-ahead/v1/vendors/{vendorUuid}/orders/{orderId}")
    fun getOrderItems(@Path("vendorUuid") vendorUuid: String?,
                      @Path("orderId") orderId: String?): Single<OrderItemsResponse>

    /**
     * Completable discards any response body, so a successful post reports only completion.
     */
    @Headers("Content-Type: application/json")
    @POST("api/addresses")
    fun addAddress(@Body address: Address): Completable

    @GET("api/users/{uuid}/addresses")
    fun getAddresses(@Path("uuid") userUuid: String): Single<List<Address>>

    @GET("api/metadata/countries")
    fun getCountries(): Single<List<Country>>
}
