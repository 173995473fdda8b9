/*
 * Shows the preference entries in a list and acts as the view for the preferences presenter. A
 * lazily built Dagger component injects this fragment. The adapter is also built on first use and
 * forwards item clicks to the presenter. Fonts, colors and localized texts are applied through the
 * base class hooks. The presenter pushes data, errors and loading state through the view methods.
 */
package com.brilatix.modules.preferences.view

import android.os.Bundle
import android.view.View
import com.brilatix.R
import com.brilatix.app.HqoApplication
import com.brilatix.core.modules.view.fragments.BaseToolbarFragment
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.setColorToViews
import com.brilatix.entities.preferences.PreferencesEntity
import com.brilatix.modules.preferences.adapter.PreferencesAdapter
import com.brilatix.modules.preferences.contract.PreferencesContract
import com.brilatix.modules.preferences.di.DaggerPreferencesComponent
import com.brilatix.modules.preferences.di.PreferencesComponent
import com.brilatix.modules.preferences.presenter.PreferencesPresenter
import com.brilatix.utils.DialogUtils
import kotlinx.android.synthetic.main.fragment_preferences.*

class PreferencesFragment : BaseToolbarFragment<PreferencesPresenter, PreferencesContract.View>(),
    PreferencesContract.View {

    companion object {

        fun getInstance(): PreferencesFragment = PreferencesFragment()
    }

    override val toolbarId: Int = com.wilson3101.R.id.toolbar

    override val layoutId: Int = R.layout.fragment_preferences

    // Built on first access, which needs the fragment attached to an activity whose application is
    // an HqoApplication; otherwise the cast throws.
    private val component: PreferencesComponent by lazy {
        DaggerPreferencesComponent.factory().create(
            (activity?.application as HqoApplication).component,
            this
        )
    }

    // Built on first use, so fontsProvider and colorsProvider must already be injected by then;
    // each click passes the item id and request type to the presenter.
    private val preferencesAdapter: PreferencesAdapter by lazy {
        PreferencesAdapter(
            { id, requestType -> presenter.handlePreferenceClick(id, requestType) },
            fontsProvider,
            colorsProvider
        )
    }

    override fun getViewForBind(): PreferencesContract.View = this

    override fun injectDependencies() {
        component.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        list.adapter = preferencesAdapter
    }

    override fun applyFonts() {
        fontsProvider.bodyBoldFont.applyToViews(title)
        fontsProvider.bodyRegularFont.applyToViews(previous_screen_name)
        fontsProvider.bodyFont.applyToViews(com_text)
    }

    override fun applyColors() {
        val textColor = colorsProvider.defaultTextColor
        textColor.setColorToViews(title, previous_screen_name, com_text)
        // The back icon takes the same default text color as the three labels.
        setBackIconColorId(colorsProvider.defaultTextColor)
    }

    // Each key listed here is read back in setLocalization, so the two must stay in step.
    override fun getLocalizationKeys(): List<String> = listOf(
            "Profile",
            "community_forum_community_forum",
            "profile_community_forum"
        )

    override fun setLocalization(texts: Map<String, String>) {
        // Safe calls skip views that are not inflated, and a key missing from the map sets the
        // text to null.
        previous_screen_name?.text = texts["Profile"]
        title?.text = texts["community_forum_community_forum"]
        com_text?.text = texts["profile_community_forum"]
    }

    override fun setPreferences(preferences: List<PreferencesEntity>) {
        preferencesAdapter.submitList(preferences)
    }

    override fun showErrorDialog() {
        DialogUtils.showCommonErrorDialog(requireContext())
    }

    override fun showLoading() {
        showActivityProgress(true)
    }

    override fun hideLoading() {
        showActivityProgress(false)
    }
}
