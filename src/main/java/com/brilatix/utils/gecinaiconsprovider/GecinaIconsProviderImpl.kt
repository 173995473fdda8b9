/*
 * Maps a trait or tab name to the drawable resource id of its icon, returning null when nothing
 * matches. The name is trimmed of surrounding whitespace, then compared exactly, case included,
 * against the string constants in the companion object. Several names share one drawable.
 */
package com.brilatix.utils.gecinaiconsprovider

import com.brilatix.R
import com.brilatix.core.services.GecinaIconsProvider
import javax.inject.Inject

class GecinaIconsProviderImpl @Inject constructor() : GecinaIconsProvider {

    /**
     * Example: " Parking " trims to "Parking" and returns R.drawable.ic_gecina_autopartage.
     * "parking" differs only in case, falls through to null, and so gets no icon.
     */
    override fun getIcon(name: String): Int? {
        // Only leading and trailing whitespace is removed. Inner spacing, as in "Visitor
        // Registration", must match exactly.
        return when (name.trim()) {
            TRAIT_NAME_PARKING, TRAIT_NAME_BEPARK -> R.drawable.ic_gecina_autopartage
            TRAIT_NAME_SAMFM, TRAIT_NAME_MAINTENANCE -> R.drawable.ic_gecina_maintenance
            TRAIT_NAME_TRANSPORT -> R.drawable.ic_gecina_transport
            TRAIT_NAME_YOU_FIRST_CAFE, TRAIT_NAME_RESTAURANT, TRAIT_NAME_FRIGO_CONNECTE -> R.drawable.ic_gecina_youfirst_caf__and_frigo
            TRAIT_NAME_YOU_FIRST_MANAGER -> R.drawable.ic_gecina_youfirst_manager
            TRAIT_NAME_AMENITIES -> R.drawable.ic_gecina_bureau
            TRAIT_NAME_CASIERS -> R.drawable.ic_gecina_colis
            TRAIT_NAME_VISITOR_REGISTRATION,
            TRAIT_NAME_VISITOR_REGISTRATION_MINI_APP ->
                R.drawable.ic_gecina_gestion_visiteurs
            TRAIT_NAME_BADGE -> R.drawable.ic_gecina_badge
            TRAIT_NAME_RESOURCE_BOOKING_MINI_APP -> R.drawable.ic_gecina_salle_de_r_union
            TRAIT_NAME_SALLE_DE_SPORT -> R.drawable.ic_gecina_salle_de_sport
            TRAIT_NAME_CONCIERGERIE -> R.drawable.ic_gecina_conciergerie
            // SPOTLIGHT_TAB resolves to the same drawable as Amenities.
            SPOTLIGHT_TAB -> R.drawable.ic_gecina_bureau
            else -> null
        }
    }

    companion object {
        private const val TRAIT_NAME_FRIGO_CONNECTE = "Frigo connecté"
        private const val TRAIT_NAME_YOU_FIRST_CAFE = "YouFirst café"
        private const val TRAIT_NAME_SAMFM = "SamFM"
        private const val TRAIT_NAME_YOU_FIRST_MANAGER = "YouFirst Manager"
        private const val TRAIT_NAME_BEPARK = "Bepark"
        private const val TRAIT_NAME_TRANSPORT = "Transport"
        private const val TRAIT_NAME_AMENITIES = "Amenities"
        private const val TRAIT_NAME_MAINTENANCE = "Maintenance"
        private const val TRAIT_NAME_CASIERS = "Casiers"
        private const val TRAIT_NAME_VISITOR_REGISTRATION = "Visitor Registration"
        private const val TRAIT_NAME_BADGE = "Badge"
        private const val TRAIT_NAME_RESOURCE_BOOKING_MINI_APP = "Resource Booking MiniApp"
        private const val TRAIT_NAME_SALLE_DE_SPORT = "Salle de sport"
        private const val TRAIT_NAME_RESTAURANT = "Restaurant"
        private const val TRAIT_NAME_CONCIERGERIE = "Conciergerie"
        private const val TRAIT_NAME_PARKING = "Parking"
        private const val TRAIT_NAME_VISITOR_REGISTRATION_MINI_APP = "Visitor Registration MiniApp"
        /**
         * Unlike the other names, this constant is public, so code outside the class can pass it
         * to getIcon to get the ic_gecina_bureau icon.
         */
        const val SPOTLIGHT_TAB = "Spotlight tab"
    }
}
