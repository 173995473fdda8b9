/*
 * Singleton post-attachable type whose name is the fixed string DEEPLINK.
 */
package com.brilatix.entities.homecontent

object Deeplink: PostAttachableType("DEEPLINK")
