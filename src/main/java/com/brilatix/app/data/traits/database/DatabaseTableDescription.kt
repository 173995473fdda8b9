package com.brilatix.app.data.traits.database

/**
 * Table and column names of the trait cache.
 */
object DatabaseTableDescription {
    const val TRAITS_TABLE_NAME = "trait"
    const val UUID_FIELD = "uuid"
    const val TYPE_FIELD = "type"
    const val NAME_FIELD = "name"
    const val URL_FIELD = "url"
    const val ICON_FIELD = "icon"
    const val TEXT_FIELD = "text"
    const val ADDITIONAL_TYPE_FIELD = "additional_type"
    const val MODAL_FIELD = "modal"
    /**
     * order is an SQL keyword, so any query naming this column must quote it.
     */
    const val ORDER_FIELD = "order"
    const val ROUTE_FIELD = "route"
    const val VERTICAL_FIELD = "vertical"
    const val MAX_VERSION_FIELD = "max_version"
    const val MIN_VERSION_FIELD = "min_version"
    const val UTILITY_NAME_FIELD = "utility_name"
    /**
     * Holds the building uuid each cached trait was saved under.
     */
    const val BUIDLING_UUID_FIELD = "building_uuid"
}
