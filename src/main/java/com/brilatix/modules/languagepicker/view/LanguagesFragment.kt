/*
 * Shows the language list and title for the picker and forwards taps to the presenter. It builds
 * its own Dagger component from the application's component and injects itself, then binds itself
 * as the view. The presenter feeds it the language list, the default language code and localized
 * title text, while toggling progress goes to the host activity.
 */
package com.brilatix.modules.languagepicker.view

import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brilatix.R
import com.brilatix.app.HqoApplication
import com.brilatix.core.entities.localization.Language
import com.brilatix.core.modules.view.fragments.BaseToolbarFragment
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.setColorToViews
import com.brilatix.modules.languagepicker.adapter.LanguagesAdapter
import com.brilatix.modules.languagepicker.contract.LanguagesContract
import com.brilatix.modules.languagepicker.di.DaggerLanguagesComponent
import com.brilatix.modules.languagepicker.di.LanguagesComponent
import com.brilatix.modules.languagepicker.presenter.LanguagesPresenter
import com.brilatix.utils.extensions.addDividerItemDecoration

class LanguagesFragment : BaseToolbarFragment<LanguagesPresenter, LanguagesContract.View>(), LanguagesContract.View {

    companion object {

        fun getInstance(): LanguagesFragment {
            return LanguagesFragment()
        }
    }

    override val toolbarId: Int
        get() = com.wilson3101.R.id.toolbar

    override val layoutId: Int
        get() = R.layout.fragment_languages

    /**
     * Lazy, so it is built at first injection; it needs the fragment attached to an HqoApplication
     * activity, otherwise the cast throws.
     */
    private val component: LanguagesComponent by lazy {
        DaggerLanguagesComponent.factory()
            .create((activity?.application as HqoApplication).component, this)
    }

    private val languagesAdapter: LanguagesAdapter by lazy {
        // Lazy because presenter is only set after injection; each tapped row calls selectLanguage
        // with its Language.
        LanguagesAdapter({ language -> presenter.selectLanguage(language) }, fontsProvider, colorsProvider)
    }

    override fun injectDependencies() {
        component.inject(this)
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs after super so the view hierarchy exists; the same adapter instance later receives
        // setLanguages and setDefaultLanguageCode.
        requireView().findViewById<RecyclerView>(R.id.languages_list).run {
            adapter = languagesAdapter
            addDividerItemDecoration()
        }
    }

    override fun applyFonts() {
        fontsProvider.bodyBoldFont.applyToViews(requireView().findViewById(R.id.title))
    }

    override fun applyColors() {
        colorsProvider.defaultTextColor.setColorToViews(
            requireView().findViewById(R.id.title)
        )
    }

    override fun getViewForBind() = this

    /**
     * Passes the list straight to the adapter's submitList; the presenter sends a list of five
     * languages.
     */
    override fun setLanguages(languages: List<Language>) = languagesAdapter.submitList(languages)

    override fun setDefaultLanguageCode(languageCode: String?) {
        languagesAdapter.setDefaultLanguage(languageCode)
    }

    override fun showLoading() = showActivityProgress(true)

    override fun hideLoading() = showActivityProgress(false)

    /**
     * Must stay in step with setLocalization, which reads only this key.
     */
    override fun getLocalizationKeys(): List<String> = listOf("auth_Auth_select_one")

    override fun setLocalization(texts: Map<String, String>) {
        // For a map without the key, the lookup gives null and the title text is set to null; for
        // {"auth_Auth_select_one": "Choose"} the title shows "Choose".
        requireView().findViewById<TextView>(R.id.title)
            ?.text = texts["auth_Auth_select_one"]
    }
}
