/*
 * Drives the sign-up policies screen. After bindView, onViewCreated asks the view for localization
 * keys and an optional building UUID. It fetches the strings through LocalizedStringsProvider and
 * returns them with a flag that is true when the UUID is in a fixed list. Next clicks go to the
 * view's Braze identify call, while navigation and URL opening go to the router. The view
 * reference is nullable and is cleared by unbindView.
 */
package com.brilatix.modules.signup.policies.presenter

import android.content.Context
import com.brilatix.R
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.entities.signup.SignUpEntity
import com.brilatix.modules.signup.policies.contract.PoliciesContract
import java.util.Locale
import javax.inject.Inject

class PoliciesPresenter @Inject constructor(
    private val context: Context,
    private val router: PoliciesContract.Router,
    private val localizedStringsProvider: LocalizedStringsProvider
) : PoliciesContract.Presenter {

    private var view: PoliciesContract.View? = null

    companion object {

        /**
         * The UUIDs that make setLocalization receive true. They are matched by exact,
         * case-sensitive string equality.
         */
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

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        this.view = view as PoliciesContract.View
    }

    override fun unbindView() {
        this.view = null
    }

    override fun onViewCreated() {
        val keysWithUUID = view?.run {
            // The flag is true only when the uppercased literal equals the concierge module-name
            // string resource.
            getLocalizationKeys("sampletower100".uppercase(Locale.getDefault()) == context.getString(R.string.module_name_concierge))
        }
        // When no view is bound, both arguments are null and loadLocalization loads nothing.
        loadLocalization(keysWithUUID?.first, keysWithUUID?.second)
    }

    override fun loadLocalization(keys: List<String>?, buildingUuid: String?) {
        keys?.let {
            // The callback reads view again because the view may have been unbound by the time the
            // strings are delivered.
            localizedStringsProvider.getValues(it) { localization ->
                view?.setLocalization(localization, checkIvanhoeBuilding(buildingUuid))
            }
        }
    }

    override fun loadLocalization(keys: List<String>) {
        // No-op; localization is loaded together with the building UUID.
    }

    override fun handleNextClick(signUpEntity: SignUpEntity) {
        view?.sendBrazeIdentify(signUpEntity)
    }

    override fun goToNextScreen() {
        router.goToFinishSignUpScreen()
    }

    override fun handleUrlClick(url: String, title: String?) {
        router.openUrl(url, title)
    }

    private fun checkIvanhoeBuilding(buildingUuid: String?): Boolean {
        // A null UUID never matches an entry, so it yields false.
        return buildingUuid in ivanhoeBuildings
    }
}
