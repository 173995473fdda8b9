/*
 * Shows the detail screen for one amenity. The amenity entity arrives in the fragment arguments
 * and is handed to the presenter once the view exists. setAmenity, the contract's view entry
 * point, fills in the title, backdrop image, description and call-to-action button. The
 * description is scanned for prefixed tele:, sms: and mailto: tokens and for bare e-mail addresses
 * and web URLs, and each one becomes a clickable link; the prefixed ones open the dialer, SMS or
 * mail app through the launchIntentFor methods. An app bar offset listener changes the navigation
 * icon tint and the action-bar title as the header collapses.
 */
package com.brilatix.modules.amenitydetails.view

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.util.Linkify
import android.util.Patterns
import android.view.View
import android.webkit.URLUtil
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.core.os.bundleOf
import com.google.android.material.appbar.AppBarLayout
import com.brilatix.R
import com.brilatix.app.HqoApplication
import com.brilatix.core.modules.view.fragments.BaseToolbarFragment
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.getSerializableExtra
import com.brilatix.core.utils.extensions.linkForPdf
import com.brilatix.core.utils.extensions.loadImage
import com.brilatix.core.utils.extensions.setColorToViews
import com.brilatix.core.utils.extensions.setVisible
import com.brilatix.entities.amenities.AmenityEntity
import com.brilatix.entities.homecontent.Deeplink
import com.brilatix.entities.homecontent.NativeLink
import com.brilatix.modules.amenitydetails.contract.AmenityDetailsContract
import com.brilatix.modules.amenitydetails.di.DaggerAmenityDetailsComponent
import com.brilatix.modules.amenitydetails.presenter.AmenityDetailsPresenter
import com.brilatix.utils.extensions.getRippleDrawable
import com.brilatix.utils.extensions.makeLinksWithPrefix
import com.brilatix.utils.extensions.makeLinksWithoutPrefix
import kotlinx.android.synthetic.main.fragment_amenity_details.*
import java.util.regex.Pattern
import kotlin.math.abs

class AmenityDetailsFragment : BaseToolbarFragment<AmenityDetailsPresenter, AmenityDetailsContract.View>(), AmenityDetailsContract.View {

    companion object {
        /**
         * Value of abs(offset) minus the app bar's total scroll range that marks the fully
         * collapsed state.
         */
        private const val COLLAPSED_VALUE = 0

        /**
         * Stores the entity under "amenity_entity". getAmenityEntity reads the same key, so the
         * two must change together.
         */
        fun newInstance(entity: AmenityEntity): AmenityDetailsFragment {
            return AmenityDetailsFragment().apply {
                arguments = bundleOf("amenity_entity" to entity)
            }
        }
    }

    /**
     * Built lazily on first use in injectDependencies. It needs the fragment attached to an
     * activity, because it casts the activity's application to reach the parent component, and it
     * passes this fragment as the view.
     */
    private val component by lazy {
        DaggerAmenityDetailsComponent
            .factory()
            .create((activity?.application as HqoApplication).component, this)
    }

    override val layoutId: Int = R.layout.fragment_amenity_details

    override val toolbarId: Int = R.id.toolbar

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no entity in the arguments the presenter is never called, but the toolbar listener
        // is still installed.
        getAmenityEntity()?.run {
            presenter.handleAmenityEntity(this)
        }
        tuneCollapsedToolbar()
    }

    private fun getAmenityEntity(): AmenityEntity? =
        arguments?.getSerializableExtra(AmenityEntity::class.java, "amenity_entity")

    override fun applyFonts() {
        fontsProvider.bodyRegularFont.applyToViews(description)
        val boldFont = fontsProvider.bodyBoldFont
        boldFont.applyToViews(title, description_title, action_button)
        collapsing_toolbar_layout?.setCollapsedTitleTypeface(boldFont)
        // titleFont may be null, in which case the expanded title keeps its existing typeface.
        fontsProvider.titleFont?.let { typeface ->
            collapsing_toolbar_layout?.setExpandedTitleTypeface(typeface)
        }
    }

    override fun applyColors() {
        val textColor = colorsProvider.defaultTextColor

        setColorToViews(
            textColor,
            title,
            description_title,
            description
        )
    }

    override fun injectDependencies() {
        component.inject(this)
    }

    override fun getViewForBind(): AmenityDetailsContract.View = this

    /**
     * A null description leaves the description view's text as it was before Linkify runs on it.
     */
    override fun setAmenity(amenity: AmenityEntity) {
        setTitle(amenity.name)
        amenity.description?.let { text ->
            parseLinks(text, description)
        }
        Linkify.addLinks(description, Linkify.ALL)

        loadBackdropImage(amenity.imageUrl)
        setActionButton(amenity)
    }


    /**
     * The button is shown and wired only when both label and URL are non-blank. Deeplink URLs
     * reach the presenter unchanged, while other URLs go through linkForPdf first.
     */
    private fun setActionButton(ctaLabel: String?, ctaUrl: String?, isDeeplink: Boolean = false) {
        if (!ctaLabel.isNullOrBlank() && !ctaUrl.isNullOrBlank()) {
            fillActionButton(ctaLabel)
            action_button.setOnClickListener {
                presenter.handleActionClick(if (isDeeplink) ctaUrl else ctaUrl.linkForPdf())
            }
        }
    }

    private fun setActionButton(amenity: AmenityEntity) {
        val ctaLabel = amenity.ctaLabel
        val ctaUrl = amenity.ctaUrl
        // The URL counts as a deeplink when attachableType equals the name of either NativeLink or
        // Deeplink.
        val isDeeplink =
            amenity.attachableType == NativeLink.name || amenity.attachableType == Deeplink.name

        // Both branches end in the overload, which checks for blank values again, so a deeplink
        // with a blank label or URL still shows no button.
        when {
            isDeeplink ->
                setActionButton(ctaLabel, ctaUrl, true)

            !ctaLabel.isNullOrBlank() && !ctaUrl.isNullOrBlank() ->
                setActionButton(ctaLabel, ctaUrl)
        }
    }

    private fun fillActionButton(ctaLabel: String) {
        action_button.apply {
            // The ripple background uses primaryColor from the base fragment.
            background = requireContext().getRippleDrawable(primaryColor)
            setVisible(true)
            text = ctaLabel
        }
    }

    private fun parseLinks(description: String, textView: TextView) {
        // Each prefix pattern captures lazily up to the first whitespace or the end of the text.
        // In "tele:123 today", group 1 is "123". In "tele: x" the capture is empty, and that empty
        // value is still added as a link.
        val phonePattern = Pattern.compile("tele:(.*?)($|\\s)")
        val smsPattern = Pattern.compile("sms:(.*?)($|\\s)")
        val emailPattern = Pattern.compile("mailto:(.*?)($|\\s)")
        val emailAddressPattern = Patterns.EMAIL_ADDRESS
        val webPattern = Patterns.WEB_URL

        val matcherPhone = phonePattern.matcher(description)
        val matcherSms = smsPattern.matcher(description)
        val matcherEmail = emailPattern.matcher(description)
        val matcherEmailAddress = emailAddressPattern.matcher(description)
        val matcherWeb = webPattern.matcher(description)

        // Prefixed links keep the prefix and the value as a pair for makeLinksWithPrefix, while
        // bare matches carry only the matched text.
        val withPrefixLinks = mutableListOf<Pair<Pair<String, String>, View.OnClickListener>>()
        val withoutPrefixLinks = mutableListOf<Pair<String, View.OnClickListener>>()

        while (matcherPhone.find()) {
            val phoneString = matcherPhone.group(1)
            if (phoneString != null) {
                withPrefixLinks.add(Pair("tele:", phoneString) to View.OnClickListener {
                    // The dialer takes a "tel:" URI, as the action button's tel: links give it.
                    launchIntentForPhone("tel:$phoneString")
                })
            }
        }

        while (matcherSms.find()) {
            val smsString = matcherSms.group(1)
            if (smsString != null) {
                withPrefixLinks.add(Pair("sms:", smsString) to View.OnClickListener {
                    launchIntentForSms(smsString)
                })
            }
        }

        while (matcherEmail.find()) {
            val emailString = matcherEmail.group(1) ?: continue
            withPrefixLinks.add(Pair("mailto:", emailString) to View.OnClickListener {
                launchIntentForEmail(emailString)
            })
        }

        while (matcherEmailAddress.find()) {
            val emailAddressString = matcherEmailAddress.group(0) ?: continue
            withoutPrefixLinks.add(
                emailAddressString to AmenityDetailsFragmentParseLinksInlinedLetLambda4(emailAddressString, this, withoutPrefixLinks)
            )
        }

        while (matcherWeb.find()) {
            val webString = matcherWeb.group(0) ?: continue
            val index = description.indexOf(webString)
            // Skip URLs that are the domain part of an e-mail address
            if (URLUtil.isValidUrl(webString) && (index > 0 && description[index - 1] != '@' || index == 0)) {
                withoutPrefixLinks.add(
                    webString to AmenityDetailsFragmentParseLinksInlinedLetLambda5(webString, this, description, withoutPrefixLinks)
                )
            }
        }

        // The text is set first so the link helpers work on this description, and Linkify then
        // runs over the result.
        textView.text = description
        textView.makeLinksWithPrefix(*withPrefixLinks.toTypedArray())
        textView.makeLinksWithoutPrefix(*withoutPrefixLinks.toTypedArray())
        Linkify.addLinks(
            textView,
            Linkify.ALL
        )
    }

    /**
     * number must already carry its scheme, as the tel: link handler supplies. resolveActivity
     * guards startActivity, so with no app to handle the intent nothing happens instead of an
     * ActivityNotFoundException.
     */
    override fun launchIntentForPhone(number: String) {
        Intent(Intent.ACTION_DIAL).apply {
            data = Uri.parse(number)
        }.also {
            if (it.resolveActivity(requireActivity().packageManager) != null) {
                startActivity(it)
            }
        }
    }

    /**
     * Unlike launchIntentForPhone, this method takes a bare number and adds the smsto: scheme
     * itself.
     */
    override fun launchIntentForSms(number: String) {
        Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("smsto:$number")
        }.also {
            if (it.resolveActivity(requireActivity().packageManager) != null) {
                startActivity(it)
            }
        }
    }

    override fun launchIntentForEmail(email: String) {
        Intent(Intent.ACTION_SENDTO).apply {
            // A mailto: URI with no address narrows the choice to mail apps, and the recipient
            // goes in EXTRA_EMAIL as a one-element array.
            data = Uri.parse("mailto:")
            val addresses = arrayOf(email)
            putExtra(Intent.EXTRA_EMAIL, addresses)
        }.also {
            if (it.resolveActivity(requireActivity().packageManager) != null) {
                startActivity(it)
            }
        }
    }


    override fun showLoading() = showActivityProgress(true)

    override fun hideLoading() = showActivityProgress(false)

    /**
     * No localized texts are requested, so setLocalization has nothing to apply.
     */
    override fun getLocalizationKeys() = listOf<String>()

    override fun setLocalization(texts: Map<String, String>) {
    }

    private fun tuneCollapsedToolbar() {
        appbar.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appbarLayout: AppBarLayout?, offset: Int) {
                // offset runs from 0 when fully expanded down to minus the scroll range when fully
                // collapsed. With a range of 300, an offset of -300 gives 0 and counts as
                // collapsed, while -120 gives -180 and does not.
                val shouldHideToolbar = abs(offset) - appbar.totalScrollRange == COLLAPSED_VALUE
                if (shouldHideToolbar) {
                    toolbar.navigationIcon?.clearColorFilter()
                    manageToolbarTitleVisibility(true)
                } else {
                    // While the header is not fully collapsed, the navigation icon is tinted white
                    // with SRC_ATOP and the action-bar title is hidden.
                    val filter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                        resources.getColor(R.color.white, null),
                        BlendModeCompat.SRC_ATOP
                    )
                    toolbar.navigationIcon?.colorFilter = filter
                    manageToolbarTitleVisibility(false)
                }
            }
        })
    }

    /**
     * This changes only the support action bar's title, and a host that isn't an AppCompatActivity
     * is ignored.
     */
    private fun manageToolbarTitleVisibility(isVisible: Boolean) {
        (activity as? AppCompatActivity)?.supportActionBar?.setDisplayShowTitleEnabled(
            isVisible
        )
    }

    /**
     * The same text goes to the in-layout title view and to the action bar title, whose visibility
     * the offset listener controls.
     */
    private fun setTitle(titleText: String?) {
        title.text = titleText

        (activity as? AppCompatActivity)?.run {
            supportActionBar?.title = titleText
        }
    }

    /**
     * Falls back to the image URL of the entity in the arguments. The URL is inserted into the
     * default_image_url_builder string, and nothing loads when both URLs are null.
     */
    private fun loadBackdropImage(imageUrl: String?) {
        (imageUrl ?: getAmenityEntity()?.imageUrl)?.let { url ->
            backdrop.loadImage(
                getString(R.string.default_image_url_builder, url),
                placeholderId = R.drawable.loading_image_progress_medium
            )
        }
    }
}
