/*
 * Sealed base whose subtypes each carry a fixed name string, set once through the constructor.
 */
package com.brilatix.entities.homecontent

sealed class PostAttachableType(val name: String)
