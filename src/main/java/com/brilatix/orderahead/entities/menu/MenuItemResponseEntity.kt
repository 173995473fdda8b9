/*
 * Outermost serializable menu response wrapper, whose conversion starts the chain through the
 * nested response data.
 */
package com.brilatix.orderahead.entities.menu

import com.brilatix.orderahead.data.entities.menu.MenuItemResponse
import java.io.Serializable

data class MenuItemResponseEntity(
    val responseData: MenuItemResponseDataEntity?
) : Serializable {
    /**
     * A missing responseData produces a MenuItemResponse holding null.
     */
    fun toDataEntity(): MenuItemResponse = MenuItemResponse(responseData?.toDataEntity())
}
