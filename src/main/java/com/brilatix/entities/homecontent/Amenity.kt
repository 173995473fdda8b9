/*
 * A single shared PostAttachableType that passes a fixed type name to its constructor.
 */
package com.brilatix.entities.homecontent

object Amenity : PostAttachableType("App\\Amenity")
