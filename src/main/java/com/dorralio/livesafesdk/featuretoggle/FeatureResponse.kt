/*
 * Wraps the list of features in a response, empty by default.
 */
package com.dorralio.livesafesdk.featuretoggle

data class FeatureResponse(val features: MutableList<Feature> = mutableListOf())
