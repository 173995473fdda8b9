/*
 * Singleton post-attachable type whose name string is App\OfficeCapacityManager.
 */
package com.brilatix.entities.homecontent

object OfficeCapacity: PostAttachableType("App\\OfficeCapacityManager")
