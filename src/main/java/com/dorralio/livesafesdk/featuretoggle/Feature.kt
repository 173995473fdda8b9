/*
 * A feature as an id and name pair, both defaulting to empty strings.
 */
package com.dorralio.livesafesdk.featuretoggle

data class Feature(val id: String = "", val name: String = "")
