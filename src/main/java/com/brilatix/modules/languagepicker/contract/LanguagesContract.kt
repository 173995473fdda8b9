/*
 * Declares the view, presenter and router roles of the language picker screen as nested
 * interfaces, so presenter, fragment and router depend only on each other's interface.
 */
package com.brilatix.modules.languagepicker.contract

import com.brilatix.core.entities.localization.Language
import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.router.BaseRouter
import com.brilatix.core.modules.view.BaseView

interface LanguagesContract {

    interface View : BaseView {
        fun setLanguages(languages: List<Language>)
        fun setDefaultLanguageCode(languageCode: String?)
    }

    interface Presenter : BasePresenter {
        fun selectLanguage(language: Language)
        /**
         * LanguagesPresenter also calls this itself from onViewCreated, with the stored language
         * or the English fallback.
         */
        fun handleDefaultLanguage(language: Language)
    }

    interface Router : BaseRouter {
        fun navigateToMainScreen()
    }
}
