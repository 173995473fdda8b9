/*
 * Singleton post-attachable type whose name is the fixed string NATIVELINK.
 */
package com.brilatix.entities.homecontent

object NativeLink: PostAttachableType("NATIVELINK")
