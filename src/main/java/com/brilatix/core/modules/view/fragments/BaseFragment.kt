/*
 * Gives fragments a common base: it inflates a layout, injects dependencies, applies fonts and
 * colors, and hands a view to a presenter. Navigation and system-bar requests are forwarded to the
 * host when it implements FragmentNavigator. On resume it registers three LaunchDarkly flag
 * listeners and reads the same flags at once. Any value that differs from the copy in
 * SharedPreferences is stored and triggers forceSplash. On pause the listeners are removed, and
 * helpers set Braze user identity, start Appboy, Pendo and LaunchDarkly, and release a postponed
 * enter transition.
 */
package com.brilatix.core.modules.view.fragments

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.content.edit
import androidx.fragment.app.Fragment
import com.appboy.Appboy
import com.appboy.enums.NotificationSubscriptionType
import com.brilatix.core.modules.appboylistener.AppboyListener
import com.brilatix.core.modules.forcedarklylistener.ForceDarklyListener
import com.brilatix.core.modules.pendolistener.PendoListener
import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.primarycolorprovider.PrimaryColorProvider
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.ColorsProvider
import com.brilatix.core.services.FontsProvider
import com.launchdarkly.android.FeatureFlagChangeListener
import javax.inject.Inject

/**
 * The presenter is injected as PresenterType, so getViewForBind must return a ViewType that this
 * presenter's bindView accepts.
 */
abstract class BaseFragment<PresenterType : BasePresenter, ViewType : BaseView> : Fragment(), FragmentNavigator {

    @Inject
    lateinit var presenter: PresenterType

    @Inject
    lateinit var primaryColorProvider: PrimaryColorProvider

    @Inject
    lateinit var fontsProvider: FontsProvider

    @Inject
    lateinit var colorsProvider: ColorsProvider

    @Inject
    lateinit var sharedPreferences: SharedPreferences

    @Inject
    lateinit var appboyListener: AppboyListener

    @Inject
    lateinit var darklyListener: ForceDarklyListener

    @Inject
    lateinit var pendoListener: PendoListener

    abstract fun getViewForBind(): ViewType
    abstract val layoutId: Int
    abstract fun applyColors()
    abstract fun applyFonts()
    abstract fun injectDependencies()

    private var fragmentNavigator: FragmentNavigator? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement FragmentNavigator leaves this null, so every forwarding
        // method below does nothing and isActivityProgressShown returns false.
        fragmentNavigator = context as? FragmentNavigator
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(layoutId, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Injection must run first, because applyFonts, applyColors and the presenter read
        // lateinit fields that throw if they are still unset.
        injectDependencies()
        applyFonts()
        applyColors()
        // bindView runs before presenter.onViewCreated, so the presenter already holds its view
        // when it starts work.
        presenter.bindView(getViewForBind())
        presenter.onViewCreated()
    }

    override fun onResume() {
        super.onResume()
        darklyListener.getLaunchDarkly(this)?.let { launchDarkly ->
            launchDarkly.unregisterFeatureFlagListener("MAINTENANCE_MODE", maintenanceFlagListener)
            launchDarkly.registerFeatureFlagListener("MAINTENANCE_MODE", maintenanceFlagListener)
            launchDarkly.unregisterFeatureFlagListener("UPDATE-BLOCKER", updateBlockerFlagListener)
            launchDarkly.registerFeatureFlagListener("UPDATE-BLOCKER", updateBlockerFlagListener)
            launchDarkly.unregisterFeatureFlagListener("SEND_ACCESS_ANALYTICS_TO_HELIX", sendLogsToHelixFlagListener)
            launchDarkly.registerFeatureFlagListener("SEND_ACCESS_ANALYTICS_TO_HELIX", sendLogsToHelixFlagListener)
        }

        // force to check the feature flag
        darklyListener.getLaunchDarkly(this)?.boolVariation("MAINTENANCE_MODE", false)?.let {
            // This reads the current value directly, so a change made while the fragment was
            // paused still updates preferences here. A value equal to the stored one has no
            // effect.
            checkMaintenanceFlag(it)
        }

        darklyListener.getLaunchDarkly(this)?.boolVariation("UPDATE-BLOCKER", false)?.let {
            checkUpdateBlockerFlag(it)
        }

        darklyListener.getLaunchDarkly(this)?.boolVariation("SEND_ACCESS_ANALYTICS_TO_HELIX", false)?.let {
            checkSendLogsToHelixFlag(it)
        }
    }

    override fun onPause() {
        super.onPause()
        // This pairs with the registration in onResume, so flag changes are only handled while the
        // fragment is resumed.
        darklyListener.getLaunchDarkly(this)?.unregisterFeatureFlagListener("MAINTENANCE_MODE", maintenanceFlagListener)
        darklyListener.getLaunchDarkly(this)?.unregisterFeatureFlagListener("UPDATE-BLOCKER", updateBlockerFlagListener)
        darklyListener.getLaunchDarkly(this)?.unregisterFeatureFlagListener("SEND_ACCESS_ANALYTICS_TO_HELIX", sendLogsToHelixFlagListener)
    }

    override fun navigateToFragment(fragment: Fragment, sharedElements: Map<View, String>, addToBackStack: Boolean) {
        fragmentNavigator?.navigateToFragment(fragment, sharedElements, addToBackStack)
    }

    override fun showActivityProgress(show: Boolean, consumer: Any?) {
        fragmentNavigator?.showActivityProgress(show, consumer)
    }

    override fun isActivityProgressShown(): Boolean {
        return fragmentNavigator?.isActivityProgressShown() ?: false
    }

    override fun setDarkSystemBar(isDark: Boolean) {
        fragmentNavigator?.setDarkSystemBar(isDark)
    }

    override fun setStatusBarColor(statusBarColor: Int) {
        fragmentNavigator?.setStatusBarColor(statusBarColor)
    }

    /**
     * No super call and no writes here, so outState gets nothing from this class unless a subclass
     * overrides it again.
     */
    override fun onSaveInstanceState(outState: Bundle) {}

    override fun onDestroy() {
        super.onDestroy()
        // Destruction can happen before onViewCreated has run injectDependencies, and this check
        // avoids touching an unset lateinit presenter.
        if (::presenter.isInitialized) {
            presenter.unbindView()
        }
    }

    //region Primary Color
    fun getPrimaryColor(): Int = primaryColorProvider.getPrimaryColor(sharedPreferences, requireContext())

    /**
     * This is recomputed from the provider and preferences on each read. The JvmName stops the
     * getter clashing on the JVM with getPrimaryColor().
     */
    val primaryColor: Int
        @JvmName("primaryColor") get() = getPrimaryColor()
    //endregion

    //region appboy
    protected fun initAppboy() {
        // Type arguments are erased at runtime, so this cast to the BasePresenter/BaseView form is
        // not checked.
        appboyListener.initAppboy(this as BaseFragment<BasePresenter, BaseView>)
    }
    
    //region pendo
    protected fun initPendo(userUuid: String?, visitorData: Map<String, Any?>, accountData: Map<String, Any?>) {
        pendoListener.initPendo(this as BaseFragment<BasePresenter, BaseView>, userUuid, visitorData, accountData)
    }

    //region braze
    protected fun sendBrazeIdentify(userUuid: String, userFirstName: String?, userLastName: String?, userEmail: String?, map: Map<String, Any?>) {
        val appboy = Appboy.getInstance(context)
        // The user is switched first, so the name, email and attributes below apply to the user
        // for userUuid.
        appboy.changeUser(userUuid)
        appboy.currentUser?.setFirstName(userFirstName)
        appboy.currentUser?.setLastName(userLastName)
        appboy.currentUser?.setEmail(userEmail)
        val entries: Iterator<Map.Entry<String, Any?>> = map.entries.iterator()
        while (entries.hasNext()) {
            val (key, value) = entries.next()
            // Only the listed types are sent, and anything else, including null, is skipped. For
            // example, {"age" to 30, "tags" to arrayOf("a"), "x" to null} sets an int attribute
            // and a string array, and ignores x.
            when (value) {
                is Int -> appboy.currentUser?.setCustomUserAttribute(key, value)
                is Long -> appboy.currentUser?.setCustomUserAttribute(key, value)
                is String -> appboy.currentUser?.setCustomUserAttribute(key, value)
                is Double -> appboy.currentUser?.setCustomUserAttribute(key, value)
                is Float -> appboy.currentUser?.setCustomUserAttribute(key, value)
                is Boolean -> appboy.currentUser?.setCustomUserAttribute(key, value)
                is Array<*> -> if (value.isArrayOf<String>()) {
                    // isArrayOf checks the runtime component type, so an Array<Any> holding
                    // strings is skipped rather than sent.
                    appboy.currentUser?.setCustomAttributeArray(key, value as Array<String>)
                }
            }
        }
    }

    protected fun sendRegisterBrazeIdentify(userUuid: String, userFirstName: String?, userLastName: String?, userEmail: String?, emailSubscriptionEnabled: Boolean?) {
        val appboy = Appboy.getInstance(context)
        appboy.changeUser(userUuid)
        appboy.currentUser?.setFirstName(userFirstName)
        appboy.currentUser?.setLastName(userLastName)
        appboy.currentUser?.setEmail(userEmail)
        emailSubscriptionEnabled?.let {
            // A null value leaves the subscription untouched; true maps to OPTED_IN and false to
            // UNSUBSCRIBED.
            appboy.currentUser?.setEmailNotificationSubscriptionType(if (it) NotificationSubscriptionType.OPTED_IN else NotificationSubscriptionType.UNSUBSCRIBED)
        }
    }
    //endregion

    //region LaunchDarkly
    protected fun startLaunchDarkly(userId: String, selectedBuildingUuid: String, primaryBuildingUuid: String, email: String, mobileKey: String) {
        darklyListener.startLaunchDarkly(this, userId, selectedBuildingUuid, primaryBuildingUuid, email, mobileKey)
    }

    /**
     * Changes that arrive while the fragment is not resumed are dropped here. onResume later reads
     * the flag again, so those changes are not lost.
     */
    private val maintenanceFlagListener = FeatureFlagChangeListener { featureFlagKey ->
        // get boolean flag variation value. If null is returned the flag doesn't exist
        val isEnabled = darklyListener.getLaunchDarkly(this)
            ?.boolVariation(featureFlagKey, false)
        if (isResumed)
            isEnabled?.let { checkMaintenanceFlag(it) }
    }

    private fun checkMaintenanceFlag(value: Boolean) {
        // A key absent from preferences reads as false. If stored is false and the flag is true,
        // true is written and forceSplash runs once; a later true reading changes nothing.
        val currentState = sharedPreferences.getBoolean("MAINTENANCE_MODE", false)
        if (value != currentState) {
            sharedPreferences.edit {
                putBoolean("MAINTENANCE_MODE", value)
            }
            darklyListener.forceSplash(this)
        }
    }

    /**
     * Works like maintenanceFlagListener but for the update blocker key.
     */
    private val updateBlockerFlagListener = FeatureFlagChangeListener { featureFlagKey ->
        // get boolean flag variation value. If null is returned the flag doesn't exist
        val isEnabled = darklyListener.getLaunchDarkly(this)
            ?.boolVariation(featureFlagKey, false)
        if (isResumed)
            isEnabled?.let { checkUpdateBlockerFlag(it) }
    }

    private fun checkUpdateBlockerFlag(value: Boolean) {
        // Same compare, store and forceSplash rule as checkMaintenanceFlag, kept under its own
        // preference key.
        val currentState = sharedPreferences.getBoolean("UPDATE-BLOCKER", false)
        if (value != currentState) {
            sharedPreferences.edit {
                putBoolean("UPDATE-BLOCKER", value)
            }
            darklyListener.forceSplash(this)
        }
    }

    /**
     * Works like maintenanceFlagListener but for the analytics key.
     */
    private val sendLogsToHelixFlagListener = FeatureFlagChangeListener { featureFlagKey ->
        // get boolean flag variation value. If null is returned the flag doesn't exist
        val isEnabled = darklyListener.getLaunchDarkly(this)
            ?.boolVariation(featureFlagKey, false)
        if (isResumed)
            isEnabled?.let { checkSendLogsToHelixFlag(it) }
    }

    private fun checkSendLogsToHelixFlag(value: Boolean) {
        // Any change of this flag, in either direction, also forces the splash, exactly as the
        // other two flags do.
        val currentState = sharedPreferences.getBoolean("SEND_ACCESS_ANALYTICS_TO_HELIX", false)
        if (value != currentState) {
            sharedPreferences.edit {
                putBoolean("SEND_ACCESS_ANALYTICS_TO_HELIX", value)
            }
            darklyListener.forceSplash(this)
        }
    }

    protected fun checkSsoSignInFlag(): Boolean? {
        // Returns null when no LaunchDarkly instance exists, otherwise the live flag value with
        // false as fallback. Nothing is cached or stored.
        return darklyListener.getLaunchDarkly(this)
            ?.boolVariation("enable_SSO_flow", false)
    }
    //endregion

    protected fun executeTransitionAnimation(sharedView: View) {
        // The listener removes itself on the first pre-draw, so the postponed transition starts
        // once, after sharedView has been laid out. Returning true lets that frame draw.
        sharedView.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                sharedView.viewTreeObserver
                    .removeOnPreDrawListener(this)
                // requireActivity throws if the fragment is no longer attached when the pre-draw
                // arrives.
                requireActivity().startPostponedEnterTransition()
                return true
            }
        })
    }
}
