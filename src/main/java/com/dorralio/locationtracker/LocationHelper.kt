/*
 * Picks one location from a batch, preferring the newest fix whose reported accuracy is under a
 * distance threshold.
 */
package com.dorralio.locationtracker

import android.location.Location

internal class LocationHelper {

    companion object {
        fun filterLocationsByAccuracy(maxDistanceFilter: Long, locations: List<Location>): Location {
            val accurateLocation = locations.sortedByDescending { it.time }
                    .firstOrNull { it.hasAccuracy() && it.accuracy < maxDistanceFilter }

            // With no fix under the threshold, this falls back to the last list element, so an
            // empty list makes the index throw.
            return accurateLocation ?: locations[locations.size - 1]
        }
    }
}
