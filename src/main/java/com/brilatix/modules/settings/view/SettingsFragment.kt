/*
 * Builds the settings screen: a collapsing-toolbar header showing farm and version, above rows for
 * language, legal pages, password, cache and logout. A Dagger component built from the application
 * component injects the presenter. Each row click is forwarded to the presenter, which pushes
 * header text, the selected language, loading state and localized strings back through the
 * SettingsContract.View methods. Fonts, colors and texts are applied by looking views up in the
 * inflated root each time, so these calls need the fragment's view to exist.
 */
package com.brilatix.modules.settings.view

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.google.android.material.appbar.CollapsingToolbarLayout
import com.brilatix.R
import com.brilatix.app.HqoApplication
import com.brilatix.core.entities.localization.Language
import com.brilatix.core.modules.view.fragments.BaseToolbarFragment
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.setColorToViews
import com.brilatix.modules.settings.contract.SettingsContract
import com.brilatix.modules.settings.di.DaggerSettingsComponent
import com.brilatix.modules.settings.di.SettingsComponent
import com.brilatix.modules.settings.presenter.SettingsPresenter

class SettingsFragment : BaseToolbarFragment<SettingsPresenter, SettingsContract.View>(),
    SettingsContract.View {

    override val toolbarId: Int = com.wilson3101.R.id.toolbar
    override val layoutId = R.layout.fragment_settings

    /**
     * Built lazily on first access, so the fragment must be attached to an activity whose
     * application is an HqoApplication by then, or the cast throws.
     */
    private val component: SettingsComponent by lazy {
        DaggerSettingsComponent
            .factory()
            .create(
                (activity?.application as HqoApplication).component,
                this
            )
    }

    override fun getViewForBind(): SettingsContract.View = this

    override fun injectDependencies() {
        component.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners are bound once the view exists, because setListeners finds rows through the
        // fragment's view.
        setListeners()
    }

    /**
     * Light font goes to the action rows, regular to the farm and version header lines, bold to
     * the collapsed title and the title font to the expanded title.
     */
    override fun applyFonts() {
        val bodyLightFont = fontsProvider.bodyLightFont
        applyToViews(
            bodyLightFont,
            view?.findViewById(R.id.settings_select_language) as TextView?,
            view?.findViewById(R.id.settings_terms_of_service) as TextView?,
            view?.findViewById(R.id.settings_privacy_policy) as TextView?,
            view?.findViewById(R.id.settings_open_source) as TextView?,
            view?.findViewById(R.id.settings_update_password) as TextView?,
            view?.findViewById(R.id.settings_clear_cache) as TextView?,
            view?.findViewById(R.id.settings_logout) as TextView?
        )

        applyToViews(
            fontsProvider.bodyRegularFont,
            view?.findViewById(R.id.settings_version) as TextView?,
            view?.findViewById(R.id.settings_farm) as TextView?
        )

        // The let blocks skip a toolbar typeface when the provider has no font for it; the toolbar
        // itself is looked up null-safely.
        fontsProvider.bodyBoldFont?.let { view?.findViewById<CollapsingToolbarLayout?>(R.id.collapsing)?.setCollapsedTitleTypeface(it) }
        fontsProvider.titleFont?.let { view?.findViewById<CollapsingToolbarLayout?>(R.id.collapsing)?.setExpandedTitleTypeface(it) }
    }

    /**
     * One default text color is used for both toolbar title states, the header lines and most
     * rows; the !! lookups throw if the view or any listed row is missing.
     */
    override fun applyColors() {
        colorsProvider.defaultTextColor.let { textColor ->
            view?.findViewById<CollapsingToolbarLayout>(R.id.collapsing)!!.setExpandedTitleColor(textColor)
            view?.findViewById<CollapsingToolbarLayout>(R.id.collapsing)!!.setCollapsedTitleTextColor(textColor)
            setColorToViews(
                textColor,
                view?.findViewById<TextView>(R.id.settings_version)!!,
                view?.findViewById<TextView>(R.id.settings_farm)!!,
                view?.findViewById<TextView>(R.id.settings_select_language)!!,
                view?.findViewById<TextView>(R.id.settings_terms_of_service)!!,
                view?.findViewById<TextView>(R.id.settings_privacy_policy)!!,
                view?.findViewById<TextView>(R.id.settings_open_source)!!,
                view?.findViewById<TextView>(R.id.settings_update_password)!!
            )
            // The back icon is tinted with the same color so it matches the title.
            setBackIconColorId(colorsProvider.defaultTextColor)
        }
    }

    /**
     * Does nothing if the view is gone, since lookup and assignment are null-safe.
     */
    override fun setHeaderFarm(farmText: String) {
        view?.findViewById<TextView?>(R.id.settings_farm)?.text = farmText
    }

    override fun setHeaderVersion(version: String) {
        view?.findViewById<TextView?>(R.id.settings_version)?.text = version
    }

    override fun setSelectedLanguage(language: Language) {
        // Unlike the header setters, this one throws if called without a view.
        view?.findViewById<TextView>(R.id.settings_select_language)!!.text = language.displayName
    }

    override fun showLoading() {
        showActivityProgress(true)
    }

    override fun hideLoading() {
        showActivityProgress(false)
    }

    /**
     * setLocalization reads its strings from a map that uses these entries as keys.
     */
    override fun getLocalizationKeys(): List<String> = listOf(
        "Settings",
        "settings_Terms_Of_Service",
        "settings_Privacy_Policy",
        "settings_Open_Source_Attributions",
        "settings_Update_Password",
        "settings_Logout",
        "Settings",
        "Farm_Selected",
        "settings_Clear_cache",
        "Version",
        "None"
    )

    /**
     * A key absent from texts gives null, which TextView shows as empty text.
     */
    override fun setLocalization(texts: Map<String, String>) {
        view?.findViewById<CollapsingToolbarLayout?>(R.id.collapsing)?.title =
            texts["Settings"]
        view?.findViewById<TextView>(R.id.settings_terms_of_service)!!.text =
            texts["settings_Terms_Of_Service"]
        view?.findViewById<TextView>(R.id.settings_privacy_policy)!!.text =
            texts["settings_Privacy_Policy"]
        view?.findViewById<TextView>(R.id.settings_open_source)!!.text =
            texts["settings_Open_Source_Attributions"]
        view?.findViewById<TextView>(R.id.settings_update_password)!!.text =
            texts["settings_Update_Password"]
        view?.findViewById<TextView>(R.id.settings_logout)!!.text =
            texts["settings_Logout"]
        // The same toolbar title is set again, this time with a non-null assertion on the toolbar.
        view?.findViewById<CollapsingToolbarLayout>(R.id.collapsing)!!.title =
            texts["Settings"]

        // The clear-cache row is optional here: if it is missing from the layout, this line is
        // skipped instead of throwing.
        view?.findViewById<TextView?>(R.id.settings_clear_cache)?.text =
            texts["settings_Clear_cache"]
    }

    /**
     * Every row delegates straight to the presenter, which owns what happens on click; a row
     * absent from the layout simply gets no listener.
     */
    private fun setListeners() {
        view?.findViewById<TextView?>(R.id.settings_select_language)?.setOnClickListener {
            presenter.handleSelectLanguageClick()
        }

        view?.findViewById<TextView?>(R.id.settings_terms_of_service)?.setOnClickListener {
            presenter.handleTermsClick()
        }

        view?.findViewById<TextView?>(R.id.settings_privacy_policy)?.setOnClickListener {
            presenter.handlePrivacyPolicyClick()
        }

        view?.findViewById<TextView?>(R.id.settings_open_source)?.setOnClickListener {
            presenter.handleOpenSourceAttributionsClick()
        }

        view?.findViewById<TextView?>(R.id.settings_update_password)?.setOnClickListener {
            presenter.handleUpdatePasswordClick()
        }

        view?.findViewById<TextView?>(R.id.settings_clear_cache)?.setOnClickListener {
            presenter.handleClearCacheClick()
        }

        view?.findViewById<TextView?>(R.id.settings_logout)?.setOnClickListener {
            presenter.handleLogoutClick()
        }
    }

    companion object {
        fun newInstance() = SettingsFragment()
    }
}
