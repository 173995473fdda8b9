package com.brilatix.modules.viewall.view

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brilatix.R
import com.brilatix.app.HqoApplication
import com.brilatix.core.modules.view.fragments.BaseToolbarFragment
import com.brilatix.core.services.GecinaIconsProvider
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.setColorToViews
import com.brilatix.entities.trait.TraitEntity
import com.brilatix.modules.viewall.adapter.ViewAllModuleV1Adapter
import com.brilatix.modules.viewall.contract.ViewAllModulesContract
import com.brilatix.modules.viewall.di.DaggerViewAllModuleComponent
import com.brilatix.modules.viewall.di.ViewAllModuleComponent
import com.brilatix.modules.viewall.presenter.ViewAllModulesPresenter
import javax.inject.Inject

/**
 * Every utility module of the default building, opened from home's "view all".
 */
class ViewAllModuleFragment : BaseToolbarFragment<ViewAllModulesPresenter, ViewAllModulesContract.View>(),
    ViewAllModulesContract.View {

    @Inject
    lateinit var gecinaIconsProvider: GecinaIconsProvider

    override val toolbarId: Int = com.wilson3101.R.id.toolbar

    override val layoutId: Int = R.layout.fragment_view_all_modules

    /**
     * Built on first use from the application component, so it needs an attached activity whose
     * application is an HqoApplication; otherwise the cast throws.
     */
    private val component: ViewAllModuleComponent by lazy {
        DaggerViewAllModuleComponent.factory()
            .create((activity?.application as HqoApplication).component, this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A title passed in the arguments is set first, and setLocalization never replaces it.
        arguments?.getString(ARGUMENT_TITLE)?.let { view.findViewById<TextView>(R.id.title).text = it }
        super.onViewCreated(view, savedInstanceState)
    }

    override fun applyColors() {
        colorsProvider.defaultTextColor.setColorToViews(requireView().findViewById<TextView>(R.id.title))
    }

    override fun applyFonts() {
        fontsProvider.bodyBoldFont.applyToViews(requireView().findViewById<TextView>(R.id.title))
    }

    override fun injectDependencies() {
        component.inject(this)
    }

    override fun getViewForBind(): ViewAllModulesContract.View = this

    override fun setList(list: List<TraitEntity>?, isGecinaBuilding: Boolean) {
        // Each call installs a new adapter, and item clicks go to the presenter.
        requireView().findViewById<RecyclerView>(R.id.modules_list).adapter =
            ViewAllModuleV1Adapter(
                { presenter.handleItemClick(it) },
                fontsProvider,
                colorsProvider,
                gecinaIconsProvider,
                isGecinaBuilding
            ).apply { submitList(list) }
    }

    override fun launchIntentForPhone(number: String) {
        // The number is parsed as given, so it must already carry its scheme; only the email
        // address gets a prefix (mailto:) here.
        startActivity(Intent(Intent.ACTION_DIAL, Uri.parse(number)))
    }

    override fun launchIntentForEmail(email: String) {
        startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$email")))
    }

    override fun launchIntentForSms(number: String) {
        startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse(number)))
    }

    override fun showLoading() {
        showActivityProgress(true)
    }

    override fun hideLoading() {
        showActivityProgress(false)
    }

    override fun getLocalizationKeys(): List<String> = listOf("View_all")

    override fun setLocalization(texts: Map<String, String>) {
        // "View_all" fills the title only when no title argument was passed.
        if (arguments?.getString(ARGUMENT_TITLE) == null) {
            texts["View_all"]?.let { requireView().findViewById<TextView>(R.id.title).text = it }
        }
    }

    companion object {
        const val ARGUMENT_TITLE = "title"

        /**
         * Arguments may be null; the title then comes from localization.
         */
        fun newInstance(arguments: Bundle? = null) = ViewAllModuleFragment().apply {
            this.arguments = arguments
        }
    }
}
