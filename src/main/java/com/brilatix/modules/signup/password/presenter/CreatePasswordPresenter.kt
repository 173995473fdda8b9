/*
 * Runs the password screen. On view creation it gets localization keys from the view, fetches
 * translated strings and returns them with a flag for whether the given building UUID is in a
 * fixed list. The next action registers the user, stores the token and user id, and then hands the
 * response to the view. goToNextScreen picks the route from the user's confirmed flag.
 */
package com.brilatix.modules.signup.password.presenter

import android.content.Context
import android.content.SharedPreferences
import com.brilatix.R
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.core.utils.extensions.withDefaultProgressObserver
import com.brilatix.entities.signup.SignUpAuthEntity
import com.brilatix.entities.signup.SignUpEntity
import com.brilatix.modules.signup.password.contract.CreatePasswordContract
import com.brilatix.services.AuthRepository
import com.brilatix.utils.tokenprovider.TokenProvider
import timber.log.Timber
import java.util.Locale
import javax.inject.Inject

/**
 * Presenter for the [CreatePasswordFragment]
 */
class CreatePasswordPresenter @Inject constructor(
    private val context: Context,
    private val router: CreatePasswordContract.Router,
    private val authRepository: AuthRepository,
    private val sharedPreferences: SharedPreferences,
    private val tokenProvider: TokenProvider,
    private val localizedStringsProvider: LocalizedStringsProvider
) : CreatePasswordContract.Presenter {

    companion object {
        private val ivanhoeBuildings = arrayOf(
            "6a15238d-e5d0-44bf-9e14-0a65de8853c0",
            "db377f0d-5744-4635-9760-f26802892f5a",
            "4992c7e4-bb28-470d-836b-ff27dfac0b72",
            "98210520-993b-4deb-b35d-0371a7bc36cf",
            "555c8dd5-d721-4b72-8630-3998cb73d133",
            "793391b4-9514-448e-82c8-63f0edfe92cb",
            "8b02129b-2143-49da-b9e2-cb76e63a9691",
            "6fbe5ddd-1431-422a-b310-11e362f11ee1",
            "aeaa7f96-1b8b-4127-b4f6-ffe3b24fbdb0",
            "75417fd9-1e5f-4dbf-b002-bfb7d35380a2"
        )
    }

    /**
     * Set between bindView and unbindView; callbacks reach it through ?. so a result that arrives
     * after unbindView updates nothing.
     */
    private var view: CreatePasswordContract.View? = null

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        // Throws ClassCastException if the bound view does not implement the contract's View.
        this.view = view as CreatePasswordContract.View
    }

    override fun unbindView() {
        this.view = null
    }

    override fun onViewCreated() {
        // The boolean compares an upper-cased constant (default locale) with the concierge
        // module-name resource; with no bound view, keys and UUID are null and nothing loads.
        val localizationKeys = view?.getLocalizationKeys(
            (Locale.getDefault().run { "cedar1200".uppercase(this) }
                    == context.getString(R.string.module_name_concierge))
        )
        loadLocalization(localizationKeys?.first, localizationKeys?.second)
    }

    override fun loadLocalization(keys: List<String>?, buildingUuid: String?) {
        // A null key list skips the fetch; a null or unlisted UUID gives false.
        keys?.let { localizedStringsProvider.getValues(keys) { view?.setLocalization(it, checkIvanhoeBuilding(buildingUuid)) } }
    }

    override fun handleNextClick(signUpEntity: SignUpEntity) {
        // Failures are only logged; the progress observer receives the possibly null view.
        authRepository.register(signUpEntity).withDefaultProgressObserver(view).subscribe({
            // Token and user id are each stored only when present; the id goes into preferences
            // under the user_id resource key via apply, which writes asynchronously.
            it.token?.let { tokenProvider.setToken(it) }
            it.user?.id?.let {
                sharedPreferences.edit().putLong(context.getString(R.string.user_id), it).apply()
            }
            // The full response is passed on even when token or user is missing.
            view?.sendBrazeIdentify(it)
        }, { Timber.e(it) })
    }

    override fun goToNextScreen(signUpAuthEntity: SignUpAuthEntity) {
        when {
            // Only an explicit true goes to the finish screen; a null user or a false or null flag
            // leads to verification.
            signUpAuthEntity.user?.confirmed == true -> router.goToFinishSignUpScreen()
            else -> router.goToVerifyAccountScreen()
        }
    }

    override fun handleUrlClick(url: String, title: String?) {
        router.openUrl(url, title)
    }

    /**
     * Single-argument base overload; it does nothing, and localization uses the two-argument
     * version.
     */
    override fun loadLocalization(keys: List<String>?) {}

    private fun checkIvanhoeBuilding(buildingUuid: String?): Boolean {
        return ivanhoeBuildings.contains(buildingUuid)
    }
}
