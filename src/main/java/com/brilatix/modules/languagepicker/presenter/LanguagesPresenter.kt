/*
 * Drives the language picker: it shows a fixed language list, marks the stored or default choice,
 * and on selection fetches and saves that language's localization before storing the choice and
 * leaving the screen. The view is held only between bindView and unbindView, and every view call
 * goes through a null-safe reference, so late callbacks after unbinding do nothing. The choice is
 * kept in SharedPreferences under "selected_language".
 */
package com.brilatix.modules.languagepicker.presenter

import android.content.SharedPreferences
import com.google.gson.Gson
import com.brilatix.core.entities.localization.Language
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.core.utils.extensions.putSerializable
import com.brilatix.core.utils.extensions.withDefaultProgressObserver
import com.brilatix.modules.languagepicker.contract.LanguagesContract
import com.brilatix.services.LocalizationRepository
import timber.log.Timber
import javax.inject.Inject

class LanguagesPresenter @Inject constructor(
    private val router: LanguagesContract.Router,
    private val sharedPreferences: SharedPreferences,
    private val localizationRepository: LocalizationRepository,
    private val localizationProvider: LocalizedStringsProvider
) : LanguagesContract.Presenter {

    companion object {
        /**
         * The order here is the order submitted to the adapter.
         */
        private val LANGUAGES = listOf(
            Language.ENGLISH,
            Language.FRENCH,
            Language.FRENCH_CANADIAN,
            Language.DUTCH,
            Language.GERMAN
        )
    }

    private var view: LanguagesContract.View? = null

    override fun <V: BaseView> bindView(view: V) {
        // An unchecked cast: a view that does not implement LanguagesContract.View throws
        // ClassCastException here.
        this.view = view as LanguagesContract.View
    }

    override fun unbindView() {
        view = null
    }

    override fun onViewCreated() {
        loadLocalization(view?.getLocalizationKeys())
        view?.setLanguages(LANGUAGES)

        // Reads the value selectLanguage writes under the same key and parses it with Gson; with
        // no stored value the result is null and English is used.
        val selectedLanguage = sharedPreferences.getString("selected_language", null)?.let {
            Gson().fromJson(it, Language::class.java)
        }

        handleDefaultLanguage(selectedLanguage ?: Language.ENGLISH)
    }

    override fun loadLocalization(keys: List<String>?) {
        keys?.let {
            localizationProvider.getValues(keys) { localization ->
                view?.setLocalization(localization)
            }
        }
    }

    /**
     * The elvis yields Unit when no view is bound, so the expression type matches the interface's
     * Unit return.
     */
    override fun handleDefaultLanguage(language: Language) =
        view?.setDefaultLanguageCode(language.languageCode) ?: Unit

    override fun selectLanguage(language: Language) {
        // The localization is fetched by languageCode and then saved under databaseName; the save
        // only runs after a successful load.
        localizationRepository.loadLocalization(language.languageCode)
            .flatMap { localizationRepository.saveLocalization(language.databaseName, it) }
            .withDefaultProgressObserver(view)
            .subscribe({

                // Reached only on success, so a failed load or save leaves the old preference and
                // stays on this screen, with the error sent to Timber.
                sharedPreferences.edit().putSerializable(
                    "selected_language",
                    language
                ).apply()

                router.navigateToMainScreen()

            }, Timber::e)
    }
}
