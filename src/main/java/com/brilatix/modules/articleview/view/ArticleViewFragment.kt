/*
 * Displays one article (a post, an offer or an event) and fills the title, backdrop, description,
 * date, location, host line and call-to-action views from whichever entity the presenter delivers.
 * onViewCreated triggers loadArticle with the uuid and type taken from the fragment arguments. The
 * presenter then calls back setPost, setOffer or setEvent, plus setLocalization. Each of those
 * setters stores a shareAction that the share menu item invokes later. Description text goes
 * through parseLinks, which adds click handlers that route through the presenter. An AppBarLayout
 * offset listener recolours toolbar icons, toggles the toolbar title and scales the logo as the
 * header collapses.
 */
package com.brilatix.modules.articleview.view

import android.animation.LayoutTransition
import android.content.Intent
import android.graphics.ColorFilter
import android.net.Uri
import android.os.Bundle
import android.provider.CalendarContract
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.text.util.Linkify
import android.util.Patterns
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.core.os.bundleOf
import androidx.core.text.HtmlCompat
import androidx.core.view.ViewCompat
import com.google.android.material.appbar.AppBarLayout
import com.brilatix.R
import com.brilatix.app.HqoApplication
import com.brilatix.core.modules.view.fragments.BaseToolbarFragment
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.formatTimezoneName
import com.brilatix.core.utils.extensions.formatUIDate
import com.brilatix.core.utils.extensions.formatUITime
import com.brilatix.core.utils.extensions.getSerializableExtra
import com.brilatix.core.utils.extensions.isSameDay
import com.brilatix.core.utils.extensions.linkForPdf
import com.brilatix.core.utils.extensions.loadImage
import com.brilatix.core.utils.extensions.parseDate
import com.brilatix.core.utils.extensions.setColorToViews
import com.brilatix.core.utils.extensions.setVisible
import com.brilatix.entities.homecontent.CategoryInfoEntity
import com.brilatix.entities.homecontent.CommunityForum
import com.brilatix.entities.homecontent.Deeplink
import com.brilatix.entities.homecontent.EventEntity
import com.brilatix.entities.homecontent.EventPostEntity
import com.brilatix.entities.homecontent.NativeLink
import com.brilatix.entities.homecontent.OfferResponseEntity
import com.brilatix.entities.homecontent.OfficeCapacity
import com.brilatix.entities.homecontent.PostDataEntity
import com.brilatix.entities.homecontent.PostEntity
import com.brilatix.entities.homecontent.SecondaryContent
import com.brilatix.modules.articleview.contract.ArticleViewContract
import com.brilatix.modules.articleview.di.ArticleViewComponent
import com.brilatix.modules.articleview.di.DaggerArticleViewComponent
import com.brilatix.modules.articleview.presenter.ArticleViewPresenter
import com.brilatix.modules.eventrsvp.view.EventRsvpBottomSheet
import com.brilatix.utils.extensions.getRippleDrawable
import com.brilatix.utils.extensions.hasConnection
import com.brilatix.utils.extensions.makeLinksWithoutPrefix
import com.brilatix.utils.extensions.makeLinksWithPrefix
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern
import kotlin.math.abs
import com.wilson3101.R as FlavorR

/*
Matches text lazily up to the next whitespace or the end of input
 */
private const val REGEX = "(.*?)($|\\s)"

/**
 * Acts as the contract's View and as the RSVP bottom sheet's listener, so dismissing the sheet
 * reloads the article.
 */
class ArticleViewFragment :
    BaseToolbarFragment<ArticleViewPresenter, ArticleViewContract.View>(),
    ArticleViewContract.View,
    EventRsvpBottomSheet.EventRsvpListener {

    /**
     * Built on first read from the host application's component. The cast requires the fragment to
     * be attached to an activity whose application is HqoApplication; otherwise the first read
     * throws. injectDependencies performs that first read.
     */
    private val component: ArticleViewComponent by lazy {
        DaggerArticleViewComponent.factory()
            .create((activity?.application as HqoApplication).component, this)
    }

    /**
     * Remembers the last scale the logo was animated to, so manageLogoVisibility starts an
     * animation only when the 50 percent threshold is crossed, not on every offset callback.
     */
    private var isLogoHidden: Boolean = false
    /**
     * Zero means the collapse range is not yet known. The first offset callback replaces it with
     * the AppBarLayout's totalScrollRange, and the logo percentage is computed against that value.
     */
    private var maxScrollSize: Int = 0
    /**
     * changeTitleMargin alters the title margin only while this flag is true.
     */
    private var isLogoLoaded = false

    /**
     * Null until setLocalization runs. It is internal so the share lambdas can read
     * share_link_text at share time. Any text built from it earlier gets null for each lookup.
     */
    internal var localizedStrings: Map<String, String>? = null
    /**
     * Assigned by setPost, setOffer or setEvent once an entity with data arrives.
     * onOptionsItemSelected checks isInitialized first, so tapping share before any article has
     * loaded does nothing.
     */
    internal lateinit var shareAction: () -> Unit

    /**
     * Layout inflated by the base fragment; every R.id looked up in this class must exist in it.
     */
    override val layoutId: Int = R.layout.fragment_article_view

    /**
     * Taken from the flavour-specific R, unlike most ids here.
     */
    override val toolbarId: Int = FlavorR.id.toolbar

    /**
     * Re-reads the arguments bundle on every access. The key must match the one written by
     * newInstance, and the value is null when the fragment was created without it.
     */
    private val categoryInfoEntity
        get() = arguments?.getSerializableExtra(
            CategoryInfoEntity::class.java,
            "article_entity"
        )

    // Looks up a child of the fragment's root view
    private fun <T : View> findViewById(id: Int): T = view!!.findViewById(id)

    /**
     * Inside apply, findViewById resolves to the freshly inflated View's own lookup, because
     * apply's receiver is the nearest one. This matters because the fragment's view is not yet
     * assigned during onCreateView.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return super.onCreateView(inflater, container, savedInstanceState).apply {
            // The transition name embeds the uuid's hashCode as a decimal string, so an entity
            // with uuid "x" always gets the name built from "x".hashCode(). A null uuid passes
            // null to the format.
            findViewById<ImageView>(FlavorR.id.backdrop).transitionName = getString(
                R.string.transition_article_image,
                categoryInfoEntity?.uuid?.hashCode()?.toString()
            )
            // Runs after transitionName is set, so the animation starts on a view that already
            // carries its shared-element name.
            executeTransitionAnimation(findViewById(FlavorR.id.backdrop))
        }
    }

    /**
     * The order matters: super must finish first, because the presenter callbacks triggered by
     * loadArticle look views up through view!!.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadArticle()
        // Registers the collapse listener once per created view.
        tuneCollapsedToolbar()
    }

    /**
     * Groups views by typeface role. R.id.title is listed under both headerFont and bodyBoldFont,
     * and the bold call runs second.
     */
    override fun applyFonts() {
        fontsProvider.headerFont.applyToViews(
            findViewById<TextView>(R.id.title)
        )

        fontsProvider.bodyFont.applyToViews(
            findViewById<AppCompatTextView>(R.id.attend_title),
            findViewById<TextView>(R.id.subtitle),
            findViewById<TextView>(R.id.attend_attending)
        )

        fontsProvider.bodyRegularFont.applyToViews(
            findViewById<TextView>(R.id.attend_description),
            findViewById<TextView>(R.id.price),
            findViewById<TextView>(R.id.time),
            findViewById<TextView>(R.id.add_to_calendar),
            findViewById<TextView>(R.id.address_2_line),
            findViewById<TextView>(R.id.open_in_maps),
            findViewById<TextView>(R.id.description),
            findViewById<TextView>(R.id.promotion_title),
            findViewById<TextView>(R.id.attend_cancel)
        )

        // Also styles the action button and the collapsed toolbar title.
        fontsProvider.bodyBoldFont.applyToViews(
            findViewById<TextView>(R.id.title),
            findViewById<TextView>(R.id.date),
            findViewById<TextView>(R.id.address_1_line),
            findViewById<TextView>(R.id.details),
            findViewById<AppCompatButton>(R.id.action_button),
            findViewById<TextView>(R.id.toolbar_title)
        )
    }

    /**
     * Only these views get the default text colour. The price, time and address second line keep
     * their layout colours.
     */
    override fun applyColors() {
        colorsProvider.defaultTextColor.setColorToViews(
            findViewById<TextView>(R.id.toolbar_title),
            findViewById<AppCompatTextView>(R.id.attend_title),
            findViewById<TextView>(R.id.attend_description),
            findViewById<TextView>(R.id.title),
            findViewById<TextView>(R.id.description),
            findViewById<TextView>(R.id.date),
            findViewById<TextView>(R.id.address_1_line),
            findViewById<TextView>(R.id.details),
            findViewById<TextView>(R.id.attend_attending)
        )
    }

    /**
     * This is where the lazy component is first built, so it must run while the fragment is
     * attached.
     */
    override fun injectDependencies() {
        component.inject(this)
    }

    /**
     * Hands this fragment to the base class as the contract view it binds to the presenter.
     */
    override fun getViewForBind(): ArticleViewContract.View = this

    /**
     * Inflates the share menu before the base class adds its own items.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.article_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * The connectivity check comes first, so an offline tap shows the dialog and never invokes
     * shareAction.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.share -> {
                if (!requireContext().hasConnection()) showDialogForNoConnection()
                else if (this::shareAction.isInitialized) shareAction.invoke()
                // The event is reported as handled even when shareAction is not yet set.
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Posts hide the subtitle and pass the post itself to parseLinks, so description link clicks
     * can be tracked against it. When data is null, no view or shareAction is touched.
     */
    override fun setPost(post: PostEntity) {
        with(post) {
            data?.let {
                shareAction = ArticleViewFragmentSetPostInlinedLetLambda1(it, this@ArticleViewFragment)

                // Besides the large title, setTitle also fills the collapsed toolbar title.
                setTitle(it.title)
                loadBackdropImage(it.imageUrl, findViewById(R.id.backdrop))
                findViewById<TextView>(R.id.subtitle).setVisible(false)
                // parseLinks must run before handleDescriptionUrlClicks, because the second call
                // rewrites the URLSpans that the first one produced on the same TextView.
                it.description?.let { text ->
                    parseLinks(text, findViewById(R.id.description), it)

                    findViewById<TextView>(R.id.description).handleDescriptionUrlClicks(
                        ArticleViewFragmentSetPostInlinedLetLambda2(it, this@ArticleViewFragment)
                    )
                }
                // Chooses between deeplink, tracked URL, attachable and attachable-type buttons;
                // see the post overload of setActionButton.
                setActionButton(it)
            }
        }
    }

    /**
     * Offers show the address block but hide the date group, show a claims counter when it is
     * positive, and show the action button only inside the offer's active window. The window check
     * runs as follows: activeAt missing, unparseable or already past, and then expiresAt missing,
     * unparseable or still in the future, shows the button. Example: activeAt in the past and
     * expiresAt in the future gives setActionButton; expiresAt in the past hides the button.
     */
    override fun setOffer(offerResponse: OfferResponseEntity) {
        with(offerResponse) {
            data?.let {
                shareAction = ArticleViewFragmentSetOfferInlinedLetLambda1(it, this@ArticleViewFragment)

                setTitle(it.title)
                findViewById<View>(R.id.date_address_block).setVisible(true)
                findViewById<Group>(R.id.date_group).setVisible(false)
                setLocation(it.formattedAddress, it.directions, it.longitude, it.latitude)
                loadBackdropImage(it.imageUrl, findViewById(R.id.backdrop))
                // A count of zero or a null count leaves promotion_title in its layout state.
                it.numClaims?.let { numClaims ->
                    if (numClaims > 0) {
                        findViewById<TextView>(R.id.promotion_title)?.text =
                            "$numClaims ${localizedStrings?.get("promotionText_have_claimed_this")}"

                        findViewById<TextView>(R.id.promotion_title)?.visibility = View.VISIBLE
                    }
                }
                setHostedBy(it.companyName)
                it.description?.let { text ->
                    parseLinks(text, findViewById(R.id.description))
                }
                // A single reference timestamp is used for both the opening and the expiry
                // comparisons.
                val activeAtDate = Date()
                val openOfferDate = it.activeAt?.let {
                    parseDate(it, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                }
                // before is strict, so an offer opening at exactly this millisecond is treated as
                // not yet open and its button is hidden.
                if (it.activeAt == null || openOfferDate == null || openOfferDate.before(activeAtDate)) {
                    if (it.expiresAt == null) {
                        // Even on this path the button becomes visible only if ctaLabel and ctaUrl
                        // are both non-blank.
                        setActionButton(it.ctaLabel, it.ctaUrl)
                    } else {
                        val expirationOfferDate =
                            parseDate(it.expiresAt, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                        if (expirationOfferDate == null || expirationOfferDate.after(
                                activeAtDate
                            )
                        ) {
                            setActionButton(it.ctaLabel, it.ctaUrl)
                        } else {
                            findViewById<AppCompatButton>(R.id.action_button)?.visibility = View.GONE
                        }
                    }
                } else {
                    findViewById<AppCompatButton>(R.id.action_button)?.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Events fill the date, time and location blocks and choose between the RSVP flow and a plain
     * CTA button. A booking confirmation replaces the action button when userUuid is among the
     * attendants. userUuid is also captured by the share lambda.
     */
    override fun setEvent(event: EventEntity, userUuid: String?) {
        with(event) {
            data?.let {
                shareAction = ArticleViewFragmentSetEventInlinedLetLambda1(it, this@ArticleViewFragment, userUuid)

                // Parses startAt and endAt and wires the add-to-calendar click. It also makes
                // date_address_block visible before setLocation fills it.
                setDateTimeBlock(it.price, it.startAt, it.endAt, it.title, it.description, it.formattedAddress)
                setLocation(it.formattedAddress, it.directions, it.longitude, it.latitude)
                setTitle(it.title)
                loadBackdropImage(it.imageUrl, findViewById(R.id.backdrop))
                it.description?.let { text ->
                    parseLinks(text, findViewById(R.id.description))
                }
                // RSVP handling is used only when there is no CTA URL and rsvpEnabled is exactly
                // true. A null rsvpEnabled falls through to the CTA button.
                if (it.ctaUrl.isNullOrEmpty() && it.rsvpEnabled == true) {
                    showRsvpBottomSheet(it, userUuid)
                } else {
                    // Without a ctaLabel the button reads the localized RSVP text. It still
                    // appears only if ctaUrl is non-blank.
                    setActionButton(it.ctaLabel ?: localizedStrings?.get("eventcart_RSVP"), it.ctaUrl)
                }
                setHostedBy(it.companyName)
                // The counter appears only for two or more attendants; one attendant or an empty
                // list leaves it hidden.
                it.attendants?.size?.let { attendeesCount ->
                    if (attendeesCount > 1) {
                        findViewById<TextView>(R.id.promotion_title)?.text =
                            "$attendeesCount ${localizedStrings?.get("promotionText_people_attending_this")}"

                        findViewById<TextView>(R.id.promotion_title)?.visibility = View.VISIBLE
                    }
                }
                // contains(null) is false unless the list holds a null entry, so a missing
                // userUuid normally takes the else branch.
                if (it.attendants?.contains(userUuid) == true) {
                    // Formats the start as a full weekday name, full month name, two-digit day and
                    // four-digit year in the device locale. It stays null if startAt is missing or
                    // unparseable.
                    val eventDate = it.startAt?.let { date ->
                        parseDate(date, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                    }?.let { date ->
                        val sdf = SimpleDateFormat("EEEE, MMMM dd, yyyy", Locale.getDefault())
                        sdf.format(date)
                    }
                    val time = it.startAt?.let { date ->
                        parseDate(date, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                    }?.let { date ->
                        date.formatUITime()
                    }
                    // Shown after showRsvpBottomSheet may have made the action button visible, so
                    // hiding it below must come after that call.
                    findViewById<AppCompatTextView>(R.id.attend_title)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.attend_description)?.visibility = View.VISIBLE
                    // The string resource receives six arguments and is interpreted as HTML in
                    // legacy mode, so markup in the resource or in the event title is rendered.
                    findViewById<TextView>(R.id.attend_description)?.text = HtmlCompat.fromHtml(
                        requireContext().getString(
                            R.string.article_event_attendance_description,
                            localizedStrings?.get("Your_booking_with"),
                            it.title,
                            localizedStrings?.get("is_confirmed_for"),
                            eventDate,
                            localizedStrings?.get("eventcart_at"),
                            time
                        ),
                        HtmlCompat.FROM_HTML_MODE_LEGACY
                    )
                    findViewById<AppCompatButton>(R.id.action_button)?.visibility = View.GONE
                    findViewById<TextView>(R.id.attend_cancel)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.attend_attending)?.visibility = View.VISIBLE
                } else {
                    // Resets the attendance views explicitly, because a reload after the RSVP
                    // sheet closes can move the user from attending to not attending.
                    findViewById<AppCompatTextView>(R.id.attend_title)?.visibility = View.GONE
                    findViewById<TextView>(R.id.attend_description)?.visibility = View.GONE
                    findViewById<TextView>(R.id.attend_cancel)?.visibility = View.GONE
                    findViewById<TextView>(R.id.attend_attending)?.visibility = View.GONE
                }
            }
        }
    }

    /**
     * The prefix is looked up at call time, so a null map or a missing key inserts the word null
     * through the string template. The subtitle is shown only for a non-blank company name.
     */
    private fun setHostedBy(companyName: String?) {
        findViewById<TextView>(R.id.subtitle).text = "${localizedStrings?.get("Hosted_By")} $companyName"
        findViewById<TextView>(R.id.subtitle).setVisible(!companyName.isNullOrBlank())
    }

    /**
     * Hides both the content container and the bottom action layout while the activity-level
     * progress indicator is shown.
     */
    override fun showLoading() {
        showActivityProgress(true)
        findViewById<ConstraintLayout>(R.id.container)?.visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.action_layout)?.visibility = View.GONE
    }

    /**
     * Restores both layouts to VISIBLE, overriding whatever visibility they had before
     * showLoading.
     */
    override fun hideLoading() {
        showActivityProgress(false)
        findViewById<ConstraintLayout>(R.id.container)?.visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.action_layout)?.visibility = View.VISIBLE
    }

    /**
     * Every key read from localizedStrings anywhere in this class or its share lambdas must be
     * listed here; a key left out reads as null.
     */
    override fun getLocalizationKeys(): List<String> {
        return listOf(
            "service_provider_Proceed_to_Community_Forum",
            "service_provider_Proceed_to_Secondary_Content",
            "service_provider_Proceed_to_Office_Capacity",
            "Hosted_By",
            "promotionText_have_claimed_this",
            "promotionText_people_attending_this",
            "eventcart_RSVP",
            "eventcart_at",
            "Your_booking_with",
            "is_confirmed_for",
            "isAtCapacity",
            "Open_in_maps",
            "Add_to_calendar",
            "share_link_text",
            "notifications_page_pop_up_header_warning",
            "error_warning_no_connection",
            "OK"
        )
    }

    /**
     * Only the calendar and maps labels are refreshed here. Other texts read the map when they are
     * built, so text set before this call keeps its old values.
     */
    override fun setLocalization(texts: Map<String, String>) {
        localizedStrings = texts
        findViewById<TextView>(R.id.add_to_calendar)?.text = texts["Add_to_calendar"]
        findViewById<TextView>(R.id.open_in_maps)?.text = texts["Open_in_maps"]
    }

    /**
     * Reloading after the RSVP sheet closes picks up any attendance change made there.
     */
    override fun onDismiss() {
        loadArticle()
    }

    /**
     * Builds click handlers for five kinds of link in a description. Three prefixed patterns
     * lazily capture the token after tele:, sms: or mailto: up to the next whitespace or the end;
     * group 1 is the token. For example, "tele:123 now" yields "123". Bare e-mail addresses and
     * web URLs use group 0, the whole match. post may be null; offers and events pass none. The
     * text is set first, then the prefixed links, then the unprefixed ones, and finally
     * Linkify.ALL.
     */
    private fun parseLinks(text: String, textView: TextView, post: PostDataEntity? = null) {
        val teleMatcher = Pattern.compile("tele:(.*?)(\$|\\s)").matcher(text)
        val smsMatcher = Pattern.compile("sms:(.*?)(\$|\\s)").matcher(text)
        val mailtoMatcher = Pattern.compile("mailto:(.*?)(\$|\\s)").matcher(text)
        val emailMatcher = Patterns.EMAIL_ADDRESS.matcher(text)
        val webUrlMatcher = Patterns.WEB_URL.matcher(text)
        val linksWithPrefix: MutableList<Pair<Pair<String, String>, View.OnClickListener>> =
            mutableListOf()
        val linksWithoutPrefix: MutableList<Pair<String, View.OnClickListener>> = mutableListOf()
        // Each find resumes after the previous match, so repeated tokens each get their own entry.
        while (teleMatcher.find()) {
            teleMatcher.group(CHECK_EMAIL_POSITION)?.run {
                linksWithPrefix.add(Pair(Pair("tele:", this),
                    ArticleViewFragmentParseLinksInlinedLetLambda1(this, this@ArticleViewFragment, linksWithPrefix, post)))
            }
        }
        while (smsMatcher.find()) {
            smsMatcher.group(CHECK_EMAIL_POSITION)?.run {
                linksWithPrefix.add(Pair(Pair("sms:", this),
                    ArticleViewFragmentParseLinksInlinedLetLambda2(this, this@ArticleViewFragment, linksWithPrefix, post)))
            }
        }
        while (mailtoMatcher.find()) {
            mailtoMatcher.group(CHECK_EMAIL_POSITION)?.run {
                linksWithPrefix.add(Pair(Pair("mailto:", this),
                    ArticleViewFragmentParseLinksInlinedLetLambda3(this, this@ArticleViewFragment, linksWithPrefix, post)))
            }
        }
        // The e-mail handlers launch the mail intent directly, without the presenter's tracking
        // call.
        while (emailMatcher.find()) {
            emailMatcher.group(START_POSITION)?.run {
                linksWithoutPrefix.add(Pair(this,
                    ArticleViewFragmentParseLinksInlinedLetLambda4(this, this@ArticleViewFragment, linksWithoutPrefix)))
            }
        }
        while (webUrlMatcher.find()) {
            webUrlMatcher.group(START_POSITION)?.run {
                // indexOf finds the first occurrence in the text, so a URL repeated later is
                // checked against its first position.
                val emailVerifier = text.indexOf(this)
                // Skip the domain part of an e-mail address
                if (URLUtil.isValidUrl(this) &&
                    (emailVerifier > 1 && text[emailVerifier - 1] != '@' || emailVerifier == START_POSITION)
                ) {
                    linksWithoutPrefix.add(Pair(this,
                        ArticleViewFragmentParseLinksInlinedLetLambda5(
                            this, this@ArticleViewFragment, text, linksWithoutPrefix, post
                        )))
                }
            }
        }
        // Plain text is assigned first so that the link helpers below attach spans to this exact
        // text.
        textView.text = text
        textView.makeLinksWithPrefix(*linksWithPrefix.toTypedArray())
        textView.makeLinksWithoutPrefix(*linksWithoutPrefix.toTypedArray())
        Linkify.addLinks(textView, Linkify.ALL)
    }

    /**
     * Expects a complete URI such as tel:123; the phone click handler adds the tel: scheme. When
     * no activity can dial, nothing happens.
     */
    override fun launchIntentForPhone(number: String) {
        val intent = Intent(Intent.ACTION_DIAL).apply {
            data = Uri.parse(number)
        }
        if (intent.resolveActivity(requireActivity().packageManager) != null) {
            startActivity(intent)
        }
    }

    /**
     * Expects the raw number; the smsto: scheme is added here.
     */
    override fun launchIntentForSms(number: String) {
        val intent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("smsto:$number")
        }
        if (intent.resolveActivity(requireActivity().packageManager) != null) {
            startActivity(intent)
        }
    }

    /**
     * An empty mailto: URI with ACTION_SENDTO limits the chooser to e-mail apps. The address
     * travels in EXTRA_EMAIL as a one-element array.
     */
    override fun launchIntentForEmail(email: String) {
        val intent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:")
            putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
        }
        if (intent.resolveActivity(requireActivity().packageManager) != null) {
            startActivity(intent)
        }
    }

    /**
     * Both dates are parsed once. The calendar listener captures those parsed values, not the raw
     * strings.
     */
    private fun setDateTimeBlock(
        price: String?,
        startAt: String?,
        endAt: String?,
        title: String?,
        description: String?,
        formattedAddress: String?
    ) {
        // Also reveals the address part of the block, which setLocation fills afterwards.
        findViewById<View>(R.id.date_address_block).setVisible(true)
        setPrice(price)
        val startAtDate = parseDate(startAt, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        val endAtDate = parseDate(endAt, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        setDateTime(startAtDate, endAtDate)

        findViewById<TextView>(R.id.add_to_calendar).setOnClickListener {
            startCalendarIntent(startAtDate, endAtDate, title, description, formattedAddress)
        }
    }

    /**
     * Inserts an event that is not all-day and marked busy, with begin and end taken from the
     * parsed dates in epoch milliseconds. The address goes in as the event location.
     */
    private fun startCalendarIntent(
        startAtDate: Date?,
        endAtDate: Date?,
        title: String?,
        description: String?,
        formattedAddress: String?
    ) {
        val intent = Intent(Intent.ACTION_INSERT).apply {
            data = CalendarContract.Events.CONTENT_URI
            putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startAtDate?.time)
            putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endAtDate?.time)
            putExtra(CalendarContract.Events.TITLE, title)
            putExtra(CalendarContract.Events.DESCRIPTION, description)
            putExtra(CalendarContract.Events.EVENT_LOCATION, formattedAddress)
            putExtra(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY)
            putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, false)
        }
        startActivity(intent)
    }

    /**
     * Each address line is shown only when its text is non-blank. Open in maps appears, with a
     * click handler, only when both coordinates are non-null. When the first line is empty, the
     * next visible element is re-anchored to be vertically centred on the location icon with no
     * top margin. Those layout parameter changes persist for later calls on the same view.
     */
    private fun setLocation(
        formattedAddress: String?,
        directions: String?,
        longitude: Double?,
        latitude: Double?
    ) {
        findViewById<TextView>(R.id.address_1_line).text = formattedAddress
        findViewById<TextView>(R.id.address_1_line).setVisible(!formattedAddress.isNullOrBlank())
        findViewById<TextView>(R.id.address_2_line).text = directions
        findViewById<TextView>(R.id.address_2_line).setVisible(!directions.isNullOrBlank())
        val isMapVisible = longitude != null && latitude != null
        if (isMapVisible) {
            findViewById<TextView>(R.id.open_in_maps)
                .setOnClickListener { openMap(formattedAddress, longitude, latitude) }
        }
        findViewById<TextView>(R.id.open_in_maps).setVisible(isMapVisible)

        // Traced: the icon shows when formattedAddress is non-empty, when directions is null, or
        // when the map link is shown.
        findViewById<ImageView>(R.id.location_icon).setVisible(
            (!formattedAddress.isNullOrEmpty()) || directions == null || isMapVisible
        )

        // The first line is hidden in this case, so the second line is centred on the icon instead
        // of sitting below it.
        if (formattedAddress.isNullOrEmpty() && !directions.isNullOrEmpty()) {
            findViewById<TextView>(R.id.address_2_line).layoutParams =
                (findViewById<TextView>(R.id.address_2_line).layoutParams as ConstraintLayout.LayoutParams)
                    .apply {
                        topToBottom = ConstraintLayout.LayoutParams.UNSET
                        topToTop = findViewById<ImageView>(R.id.location_icon).id
                        bottomToBottom = findViewById<ImageView>(R.id.location_icon).id
                        topMargin = START_POSITION
                    }
        } else if (formattedAddress.isNullOrEmpty() && directions != null && directions.isEmpty()) {
            findViewById<TextView>(R.id.open_in_maps).layoutParams =
                (findViewById<TextView>(R.id.open_in_maps).layoutParams as ConstraintLayout.LayoutParams)
                    .apply {
                        topToBottom = ConstraintLayout.LayoutParams.UNSET
                        topToTop = findViewById<ImageView>(R.id.location_icon).id
                        bottomToBottom = findViewById<ImageView>(R.id.location_icon).id
                        topMargin = START_POSITION
                    }
        }
    }

    /**
     * Builds a geo URI with latitude first and longitude second. When an address exists it is
     * appended URL-encoded as the query, so "A B" becomes q=A%20B. The intent is limited to the
     * package named in setPackage, and nothing happens if that app cannot handle it.
     */
    private fun openMap(address: String?, longitude: Double?, latitude: Double?) {
        activity?.packageManager?.let { pm ->
            val addressGeo = Uri.encode(address)
            val uri = if (!address.isNullOrEmpty()) {
                Uri.parse("geo:$latitude,$longitude?q=$addressGeo")
            } else {
                Uri.parse("geo:$latitude,$longitude")
            }
            val intent = Intent(Intent.ACTION_VIEW, uri).apply {
                setPackage("com.google.android.apps.maps")
            }
            if (intent.resolveActivity(pm) != null) {
                startActivity(intent)
            }
        }
    }

    /**
     * When both dates are known, the date line shows one date for a same-day event or dash_format
     * with both dates otherwise. The time line always shows start time, end time and the start's
     * timezone name. If either date is missing, the whole date group is hidden.
     */
    private fun setDateTime(startAtDate: Date?, endAtDate: Date?) {
        if (startAtDate != null && endAtDate != null) {
            findViewById<TextView>(R.id.date).text = if (startAtDate.isSameDay(endAtDate))
                startAtDate.formatUIDate()
            else getString(
                R.string.dash_format,
                startAtDate.formatUIDate(),
                endAtDate.formatUIDate()
            )
            findViewById<TextView>(R.id.time).text = getString(
                R.string.date_format_timezone,
                startAtDate.formatUITime(),
                endAtDate.formatUITime(),
                startAtDate.formatTimezoneName()
            )
        } else findViewById<Group>(R.id.date_group).setVisible(false)
    }

    /**
     * A blank or null price leaves the price view in its layout state; it is never hidden here.
     */
    private fun setPrice(priceText: String?) {
        if (!priceText.isNullOrBlank()) {
            findViewById<TextView>(R.id.price).setVisible(true)
            findViewById<TextView>(R.id.price).text = priceText
        }
    }

    /**
     * Loads only when uuid is present and type is non-blank. Otherwise the presenter is never
     * asked and no setter runs.
     */
    private fun loadArticle() {
        categoryInfoEntity?.run {
            if (uuid != null && !type.isNullOrBlank()) {
                presenter.loadArticle(uuid, type)
            }
        }
    }

    /**
     * The header counts as collapsed only when the absolute offset equals totalScrollRange. For
     * example, with a range of 300, an offset of -300 collapses it and -299 does not. The branch
     * runs on every offset change, so tinting and the title margin are re-applied on each
     * callback.
     */
    private fun tuneCollapsedToolbar() {
        findViewById<AppBarLayout>(R.id.appbar).addOnOffsetChangedListener(
            AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
                if ((abs(verticalOffset) - findViewById<AppBarLayout>(R.id.appbar).totalScrollRange == COLLAPSED_VALUE)) {
                    // Tints with SRC_ATOP using the collapsed-toolbar colour, so icons keep their
                    // shape but take that colour.
                    val filter =
                        BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                            resources.getColor(
                                R.color.collapsed_toolbar_elements,
                                null
                            ),
                            BlendModeCompat.SRC_ATOP
                        )
                    findViewById<Toolbar>(R.id.toolbar).navigationIcon?.colorFilter = filter
                    manageToolbarIconsColor(filter)
                    manageToolbarTitleVisibility(true)
                    changeTitleMargin(true)
                } else {
                    findViewById<Toolbar>(R.id.toolbar).navigationIcon?.clearColorFilter()
                    manageToolbarIconsColor()
                    manageToolbarTitleVisibility(false)
                    changeTitleMargin(false)
                }
                // Runs in both states, because logo scaling depends on the exact percentage, not
                // on the collapsed flag.
                manageLogoVisibility(appBarLayout, verticalOffset)
            }
        )
    }

    /**
     * Enables CHANGING layout transitions on the container for 300 ms before changing the margin,
     * so the title slides rather than jumps. A collapsed header uses the double default margin,
     * and an expanded one uses the margin that leaves room for the logo.
     */
    private fun changeTitleMargin(isCollapsed: Boolean) {
        if (isLogoLoaded) {
            findViewById<ConstraintLayout>(R.id.container).layoutTransition.apply {
                setDuration(TITLE_ANIMATION_DURATION)
                enableTransitionType(LayoutTransition.CHANGING)
            }
            findViewById<TextView>(R.id.title).layoutParams =
                (findViewById<TextView>(R.id.title).layoutParams as ConstraintLayout.LayoutParams)
                    .apply {
                        topMargin = resources
                            .getDimension(
                                if (isCollapsed) R.dimen.default_double_margin
                                else R.dimen.title_with_logo_top_margin
                            )
                            .toInt()
                        findViewById<TextView>(R.id.title).requestLayout()
                    }
        }
    }

    /**
     * The percentage uses integer division. With a range of 400, an offset of -200 gives 50, which
     * hides the logo, and -196 gives 49, which shows it. isLogoHidden makes each animation start
     * only once per crossing.
     */
    private fun manageLogoVisibility(appBarLayout: AppBarLayout, verticalOffset: Int) {
        if (maxScrollSize == COLLAPSED_VALUE) {
            maxScrollSize = appBarLayout.totalScrollRange
        }
        val percentage = abs(verticalOffset) * FULL_PERCENT_VALUE / maxScrollSize
        if (percentage >= PERCENTAGE_TO_SHOW_IMAGE && !isLogoHidden) {
            isLogoHidden = true
            ViewCompat.animate(findViewById<ImageView>(R.id.logo)).scaleY(HIDE_LOGO_VALUE)
                .scaleX(HIDE_LOGO_VALUE).start()
        }
        if (percentage < PERCENTAGE_TO_SHOW_IMAGE && isLogoHidden) {
            isLogoHidden = false
            ViewCompat.animate(findViewById<ImageView>(R.id.logo)).scaleY(SHOW_LOGO_VALUE)
                .scaleX(SHOW_LOGO_VALUE).start()
        }
    }

    /**
     * A non-null filter tints every menu icon, and a null filter clears it. mutate is called
     * before tinting so the drawable stops sharing its state with other users of the same
     * resource.
     */
    private fun manageToolbarIconsColor(filter: ColorFilter? = null) {
        val menu = findViewById<Toolbar>(R.id.toolbar).menu
        for (i in START_POSITION until menu.size())
            menu.getItem(i).icon.apply {
                if (filter != null) {
                    mutate()
                    setColorFilter(filter)
                } else {
                    menu.getItem(i).icon.clearColorFilter()
                }
            }
    }

    private fun manageToolbarTitleVisibility(isVisible: Boolean) {
        findViewById<TextView>(R.id.toolbar_title)?.apply {
            setVisible(isVisible)
        }
    }

    /**
     * Fills both the large title and the collapsed toolbar title, so both show the same text.
     */
    private fun setTitle(titleText: String?) {
        findViewById<TextView>(R.id.title).text = titleText
        findViewById<TextView>(R.id.toolbar_title)?.text = titleText
    }

    /**
     * Does nothing when either the label or the url is blank, leaving the button in its current
     * state. The url is passed through linkForPdf at click time, and the tracking flag and post
     * uuid are forwarded to the presenter.
     */
    private fun setActionButton(
        label: String?,
        url: String?,
        needTracking: Boolean = false,
        postUuid: String? = null,
    ) {
        if (!label.isNullOrBlank() && !url.isNullOrBlank()) {
            fillActionButton(label)
            findViewById<AppCompatButton>(R.id.action_button).setOnClickListener {
                presenter.handleActionClick(url.linkForPdf(), needTracking, postUuid, label)
            }
        }
    }

    /**
     * Hands the whole post to the presenter, so the presenter resolves the deeplink target instead
     * of receiving a url.
     */
    private fun setActionButtonForDeeplink(post: PostDataEntity) {
        if (!post.ctaLabel.isNullOrBlank() && !post.ctaUrl.isNullOrBlank()) {
            fillActionButton(post.ctaLabel)
            findViewById<AppCompatButton>(R.id.action_button).setOnClickListener {
                presenter.handleActionClick(post)
            }
        }
    }

    /**
     * Priority order: a NativeLink or Deeplink attachable type (case-insensitive) wins. Next come
     * a CTA label and URL, tracked with the post uuid. Then an attachable object, labelled with
     * its title or else its name. Last is one of three known attachable types with a localized
     * label. If none applies, the button is left untouched.
     */
    private fun setActionButton(post: PostDataEntity) {
        val ctaLabel = post.ctaLabel
        val ctaUrl = post.ctaUrl
        if (post.attachableType.equals(NativeLink.name, true) || post.attachableType.equals(
                Deeplink.name,
                true
            )
        ) {
            setActionButtonForDeeplink(post)
        } else if (!ctaLabel.isNullOrBlank() && !ctaUrl.isNullOrBlank()) {
            setActionButton(ctaLabel, ctaUrl, true, post.uuid)
        } else {
            post.attachable?.run {
                fillActionButton(title ?: name)
                findViewById<AppCompatButton>(R.id.action_button).setOnClickListener {
                    presenter.handleActionClick(post)
                }
            } ?: run {
                if (shouldAttachableTypeBeHandled(post.attachableType)) {
                    fillActionButton(getAttachableTypeTitle(post.attachableType))
                    findViewById<AppCompatButton>(R.id.action_button).setOnClickListener {
                        presenter.handleActionClick(post)
                    }
                }
            }
        }
    }

    /**
     * Never returns null. A missing map, an unknown type or an absent key all yield an empty
     * string.
     */
    private fun getAttachableTypeTitle(type: String?) =
        localizedStrings?.run {
            (when (type) {
                SecondaryContent.name -> this["service_provider_Proceed_to_Secondary_Content"]
                CommunityForum.name -> this["service_provider_Proceed_to_Community_Forum"]
                OfficeCapacity.name -> this["service_provider_Proceed_to_Office_Capacity"]
                else -> ""
            } ?: "")
        } ?: ""

    /**
     * Matching is exact and case-sensitive, unlike the case-insensitive NativeLink and Deeplink
     * check.
     */
    private fun shouldAttachableTypeBeHandled(type: String?) =
        type == SecondaryContent.name || type == CommunityForum.name || type == OfficeCapacity.name

    /**
     * Applies the primary-colour ripple background and makes the button visible before setting its
     * text.
     */
    private fun fillActionButton(label: String?) {
        findViewById<AppCompatButton>(R.id.action_button).run {
            background = requireContext().getRippleDrawable(primaryColor)
            setVisible(true)
            text = label
        }
    }

    /**
     * Falls back to the image url from the fragment arguments, then expands it through the
     * default_image_url_builder string template. If both urls are null, nothing is loaded and the
     * view keeps its current image.
     */
    private fun loadBackdropImage(imageUrl: String?, imageView: ImageView) {
        ((imageUrl ?: categoryInfoEntity?.imageUrl)?.let {
            getString(R.string.default_image_url_builder, it)
        })?.let {
            imageView.loadImage(
                it,
                placeholderId = R.drawable.loading_image_progress_medium
            )
        }
    }

    /**
     * Configures the RSVP control rather than showing a sheet directly. An attending user gets the
     * cancel text with no background. Others get the action button, which is disabled and labelled
     * isAtCapacity once the attendants reach capacity; for example, 10 of 10 disables it. A null
     * capacity never disables it. Either control opens the RSVP screen through the presenter.
     */
    private fun showRsvpBottomSheet(eventPost: EventPostEntity, userUuid: String?) {
        val isUserAttending: Boolean = eventPost.attendants?.contains(userUuid) == true
        val attendantsSize = eventPost.attendants?.size ?: 0
        val capacitySize = eventPost.capacity ?: 0
        (if (isUserAttending) findViewById<TextView>(R.id.attend_cancel)
        else findViewById<AppCompatButton>(R.id.action_button)).run {
            setVisible(true)
            if (!isUserAttending) {
                background = requireContext().getRippleDrawable(primaryColor)
                text = if (attendantsSize < capacitySize || eventPost.capacity == null) eventPost.ctaLabel
                    ?: localizedStrings?.get("eventcart_RSVP") else {
                    isEnabled = false
                    localizedStrings?.get("isAtCapacity")
                }
            } else background = null
            setOnClickListener { presenter.openRsvpFragment(eventPost, primaryColor) }
        }
    }

    /**
     * Cancelable, with one positive button that only dismisses the dialog. All three texts come
     * from localizedStrings.
     */
    private fun showDialogForNoConnection() {
        AlertDialog.Builder(requireContext())
            .setTitle(localizedStrings?.get("notifications_page_pop_up_header_warning"))
            .setMessage(localizedStrings?.get("error_warning_no_connection"))
            .setPositiveButton(localizedStrings?.get("OK"), ArticleViewFragmentShowDialogForNoConnectionClosure)
            .setCancelable(true)
            .show()
    }

    /**
     * Copies the current text into a SpannableStringBuilder. Each URLSpan is replaced, over the
     * same range, with a span that first calls onClicked and then the original URL behaviour.
     * LinkMovementMethod is required for spans to receive taps.
     */
    private fun TextView.handleDescriptionUrlClicks(onClicked: () -> Unit) {
        with(SpannableStringBuilder.valueOf(this.text)) {
            getSpans(SPAN_QUERY_START_POSITION, this.length, URLSpan::class.java).forEach {
                setSpan(
                    ArticleViewFragmentHandleDescriptionUrlClicksInlinedApplyLambda1(it, this, onClicked),
                    getSpanStart(it),
                    getSpanEnd(it),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )

                // Removing the original span keeps a single handler per link, so a tap cannot fire
                // the URL twice.
                removeSpan(it)
            }

            this@handleDescriptionUrlClicks.text = this
            this@handleDescriptionUrlClicks.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    /**
     * START_POSITION doubles as string index 0, regex group 0 and a zero margin.
     * CHECK_EMAIL_POSITION serves as regex group index 1 for all three prefixed patterns.
     */
    companion object {
        const val START_POSITION = 0
        const val CHECK_EMAIL_POSITION = 1

        private const val SPAN_QUERY_START_POSITION = 0

        private const val COLLAPSED_VALUE = 0
        private const val FULL_PERCENT_VALUE = 100
        private const val HIDE_LOGO_VALUE = 0.0f
        private const val SHOW_LOGO_VALUE = 1.0f
        private const val TITLE_ANIMATION_DURATION = 300L
        private const val PERCENTAGE_TO_SHOW_IMAGE = 50

        /**
         * Stores the entity under the key that categoryInfoEntity reads. A null entity is allowed
         * and results in nothing being loaded.
         */
        fun newInstance(entity: CategoryInfoEntity?): ArticleViewFragment =
            ArticleViewFragment().apply {
                arguments = bundleOf(
                    "article_entity" to entity
                )
            }
    }
}
