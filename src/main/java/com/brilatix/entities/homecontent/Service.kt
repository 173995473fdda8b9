/*
 * A single shared PostAttachableType built with the string App\Service, containing one backslash.
 */
package com.brilatix.entities.homecontent

object Service : PostAttachableType("App\\Service")
