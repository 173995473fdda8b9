package com.brilatix.modules.profile.view

import android.Manifest
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.brilatix.R
import com.brilatix.app.HqoApplication
import com.brilatix.core.entities.building.BuildingEntity
import com.brilatix.core.modules.view.fragments.BaseToolbarFragment
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.loadImage
import com.brilatix.core.utils.extensions.setColorToViews
import com.brilatix.entities.company.CompanyEntity
import com.brilatix.entities.payment.PaymentCardEntity
import com.brilatix.entities.theme.ThemeEntity
import com.brilatix.entities.userinfo.UserInfoEntity
import com.brilatix.modules.profile.contract.ProfileContract
import com.brilatix.modules.profile.di.DaggerProfileComponent
import com.brilatix.modules.profile.di.ProfileComponent
import com.brilatix.modules.profile.presenter.ProfilePresenter
import com.brilatix.utils.AddFilesListener
import com.brilatix.views.ProfileMenuItemView
import java.io.File
import java.io.FileOutputStream

class ProfileFragment : BaseToolbarFragment<ProfilePresenter, ProfileContract.View>(),
    ProfileContract.View, AddFilesListener {

    companion object {
        private const val CAMERA_PHOTO_FILE = "profile_camera_photo.jpg"
        private const val IMAGE_QUALITY = 100

        fun newInstance() = ProfileFragment()
    }

    /**
     * The toolbar id comes from another module's R class, not this app's R.
     */
    override val toolbarId: Int = com.wilson3101.R.id.toolbar
    override val layoutId = R.layout.fragment_profile

    /**
     * Lazy, so the activity is read at first use. Before attach activity is null and the cast
     * throws.
     */
    private val component: ProfileComponent by lazy {
        DaggerProfileComponent.factory().create((activity?.application as HqoApplication).component, this)
    }

    private var galleryLauncher: ActivityResultLauncher<String>? = null
    private var cameraLauncher: ActivityResultLauncher<Void?>? = null
    private var cameraPermissionLauncher: ActivityResultLauncher<String>? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Launchers must be registered before the fragment is created.
        galleryLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
            uri?.let { presenter.uploadProfilePicture(it) }
        }
        // TakePicturePreview returns a small preview bitmap, not a full-size photo. A cancelled
        // capture gives null and uploads nothing.
        cameraLauncher = registerForActivityResult(ActivityResultContracts.TakePicturePreview()) { bitmap ->
            bitmap?.let { presenter.uploadProfilePicture(saveCameraPhoto(it)) }
        }
        // cameraLauncher is read when the grant callback runs, so it launches the launcher
        // registered just above.
        cameraPermissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestPermission(),
            ProfileFragmentHandleOptionSelectionInlinedLetLambda1<Boolean>(
                context,
                this,
                Manifest.permission.CAMERA,
                { cameraLauncher?.launch(null) },
                context.getString(R.string.profile_camera_permission_denied)
            )
        )
    }

    override fun getViewForBind(): ProfileContract.View = this

    override fun injectDependencies() {
        component.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listeners need the inflated view, so they are set after super.
        setListeners()
    }

    override fun onResume() {
        super.onResume()
        // The presenter is notified on every resume, not only the first.
        presenter.onResume()
    }

    override fun applyFonts() {
        applyToViews(
            fontsProvider.titleFont,
            requireView().findViewById(R.id.profile_name)
        )
        applyToViews(
            fontsProvider.bodyRegularFont,
            requireView().findViewById(R.id.profile_company),
            requireView().findViewById(R.id.profile_email),
            requireView().findViewById(R.id.profile_change_photo),
            requireView().findViewById(R.id.profile_logout)
        )
        // Menu rows get the light font only when the provider has one.
        fontsProvider.bodyLightFont?.let { font -> menuItems().forEach { it.setFontTitle(font) } }
    }

    override fun applyColors() {
        val textColor = colorsProvider.defaultTextColor
        setColorToViews(
            textColor,
            requireView().findViewById(R.id.profile_name),
            requireView().findViewById(R.id.profile_company),
            requireView().findViewById(R.id.profile_email),
            requireView().findViewById(R.id.profile_logout)
        )
        // The change-photo link uses the primary color, unlike the other texts.
        setColorToViews(primaryColor, requireView().findViewById(R.id.profile_change_photo))
        menuItems().forEach { it.setColor(textColor) }
        setBackIconColorId(textColor)
    }

    /**
     * Looked up on every call. requireView throws once the view is gone.
     */
    private fun menuItems(): List<ProfileMenuItemView> = listOf(
        R.id.profile_my_buildings,
        R.id.profile_payments,
        R.id.profile_preferences,
        R.id.profile_update_password,
        R.id.profile_settings
    ).map { requireView().findViewById(it) }

    private fun setListeners() {
        requireView().findViewById<View>(R.id.profile_avatar).setOnClickListener {
            presenter.handleChangeProfilePhotoClick(this)
        }
        requireView().findViewById<View>(R.id.profile_change_photo).setOnClickListener {
            presenter.handleChangeProfilePhotoClick(this)
        }
        requireView().findViewById<View>(R.id.profile_my_buildings).setOnClickListener {
            presenter.handleMyBuildingsClick()
        }
        requireView().findViewById<View>(R.id.profile_payments).setOnClickListener {
            presenter.handlePaymentsClick()
        }
        requireView().findViewById<View>(R.id.profile_preferences).setOnClickListener {
            presenter.handleCommunityForumClick()
        }
        requireView().findViewById<View>(R.id.profile_update_password).setOnClickListener {
            presenter.handleUpdatePasswordClick()
        }
        requireView().findViewById<View>(R.id.profile_settings).setOnClickListener {
            presenter.handleSettingsClick()
        }
        requireView().findViewById<View>(R.id.profile_logout).setOnClickListener {
            presenter.handleLogoutClick()
        }
    }

    /**
     * Permission comes first. The camera starts only from the permission callback.
     */
    override fun onCameraSelected() {
        cameraPermissionLauncher?.launch(Manifest.permission.CAMERA)
    }

    override fun onGallerySelected() {
        // Any image MIME type. A cancelled pick gives null and uploads nothing.
        galleryLauncher?.launch("image/*")
    }

    /**
     * The preview bitmap is written to the cache so the presenter can read it back by uri.
     */
    private fun saveCameraPhoto(bitmap: Bitmap): Uri {
        // A fixed name, so each capture overwrites the previous one in the cache.
        val file = File(requireContext().cacheDir, CAMERA_PHOTO_FILE)
        // 100 is the highest JPEG quality. use closes the stream even if compress throws.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, IMAGE_QUALITY, it) }
        return Uri.fromFile(file)
    }

    override fun setUserInfo(userInfo: UserInfoEntity?, tenantEntity: CompanyEntity?) {
        // Does nothing once the view is destroyed.
        val view = view ?: return
        view.findViewById<TextView>(R.id.profile_name).text =
            listOfNotNull(userInfo?.firstName, userInfo?.lastName).joinToString(" ")
        view.findViewById<TextView>(R.id.profile_email).text = userInfo?.email.orEmpty()
        view.findViewById<TextView>(R.id.profile_company).text = tenantEntity?.name.orEmpty()
        setProfileImage(userInfo?.avatarUrl)
    }

    override fun setProfileImage(presignedUrl: String?) {
        view?.findViewById<ImageView>(R.id.profile_avatar)
            ?.loadImage(presignedUrl, placeholderId = R.drawable.ic_user_avatar_placeholder, isCircle = true)
    }

    override fun setDefaultBuilding(defaultBuilding: BuildingEntity?) {
        view?.findViewById<ProfileMenuItemView>(R.id.profile_my_buildings)
            ?.setDefaultValue(defaultBuilding?.name, applyDefaultFormat = false)
    }

    override fun setMeInfo(meInfo: ThemeEntity) {
        // Falls back to the home header image when the theme has no header image.
        view?.findViewById<ImageView>(R.id.profile_header)
            ?.loadImage(meInfo.headerImageUrl ?: meInfo.homeHeaderImageUrl, fitCenter = false)
    }

    override fun setDefaultPaymentMethod(defaultPaymentMethod: PaymentCardEntity?) {
        view?.findViewById<ProfileMenuItemView>(R.id.profile_payments)?.setDefaultValue(
            defaultPaymentMethod?.cardLastFour?.let { getString(R.string.profile_card_last_four, it) },
            applyDefaultFormat = false
        )
    }

    override fun showLoading() {
        showActivityProgress(true)
    }

    override fun hideLoading() {
        showActivityProgress(false)
    }

    override fun getLocalizationKeys(): List<String> = listOf(
        "Profile",
        "nav_left_Payment",
        "settings_Update_Password",
        "Settings",
        "settings_Logout"
    )

    /**
     * Keys the server lacks keep the texts from the layout.
     */
    override fun setLocalization(texts: Map<String, String>) {
        val view = view ?: return
        texts["nav_left_Payment"]?.let {
            view.findViewById<ProfileMenuItemView>(R.id.profile_payments).findViewById<TextView>(R.id.title).text = it
        }
        texts["settings_Update_Password"]?.let {
            view.findViewById<ProfileMenuItemView>(R.id.profile_update_password).findViewById<TextView>(R.id.title).text = it
        }
        texts["Settings"]?.let {
            view.findViewById<ProfileMenuItemView>(R.id.profile_settings).findViewById<TextView>(R.id.title).text = it
        }
        texts["settings_Logout"]?.let { view.findViewById<TextView>(R.id.profile_logout).text = it }
    }
}
