/*
 * Drives the payment-card screen: it loads cards with the default card id, changes the default,
 * deletes cards and opens an add-card page, reporting results to the bound view. The view is held
 * only between bindView and unbindView, and every call on it is null-safe, so results that arrive
 * after unbinding are dropped. Each action subscribes to repository streams and logs failures with
 * Timber instead of showing them. Adding a card pairs the default building with loaded user info
 * to fill a script template for the router.
 */
package com.brilatix.modules.payment.presenter

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.brilatix.R
import com.brilatix.core.data.repository.Resource
import com.brilatix.core.data.repository.Status
import com.brilatix.core.entities.building.BuildingEntity
import com.brilatix.core.entities.localization.Language
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.core.utils.extensions.withDefaultProgressObserver
import com.brilatix.entities.payment.PaymentCardEntity
import com.brilatix.entities.userinfo.UserInfoEntity
import com.brilatix.modules.payment.contract.PaymentsContract
import com.brilatix.services.BuildingsPublicRepository
import com.brilatix.services.PaymentsRepository
import com.brilatix.services.UserInfoRepository
import com.brilatix.utils.tokenprovider.TokenProvider
import io.reactivex.functions.BiFunction
import timber.log.Timber
import java.util.Locale
import javax.inject.Inject

class PaymentsPresenter @Inject constructor(
    private val router: PaymentsContract.Router,
    private val paymentsRepository: PaymentsRepository,
    private val context: Context,
    private val userInfoRepository: UserInfoRepository,
    private val buildingsPublicRepository: BuildingsPublicRepository,
    private val tokenProvider: TokenProvider,
    private val sharedPreferences: SharedPreferences,
    private val localizationProvider: LocalizedStringsProvider
) : PaymentsContract.Presenter {
    /**
     * Nullable because async callbacks may finish after unbindView.
     */
    private var view: PaymentsContract.View? = null

    /**
     * Template arguments follow its placeholder order: escaped first and last names, token,
     * building uuid, organization id, user id, language. For example, the name O"Neil becomes
     * O\"Neil.
     */
    override fun addNewPayment() {
        // Zip pairs items in order, so the building is paired with the first user info that has
        // data and is not loading; user data is therefore non-null when paired.
        buildingsPublicRepository.getDefaultBuilding()
            .toObservable()
            .zipWith(
                userInfoRepository.loadUserInfo().skipWhile { it.data == null || it.status == Status.LOADING },
                BiFunction<BuildingEntity, Resource<UserInfoEntity?>, Pair<BuildingEntity, UserInfoEntity?>> { defaultBuilding, userInfo ->
                    Pair(defaultBuilding, userInfo.data)
                })
            .subscribe({ pair ->
                router.addNewPayment(
                    context.getString(R.string.add_payment_url),
                    context.getString(R.string.add_card_screen_add_new_card),
                    context.getString(
                        R.string.add_payment_script,
                        // the names go into quoted script strings: escaped as string literal contents
                        Gson().toJson(pair.second?.firstName).removeSurrounding("\""),
                        Gson().toJson(pair.second?.lastName).removeSurrounding("\""),
                        tokenProvider.getToken(),
                        pair.first.uuid,
                        // organization id
                        "ORGANIZATION_ID",
                        pair.second?.id,
                        getDeviceLanguage()
                    )
                )
            }, Timber::e)
    }

    override fun deletePayment(id: Long) {
        // On success the view is told which id was removed; on failure the error is only logged
        // and the view is not notified.
        paymentsRepository.deletePaymentCard(id)
            .withDefaultProgressObserver(view)
            .subscribe(
                {
                    view?.onPaymentDeleted(id)
                },
                {
                    Timber.e(it)
                }
            )
    }

    override fun loadPayments() {
        // Pairs the stored default id with the first card list that has data and is not loading,
        // e.g. id 7 with cards [A, B] gives setPayments([A, B], 7).
        paymentsRepository.getDefaultPaymentId()
            .toObservable()
            .zipWith(
                paymentsRepository.getPaymentCards().skipWhile { it.data == null || it.status == Status.LOADING },
                BiFunction<Long, Resource<List<PaymentCardEntity>>, Pair<List<PaymentCardEntity>?, Long>> { defaultPaymentId, paymentCards ->
                    Pair(paymentCards.data, defaultPaymentId)
                })
            .subscribe(
                {
                    // The elvis keeps the argument non-null by falling back to an empty list.
                    view?.setPayments(it.first ?: listOf(), it.second)
                },
                {
                    Timber.e(it)
                }
            )
    }

    override fun setDefaultPayment(id: Long) {
        // The view hears of the new default only after the repository confirms it; failures are
        // logged without notifying the view.
        paymentsRepository.updateDefaultPaymentId(id)
            .subscribe({
                view?.onPaymentSelected(id)
            }, {
                Timber.e(it)
            })
    }

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        // The bound view must implement PaymentsContract.View, or this cast throws
        // ClassCastException.
        this.view = view as PaymentsContract.View
    }

    override fun unbindView() {
        this.view = null
    }

    override fun onViewCreated() {
        // With no view bound, keys are null and nothing is requested.
        loadLocalization(view?.getLocalizationKeys())
    }

    override fun loadLocalization(keys: List<String>?) {
        // Strings arrive through a callback and go to whichever view is bound when it runs.
        keys?.let { localizationProvider.getValues(it) { strings ->
            view?.setLocalization(strings)
        } }
    }

    // Saved app language, or the device locale when none is saved
    private fun getDeviceLanguage(): String {
        val savedLangString = sharedPreferences.getString("selected_language", null)
        return savedLangString?.let {
            // Malformed stored JSON makes fromJson throw; a null result or null code falls back to
            // the device locale tag, such as en-US.
            val savedLang = Gson().fromJson(it, Language::class.java)
            savedLang?.languageCode
        } ?: Locale.getDefault().toLanguageTag()
    }
}
