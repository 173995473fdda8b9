/*
 * Drives the profile screen: once a view is bound, onViewCreated loads localization, theme, user
 * info with its company, the default payment card and the default building, and each result is
 * pushed back through the view. onResume reloads only the payment card. A picked image is turned
 * into a base64 JPEG, uploaded, and the returned path is saved as the user's avatar. Logout clears
 * the MAC user and routes to authorization. bindView must come before onViewCreated, since every
 * callback reads the nullable view and does nothing without one.
 */
package com.brilatix.modules.profile.presenter

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.util.Base64
import com.brilatix.core.data.repository.Resource
import com.brilatix.core.data.repository.Status
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.core.utils.extensions.withDefaultProgressObserver
import com.brilatix.entities.company.CompanyEntity
import com.brilatix.entities.payment.PaymentCardEntity
import com.brilatix.entities.userinfo.UpdateUserProfileImageEntity
import com.brilatix.entities.userinfo.UserInfoEntity
import com.brilatix.macmanager.data.MACInterface
import com.brilatix.modules.profile.contract.ProfileContract
import com.brilatix.services.AuthRepository
import com.brilatix.services.BuildingsPublicRepository
import com.brilatix.services.CompaniesRepository
import com.brilatix.services.PaymentsRepository
import com.brilatix.services.ThemeRepository
import com.brilatix.services.UserInfoRepository
import com.brilatix.utils.AddFilesListener
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import java.io.ByteArrayOutputStream
import javax.inject.Inject
import okhttp3.MultipartBody
import timber.log.Timber

class ProfilePresenter @Inject constructor(
    private val context: Context,
    private val router: ProfileContract.Router,
    private val themeRepository: ThemeRepository,
    private val buildingsPublicRepository: BuildingsPublicRepository,
    private val authRepository: AuthRepository,
    private val userInfoRepository: UserInfoRepository,
    private val paymentsRepository: PaymentsRepository,
    private val companiesRepository: CompaniesRepository,
    private val localizationProvider: LocalizedStringsProvider,
    private val macManager: MACInterface
) : ProfileContract.Presenter {

    companion object {
        private const val IMAGE_QUALITY = 100
        private const val IMAGE_BODY_NAME = "base64_image"
    }

    /**
     * Every callback goes through view?, so results that arrive after unbindView are dropped.
     */
    private var view: ProfileContract.View? = null
    /**
     * Only the theme subscription is kept, so loadTheme can cancel an earlier one and unbindView
     * can dispose it.
     */
    private var themeDisposable: Disposable? = null

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        // A view of another type is stored as null, so later callbacks do nothing.
        this.view = view as? ProfileContract.View
    }

    override fun unbindView() {
        this.view = null
        themeDisposable?.dispose()
        themeDisposable = null
    }

    override fun onViewCreated() {
        // Keys are null when no view is bound, and loadLocalization then does nothing.
        loadLocalization(view?.getLocalizationKeys())
        loadTheme()
        loadUserInfo()
        loadPayments()
        loadDefaultBuilding()
    }

    override fun loadLocalization(keys: List<String>?) {
        keys?.let {
            localizationProvider.getValues(keys) {
                view?.setLocalization(it)
            }
        }
    }

    private fun loadTheme() {
        // Disposing first means only one theme stream updates the view at a time.
        themeDisposable?.dispose()
        themeDisposable = buildingsPublicRepository.getDefaultBuilding()
            .flatMapObservable {
                // A building without a uuid passes an empty string.
                themeRepository.loadTheme(it.uuid.orEmpty())
            }.subscribe({ resource ->
                resource.data?.let { theme ->
                    view?.setMeInfo(theme)
                }
            }, {
                Timber.e(it)
            })
    }

    private fun loadUserInfo() {
        // The default building's uuid selects the company list, and zipWith pairs each company
        // emission with the next user info emission that gets past skipWhile.
        buildingsPublicRepository.getDefaultBuilding()
            .flatMapObservable {
                companiesRepository.getAllCompanies(it.uuid.orEmpty())
                    .toObservable()
                    .zipWith(userInfoRepository.loadUserInfo()
                        .skipWhile { it.data == null || it.status == Status.LOADING },
                        BiFunction { companies: List<CompanyEntity>, userInfo: Resource<UserInfoEntity?> ->
                            Pair(companies.find { it.uuid == userInfo.data?.companyUuid }, userInfo.data)
                        })
            }
            .subscribe({
                // The view is not updated when the user data is null.
                view?.setUserInfo(it.second ?: return@subscribe, it.first)
            }, {
                Timber.e(it)
            })
    }

    private fun loadDefaultBuilding() {
        buildingsPublicRepository.getDefaultBuilding().subscribe(
            {
                view?.setDefaultBuilding(it)
            }, {
                Timber.e(it)
            })
    }

    private fun loadPayments() {
        // The default id is paired with the first card list that is neither empty nor loading. The
        // map then picks the matching card: default 7 with card ids 3 and 7 gives card 7, and no
        // match gives null.
        paymentsRepository.getDefaultPaymentId().toObservable()
            .zipWith(
                paymentsRepository.getPaymentCards()
                    .skipWhile { it.data == null || it.status == Status.LOADING },
                BiFunction { defaultPaymentId: Long, payments: Resource<List<PaymentCardEntity>> ->
                    Pair(payments.data, defaultPaymentId)
                })
            .map { it.first?.firstOrNull { card -> card.id == it.second } }
            .subscribe({
                view?.setDefaultPaymentMethod(it)
            }, {
                // On error the view shows no default payment method.
                view?.setDefaultPaymentMethod(null)
                Timber.e(it)
            })
    }

    override fun onResume() {
        // Refreshes the default card on each resume, in addition to the load in onViewCreated.
        loadPayments()
    }

    override fun uploadProfilePicture(uri: Uri?) {
        if (uri == null) return
        // The base64 text goes in a plain form field named by IMAGE_BODY_NAME, not in a file part.
        val multipartProfileImage = MultipartBody.Part
            .createFormData(IMAGE_BODY_NAME, convertToBase64(uri))
        userInfoRepository.uploadProfileImage(multipartProfileImage)
            .flatMap {
                // The uploaded path is then stored on the user profile, and the returned avatarUrl
                // is shown.
                userInfoRepository.updateUserProfileImage(UpdateUserProfileImageEntity(it.path))
            }
            .withDefaultProgressObserver(view)
            .subscribe({
                view?.setProfileImage(it.avatarUrl)
            }, {
                Timber.e(it)
            })
    }

    private fun convertToBase64(selectedImage: Uri): String {
        // The full-size bitmap is decoded through the content resolver on the calling thread.
        val bitmap = MediaStore.Images.Media.getBitmap(context.contentResolver, selectedImage)
        val baos = ByteArrayOutputStream()
        // The image is written as JPEG at quality 100, and Base64.DEFAULT wraps the output with
        // line breaks.
        bitmap.compress(Bitmap.CompressFormat.JPEG, IMAGE_QUALITY, baos)
        val b = baos.toByteArray()
        return Base64.encodeToString(b, Base64.DEFAULT)
    }

    override fun handlePaymentsClick() {
        router.openPayments()
    }

    override fun handleLogoutClick() {
        authRepository.logout()
            .withDefaultProgressObserver(view)
            .subscribe({
                Timber.d("logout succeed")
                // The MAC user is cleared and navigation happens only after logout succeeds; on
                // error the user stays on this screen.
                macManager.clearUser()
                router.openAuthorization()
            }, {
                Timber.e(it, "logout error")
            })
    }

    override fun handleSettingsClick() {
        router.openSettings()
    }

    override fun handleMyBuildingsClick() {
        router.openMyBuildings()
    }

    override fun handleCommunityForumClick() {
        router.openCommunityForum()
    }

    override fun handleUpdatePasswordClick() {
        router.openUpdatePassword()
    }

    override fun handleChangeProfilePhotoClick(listener: AddFilesListener) {
        router.showChangeProfilePhotoDialog(listener)
    }

    override fun handlePhoneClick() {
        router.openPhone()
    }
}
