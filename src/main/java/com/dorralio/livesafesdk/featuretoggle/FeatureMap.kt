package com.dorralio.livesafesdk.featuretoggle

/**
 * Feature id to on/off for one org; -1 is the default orgId and means no organization.
 */
class FeatureMap(val orgId: Int = -1) : HashMap<String, Boolean>() {

    /**
     * @return true if added successfully, false otherwise.
     *
     *
     * Adds the feature to the map and sets value based on toggle if feature does not already exist.
     *
     *
     * If the feature exists, will return false.
     */
    fun addFeature(input: String, toggle: Boolean): Boolean {
        var successfullyAddedAndToggled = false
        // A stored false is not null, so an existing disabled feature also makes this return
        // false.
        if (this[input] == null) {
            this[input] = toggle
            successfullyAddedAndToggled = true
        }
        return successfullyAddedAndToggled
    }

    /**
     * @return true if exists and toggled successfully. If the feature does not exist returns false.
     */
    fun toggleFeature(input: String, toggle: Boolean): Boolean {
        var successfullyToggled = false
        if (this[input] != null) {
            this[input] = toggle
            successfullyToggled = true
        }
        return successfullyToggled
    }

    fun addOrToggleIfExists(input: String, toggle: Boolean) {
        // addFeature fails only when the key exists, so toggleFeature then always succeeds.
        if (!addFeature(input, toggle)) {
            toggleFeature(input, toggle)
        }
    }

    fun isFeatureEnabled(input: String): Boolean {
        // Missing keys count as off.
        return this[input] == true
    }

    /**
     * Given feature map, returns a new map with the same org id and entries.
     */
    fun copy(input: FeatureMap): FeatureMap {
        // Uses only input, not this; the receiver serves just to reach the method.
        return FeatureMap(input.orgId).apply {
            input.forEach {
                put(
                        it.key,
                        it.value
                )
            }
        }
    }
}
