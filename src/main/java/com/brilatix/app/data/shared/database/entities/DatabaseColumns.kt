package com.brilatix.app.data.shared.database.entities

// Column names of the shared building and company tables.
const val const_id = "id"
/**
 * These values are the stored column names; changing one changes the table schema.
 */
const val const_image_url = "image_url"
const val const_currency_type = "currency_type"
const val const_street_number = "street_number"
const val const_typename = "typename"
const val const_user_id = "user_id"
