/*
 * A single shared PostAttachableType built with the string App\SecondaryContent, containing one
 * backslash.
 */
package com.brilatix.entities.homecontent

object SecondaryContent : PostAttachableType("App\\SecondaryContent")
