package com.brilatix.modules.companydetails.view

import android.animation.ValueAnimator
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.util.Linkify
import android.util.Patterns
import android.view.View
import android.webkit.URLUtil
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.os.bundleOf
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.brilatix.R
import com.brilatix.app.HqoApplication
import com.brilatix.core.modules.view.fragments.BaseToolbarFragment
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.getSerializableExtra
import com.brilatix.core.utils.extensions.loadImage
import com.brilatix.core.utils.extensions.setColorToViews
import com.brilatix.core.utils.extensions.setVisible
import com.brilatix.entities.company.CompanyEntity
import com.brilatix.modules.companydetails.contract.CompanyDetailsContract
import com.brilatix.modules.companydetails.di.DaggerCompanyDetailsComponent
import com.brilatix.modules.companydetails.presenter.CompanyDetailsPresenter
import com.brilatix.utils.extensions.makeLinksWithPrefix
import com.brilatix.utils.extensions.makeLinksWithoutPrefix
import java.util.regex.Pattern

/**
 * A company of the directory: header image, logo, tagline, description with its tappable phone,
 * sms, mail and web links, address, phone and website.
 */
class CompanyDetailsFragment : BaseToolbarFragment<CompanyDetailsPresenter, CompanyDetailsContract.View>(),
    CompanyDetailsContract.View {

    /**
     * Built on first use. The fragment must be attached to an activity whose application is an
     * HqoApplication, or the cast throws.
     */
    private val component by lazy {
        DaggerCompanyDetailsComponent.factory()
            .create((activity?.application as HqoApplication).component, this)
    }

    override val layoutId: Int = R.layout.fragment_company_details

    override val toolbarId: Int = R.id.toolbar

    /**
     * Read from the arguments on every access. It is null when the fragment was not made through
     * newInstance.
     */
    private val companyEntity: CompanyEntity?
        get() = arguments?.getSerializableExtra(CompanyEntity::class.java, COMPANY_ENTITY)

    /**
     * Scrolls the app bar half way up, played once when the screen opens.
     */
    val homeAppBarAnimator: ValueAnimator
        get() {
            // A new animator is built on each access, from the app bar's current offset.
            val appBar = requireView().findViewById<AppBarLayout>(R.id.appbar)
            // Needs the app bar's layout behavior to be an AppBarLayout.Behavior, or the cast
            // throws.
            val behavior = (appBar.layoutParams as CoordinatorLayout.LayoutParams).behavior as AppBarLayout.Behavior
            // Ends at minus half the scroll range. Example: a range of 600 ends at an offset of
            // -300.
            return ValueAnimator.ofInt(behavior.topAndBottomOffset, -appBar.totalScrollRange / 2).apply {
                addUpdateListener {
                    behavior.topAndBottomOffset = it.animatedValue as Int
                    // Setting the offset alone is not enough; a layout request is needed for the
                    // new position to show.
                    appBar.requestLayout()
                }
            }
        }

    override fun injectDependencies() {
        component.inject(this)
    }

    override fun getViewForBind(): CompanyDetailsContract.View = this

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The argument's data is shown at once. loadCompanyInfo is then asked for the same company
        // by its uuid.
        companyEntity?.let { company ->
            setCompany(company)
            company.uuid?.let { presenter.loadCompanyInfo(it) }
        }
        if (savedInstanceState == null) {
            // Runs only on a fresh creation, not after a restore from saved state. It is posted
            // rather than run inside onViewCreated.
            view.post(CompanyDetailsFragmentMakeInitialScrollClosure(this))
        }
    }

    override fun applyFonts() {
        val root = requireView()
        fontsProvider.bodyBoldFont.applyToViews(root.findViewById(R.id.title))
        fontsProvider.bodyFont.applyToViews(
            root.findViewById(R.id.tagline),
            root.findViewById(R.id.description),
            root.findViewById(R.id.address),
            root.findViewById(R.id.phone),
            root.findViewById(R.id.website)
        )
        root.findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar_layout).setCollapsedTitleTypeface(fontsProvider.bodyBoldFont)
    }

    override fun applyColors() {
        val root = requireView()
        colorsProvider.defaultTextColor.setColorToViews(
            root.findViewById(R.id.title),
            root.findViewById(R.id.tagline),
            root.findViewById(R.id.description),
            root.findViewById(R.id.address)
        )
        primaryColor.setColorToViews(root.findViewById(R.id.phone), root.findViewById(R.id.website))
    }

    override fun setCompany(company: CompanyEntity) {
        // Does nothing when there is no view.
        val root = view ?: return
        (activity as? AppCompatActivity)?.supportActionBar?.title = company.name
        root.findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar_layout).title = company.name
        root.findViewById<TextView>(R.id.title).text = company.name
        root.findViewById<TextView>(R.id.tagline).apply {
            text = company.tagline
            setVisible(!company.tagline.isNullOrBlank())
        }
        root.findViewById<TextView>(R.id.description).let { description ->
            company.description?.let { parseLinks(it, description) }
            description.setVisible(!company.description.isNullOrBlank())
        }
        root.findViewById<TextView>(R.id.address).apply {
            // Null and blank parts are dropped. Example: only a city and a zipcode give "city,
            // zipcode". With nothing left, the view is hidden.
            text = listOfNotNull(company.address1, company.city, company.state, company.zipcode)
                .filter { it.isNotBlank() }.joinToString(", ")
            setVisible(text.isNotEmpty())
        }
        root.findViewById<TextView>(R.id.phone).apply {
            text = company.phoneNumber
            setVisible(!company.phoneNumber.isNullOrBlank())
            setOnClickListener { company.phoneNumber?.let { intentForPhone(it) } }
        }
        root.findViewById<TextView>(R.id.website).apply {
            text = company.url
            setVisible(!company.url.isNullOrBlank())
            setOnClickListener { company.url?.let { presenter.handleActionClick(it) } }
        }
        company.heroImageUrl?.let { url ->
            root.findViewById<ImageView>(R.id.backdrop).loadImage(
                getString(R.string.default_image_url_builder, url),
                placeholderId = R.drawable.loading_image_progress_medium
            )
        }
        company.logoUrl?.let { url ->
            root.findViewById<ImageView>(R.id.company_logo).loadImage(
                getString(R.string.default_image_url_builder, url),
                placeholderId = R.drawable.loading_image_progress_medium
            )
        }
    }

    private fun parseLinks(description: String, textView: TextView) {
        // Group 1 is the text after the prefix, up to the first whitespace or the end. Example:
        // "tele:555 x" gives "555".
        val matcherPhone = Pattern.compile("tele:(.*?)($|\\s)").matcher(description)
        val matcherSms = Pattern.compile("sms:(.*?)($|\\s)").matcher(description)
        val matcherEmail = Pattern.compile("mailto:(.*?)($|\\s)").matcher(description)
        val matcherEmailAddress = Patterns.EMAIL_ADDRESS.matcher(description)
        val matcherWeb = Patterns.WEB_URL.matcher(description)

        // Prefixed matches keep their prefix and value as a pair. Bare addresses and URLs are kept
        // on their own.
        val linksAndActions = mutableListOf<Pair<Pair<String, String>, View.OnClickListener>>()
        val linksForBrowserAndActions = mutableListOf<Pair<String, View.OnClickListener>>()

        while (matcherPhone.find()) {
            val phone = matcherPhone.group(1) ?: continue
            linksAndActions.add(Pair("tele:", phone) to CompanyDetailsFragmentParseLinksInlinedLetLambda1(phone, this, linksAndActions))
        }
        while (matcherSms.find()) {
            val phone = matcherSms.group(1) ?: continue
            linksAndActions.add(Pair("sms:", phone) to CompanyDetailsFragmentParseLinksInlinedLetLambda2(phone, this, linksAndActions))
        }
        while (matcherEmail.find()) {
            val email = matcherEmail.group(1) ?: continue
            linksAndActions.add(Pair("mailto:", email) to CompanyDetailsFragmentParseLinksInlinedLetLambda3(email, this, linksAndActions))
        }
        while (matcherEmailAddress.find()) {
            val email = matcherEmailAddress.group(0) ?: continue
            linksForBrowserAndActions.add(email to CompanyDetailsFragmentParseLinksInlinedLetLambda4(email, this, linksForBrowserAndActions))
        }
        // isValidUrl needs a scheme, so a bare domain gets no entry here. The check on the
        // character before the match drops the domain of an e-mail address.
        while (matcherWeb.find()) {
            val link = matcherWeb.group(0) ?: continue
            val index = description.indexOf(link)
            // Skip URLs that are the domain part of an e-mail address
            if (URLUtil.isValidUrl(link) && (index == 0 || index > 0 && description[index - 1] != '@')) {
                linksForBrowserAndActions.add(link to CompanyDetailsFragmentParseLinksInlinedLetLambda5(link, this, description, linksForBrowserAndActions))
            }
        }

        textView.text = description
        textView.makeLinksWithPrefix(*linksAndActions.toTypedArray())
        textView.makeLinksWithoutPrefix(*linksForBrowserAndActions.toTypedArray())
        // Linkify.ALL runs last, over the whole text.
        Linkify.addLinks(textView, Linkify.ALL)
    }

    fun intentForPhone(phone: String) {
        // ACTION_DIAL opens the dialer with the number filled in. It does not place the call.
        startIfResolvable(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
    }

    fun intentForSms(phone: String) {
        startIfResolvable(Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:$phone")))
    }

    fun intentForMail(email: String) {
        // The recipient goes in EXTRA_EMAIL as an array; the mailto URI itself has no address.
        startIfResolvable(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")).putExtra(Intent.EXTRA_EMAIL, arrayOf(email)))
    }

    /**
     * When no app can handle the intent, the tap does nothing.
     */
    private fun startIfResolvable(intent: Intent) {
        if (intent.resolveActivity(requireActivity().packageManager) != null) {
            startActivity(intent)
        }
    }

    override fun showLoading() = showActivityProgress(true)

    override fun hideLoading() = showActivityProgress(false)

    /**
     * This screen uses no localized texts, so setLocalization has nothing to apply.
     */
    override fun getLocalizationKeys(): List<String> = listOf()

    override fun setLocalization(texts: Map<String, String>) {
    }

    companion object {
        private const val COMPANY_ENTITY = "company_entity"

        fun newInstance(item: CompanyEntity): CompanyDetailsFragment =
            CompanyDetailsFragment().apply {
                arguments = bundleOf(COMPANY_ENTITY to item)
            }
    }
}
