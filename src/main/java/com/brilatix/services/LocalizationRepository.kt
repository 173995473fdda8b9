/*
 * Declares fetching a language's key-to-text map, saving it under a name, and reading one or many
 * keys back by that name.
 */
package com.brilatix.services

import io.reactivex.Single

interface LocalizationRepository {
    fun loadLocalization(languageCode: String): Single<Map<String, String>>

    fun saveLocalization(localizationName: String, localization: Map<String, String>): Single<Long>

    fun getValues(localizationName: String, keys: List<String>): Single<Map<String, String>>

    fun getValue(localizationName: String, key: String): Single<String>
}
