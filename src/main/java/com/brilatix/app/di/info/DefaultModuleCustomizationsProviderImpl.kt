package com.brilatix.app.di.info

import android.content.Context
import com.brilatix.R
import com.brilatix.core.di.DefaultModuleCustomizationsProvider
import javax.inject.Inject

/**
 * Reads the app's customization switches from its resources (res/values/data.xml).
 */
class DefaultModuleCustomizationsProviderImpl @Inject constructor(
    private val context: Context
) : DefaultModuleCustomizationsProvider {

    /**
     * Each getter reads its resource again on every access; nothing is cached.
     */
    override val hasCustomSplash: Boolean
        get() = context.resources.getBoolean(R.bool.has_custom_splash)

    /**
     * The resource integer, widened to Long.
     */
    override val getSplashDelay: Long
        get() = context.resources.getInteger(R.integer.splash_delay).toLong()

    override val getCustomSplashGifUrl: String
        get() = context.getString(R.string.custom_splash_gif_url)

    override val hasCustomSignup: Boolean
        get() = context.resources.getBoolean(R.bool.has_custom_signup)

    override val hasCustomToS: Boolean
        get() = context.resources.getBoolean(R.bool.has_custom_tos)

    override val hasCustomDataRequest: Boolean
        get() = context.resources.getBoolean(R.bool.has_custom_data_request)

    override val hasCustomZendeskEmail: Boolean
        get() = context.resources.getBoolean(R.bool.has_custom_zendesk_email)

    override val hasCustomShowZensaRixSecondary: Boolean
        get() = context.resources.getBoolean(R.bool.has_custom_show_zensarix_secondary)

    /**
     * The same string resource that ContactUsFlowListenerImpl uses as the recipient.
     */
    override val getSupportEmail: String
        get() = context.getString(R.string.support_email)
}
