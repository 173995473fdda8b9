/*
 * Lists supported languages, each with a display name, a hyphenated language tag and an underscore
 * form, such as en-US and en_US.
 */
package com.brilatix.core.entities.localization

enum class Language(val displayName: String, val languageCode: String, val databaseName: String) {
    ENGLISH("English", "en-US", "en_US"),
    FRENCH("French", "fr-FR", "fr_FR"),
    FRENCH_CANADIAN("French-Canadian", "fr-CA", "fr_CA"),
    DUTCH("Dutch", "nl-NL", "nl_NL"),
    GERMAN("German", "de-DE", "de_DE");
}
