/*
 * Resolves UI strings by key in the language the user chose, which is read as Gson JSON stored
 * under selected_language in SharedPreferences. With no saved choice, or with English, it reads
 * Android string resources named by the key. Otherwise it asks the repository for the language's
 * database column and falls back to the resource string whenever the value is null or empty or the
 * lookup fails. Results arrive through the success callback, either at once or when the
 * repository's stream emits.
 */
package com.brilatix.app.data.localization.provider

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import com.google.gson.Gson
import com.brilatix.core.entities.localization.Language
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.services.LocalizationRepository
import javax.inject.Inject
import timber.log.Timber

class LocalizedStringsProviderImpl @Inject constructor(
    private val context: Context,
    private val localizationRepository: LocalizationRepository,
    private val sharedPreferences: SharedPreferences
): LocalizedStringsProvider {

    override fun getValue(key: String, success: (value: String) -> Unit) {
        val selectedLanguageBackupString = sharedPreferences.getString("selected_language", null)
        val selectedLanguage = selectedLanguageBackupString?.let{
            Gson().fromJson(selectedLanguageBackupString, Language::class.java)
        }

        // A missing or English choice never touches the database and calls success synchronously.
        if (selectedLanguage == null || selectedLanguage == Language.ENGLISH) {
            success(getString(key))
        } else {
            localizationRepository
                .getValue(selectedLanguage.databaseName, key)
                .subscribe(
                    {
                        success(it ?: getString(key))
                    },
                    { error ->
                        Timber.e(error)
                        success(getString(key))
                    }
                )
        }
    }

    override fun getValues(keys: List<String>, success: (values: Map<String, String>) -> Unit) {
        val selectedLanguageBackupString =
            sharedPreferences.getString("selected_language", null)
        val selectedLanguage = selectedLanguageBackupString?.let {
            Gson().fromJson(selectedLanguageBackupString, Language::class.java)
        }

        if (selectedLanguage == null || selectedLanguage == Language.ENGLISH) {
            success(getStrings(keys))
        } else {
            localizationRepository
                .getValues(selectedLanguage.databaseName, keys)
                .subscribe(
                    { map ->
                        if (map != null) {
                            // The map is copied so that entries can be replaced while the original
                            // is iterated. Each empty value, such as the one the DAO's getValues
                            // puts in for a missing cell, is swapped for the resource string.
                            val mapToProcess = map.toMutableMap()
                            map.entries.forEach { entry ->
                                if (entry.value.isEmpty()) {
                                    mapToProcess[entry.key] = getString(entry.key)
                                }
                            }
                            success(mapToProcess)
                        } else {
                            success(getStrings(keys))
                        }
                    },
                    { error ->
                        Timber.e(error)
                        success(getStrings(keys))
                    }
                )
        }
    }

    /**
     * getIdentifier yields 0 for an unknown name, and getString(0) throws NotFoundException, so an
     * unknown key is logged and gives an empty string.
     */
    private fun getString(key: String): String {
        return try {
            context.resources.getString(
                context.resources.getIdentifier(key, STRING_TYPE, context.packageName)
            )
        } catch (exception: Resources.NotFoundException) {
            Timber.e(exception)
            ""
        }
    }

    /**
     * Uses the same lookup as getString for each key, so every key appears in the result, with
     * unknown ones mapped to an empty string.
     */
    private fun getStrings(keys: List<String>): Map<String, String> {
        val keyValues = mutableMapOf<String, String>()

        keys.forEach { key ->
            try {
                keyValues[key] = context.resources.getString(
                    context.resources.getIdentifier(key, STRING_TYPE, context.packageName)
                )
            } catch (exception: Resources.NotFoundException) {
                Timber.e(exception)
                keyValues[key] = ""
            }
        }

        return keyValues
    }

    companion object {
        /**
         * This resource type is passed to getIdentifier, so lookups only match string resources.
         */
        private const val STRING_TYPE = "string"
    }
}
