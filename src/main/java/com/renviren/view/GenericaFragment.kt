/*
 * Shows one photo's title and image as the view that the presenter drives. Its component is
 * created lazily from the application context, which must implement GenericaComponentProvider, and
 * then injects the fragment. Fonts, colors, the photo and the progress view all look up children
 * of the inflated layout, so they need the view to exist.
 */
package com.renviren.view

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.renviren.R
import com.renviren.contract.GenericaContract
import com.renviren.di.GenericaComponent
import com.renviren.di.GenericaComponentProvider
import com.renviren.entities.Photo
import com.brilatix.core.modules.components.DefaultProgressView
import com.brilatix.core.modules.view.fragments.BaseFragment
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.setColorToViews

class GenericaFragment : BaseFragment<GenericaContract.Presenter, GenericaContract.View>(), GenericaContract.View {

    override val layoutId get(): Int = R.layout.fragment_generica

    /**
     * Built on first access, so injection needs the fragment attached to an activity; the cast
     * fails if the application does not provide the component.
     */
    private val component: GenericaComponent by lazy {
        (requireActivity().applicationContext as GenericaComponentProvider)
            .provideGenericaComponent(this)
    }

    override fun injectDependencies() {
        component.inject(this)
    }

    override fun applyFonts() {
        fontsProvider.bodyFont
            .applyToViews(requireView().findViewById<TextView>(R.id.title))
    }

    override fun applyColors() {
        colorsProvider.defaultTextColor
            .setColorToViews(requireView().findViewById<TextView>(R.id.title))
    }

    override fun getViewForBind(): GenericaContract.View {
        return this
    }

    override fun setPhoto(photo: Photo) {
        requireView().findViewById<TextView>(R.id.title)
            .text = photo.title
        // When the fragment has no context, the title is still set but the image load is skipped.
        context?.let {
            Glide.with(it)
                .load(photo.url)
                .into(requireView().findViewById<ImageView>(R.id.image))
        }
    }

    /**
     * No keys are requested, so setLocalization has nothing to apply.
     */
    override fun getLocalizationKeys(): List<String> {
        return emptyList()
    }

    override fun setLocalization(texts: Map<String, String>) {
    }

    override fun showLoading() {
        requireView().findViewById<DefaultProgressView>(R.id.progress_view)
            .changeProgressVisibility(true)
    }

    override fun hideLoading() {
        requireView().findViewById<DefaultProgressView>(R.id.progress_view)
            .changeProgressVisibility(false)
    }

    companion object {
        fun newInstance(): GenericaFragment {
            return GenericaFragment()
        }
    }
}
