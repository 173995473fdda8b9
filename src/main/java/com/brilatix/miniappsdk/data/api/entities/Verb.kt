/*
 * Assigns the five verbs POST through DELETE the codes 1 to 5, held in value; each code is the
 * ordinal plus one.
 */
package com.brilatix.miniappsdk.data.api.entities

enum class Verb(val value: Int) {
    POST(1),
    GET(2),
    PUT(3),
    PATCH(4),
    DELETE(5)
}
