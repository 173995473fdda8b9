/*
 * The fragment shows the splash screen and fills its background and logo, either from bitmaps
 * passed in its arguments or from a background saved in internal storage. It then passes its flags
 * to the presenter. The presenter calls back into the view methods: onStartLoaded sends the
 * current background and the shared-element views, setDefaultThemeWithBuilding fills in images
 * from a theme, startLogoAnimation plays a GIF, and animateBottomLogo fades in the logo before
 * handing control back. Every background goes through setSplashBackground, which also saves it for
 * later launches.
 */
package com.brilatix.modules.splash.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.brilatix.R
import com.brilatix.app.HqoApplication
import com.brilatix.core.utils.extensions.getBitmapFromInternalStorage
import com.brilatix.core.utils.extensions.loadImageAsBitmap
import com.brilatix.core.utils.extensions.runNotEmpty
import com.brilatix.core.utils.extensions.saveBitmapToInternalStorage
import com.brilatix.core.utils.extensions.setVisible
import com.brilatix.entities.theme.ThemeEntity
import com.brilatix.modules.splash.base.view.BaseSplashFragment
import com.brilatix.modules.splash.contract.SplashContract
import com.brilatix.modules.splash.di.DaggerSplashComponent
import com.brilatix.modules.splash.di.SplashComponent
import com.brilatix.modules.splash.presenter.SplashPresenter
import com.brilatix.utils.themeprovider.ThemeProviderFactory

class SplashFragment : BaseSplashFragment<SplashPresenter, SplashContract.View>(), SplashContract.View {

    /**
     * The component is built on first access, so the fragment must already be attached to an
     * activity whose application is an HqoApplication, or the cast fails.
     */
    private val component by lazy {
        DaggerSplashComponent.factory().create(
            (activity?.application as HqoApplication).component,
            this
        )
    }

    /**
     * Holds the background currently shown and is sent to the presenter in onStartLoaded; it stays
     * null if no background was found.
     */
    private var backgroundBitmap: Bitmap? = null
    private var isFirstLoad: Boolean = false
    /**
     * Set only by checkSavedImage, meaning the arguments gave no usable background; it is passed
     * to the presenter as is.
     */
    private var needLoadTheme: Boolean = false
    private var deeplinkParams: String? = null

    companion object {
        fun newInstance(): SplashFragment {
            return SplashFragment()
        }

        const val FIRST_LOAD = "isFirstLoad"
        /**
         * One loop makes the GIF play once, so its end callback can then hide the GIF layout.
         */
        private const val LOOP_COUNT = 1
    }

    override val layoutId get(): Int {
        return R.layout.fragment_splash
    }

    override fun injectDependencies() {
        return component.inject(this)
    }

    override fun getViewForBind(): SplashContract.View {
        return this
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // There are three ways to fall back to the saved background: no arguments, no background
        // bitmap under the key, or no background ImageView.
        arguments?.let {
            it.getParcelable<Bitmap>("backroundBitmap")?.let { backgroundBitmap ->
                view.findViewById<ImageView>(R.id.splash_bg_image)?.let { imageView ->
                    setSplashBackground(imageView, backgroundBitmap)
                } ?: run { checkSavedImage(view) }
            } ?: run { checkSavedImage(view) }

            it.getParcelable<Bitmap>("logoBitmap")?.let { bitmap ->
                requireView().findViewById<ImageView>(R.id.splash_bottom_logo)?.setImageBitmap(bitmap)
            }

            // A missing key counts as not a first load.
            isFirstLoad = it.getBoolean(FIRST_LOAD, false)
            deeplinkParams = arguments?.getString("deeplink_params")
        } ?: run { checkSavedImage(view) }

        // Clearing the arguments means a later onViewCreated on this instance finds no bitmaps and
        // falls back to the stored background.
        arguments?.clear()

        presenter.startLoadInfoForSegmentAnalytics(isFirstLoad, needLoadTheme, deeplinkParams)
    }

    /**
     * Pairs the logo and background views with the transition names from resources, so the next
     * screen can animate them as shared elements.
     */
    override fun onStartLoaded() {
        val mapOfSharedElements = mapOf<View, String>(
            requireView().findViewById<ImageView>(R.id.splash_bottom_logo) to getString(R.string.transition_app_logo),
            requireView().findViewById<ImageView>(R.id.splash_bg_image) to getString(R.string.transition_screen_background)
        )

        presenter.loadContent(backgroundBitmap, mapOfSharedElements, deeplinkParams)
    }

    /**
     * A null imageView still updates the field and the saved file, so the background persists even
     * when it cannot be shown.
     */
    internal fun setSplashBackground(imageView: ImageView?, bitmap: Bitmap) {
        imageView?.setImageBitmap(bitmap)
        backgroundBitmap = bitmap
        saveBitmapToInternalStorage(requireContext(), bitmap, BACKGROUND_IMAGE_FILE_NAME)
    }

    /**
     * The flag is raised even when no file is found; in that case the background and
     * backgroundBitmap stay unset.
     */
    private fun checkSavedImage(view: View?) {
        needLoadTheme = true
        getBitmapFromInternalStorage(requireContext(), BACKGROUND_IMAGE_FILE_NAME)?.let {
            view?.findViewById<ImageView>(R.id.splash_bg_image)?.let { imageView ->
                setSplashBackground(imageView, it)
            }
        }
    }

    /**
     * The header URL is formatted into the URL-builder string resource before loading, and a load
     * error leaves the current background unchanged.
     */
    override fun setDefaultThemeWithBuilding(theme: ThemeEntity?, primaryColor: Int) {
        theme?.let { themeEntity ->

            // Load the header image when a URL is set, otherwise fall back to the bundled default
            themeEntity.homeHeaderImageUrl?.runNotEmpty { url ->
                loadImageAsBitmap(
                    requireContext(),
                    resources.getString(R.string.default_image_url_builder, url),
                    doOnError = {},
                    doOnResult = { bitmap ->
                        // The image may arrive after splash has handed over to the next screen.
                        view?.let { setSplashBackground(it.findViewById(R.id.splash_bg_image), bitmap) }
                    }
                )
            } ?: let {
                // Set default header image
                val defaultBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_default_app_bg)
                // requireView is used here because this branch runs synchronously while the view
                // exists, unlike the async callbacks above.
                setSplashBackground(requireView().findViewById(R.id.splash_bg_image), defaultBitmap)
            }

            // The logo comes from the theme provider callback, which may also arrive late.
            ThemeProviderFactory(requireContext(), themeEntity).getLogoBitmap {
                view?.findViewById<ImageView>(R.id.splash_bottom_logo)?.setImageBitmap(it)
            }
        } ?: let {
            // In case there is no theme at all, set default image anyway
            val defaultBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_default_app_bg)
            setSplashBackground(requireView().findViewById(R.id.splash_bg_image), defaultBitmap)
        }
    }

    /**
     * Hides the progress bar, fades the logo alpha from 0 to 1 over animDuration, and returns
     * sharedElements and bundle to the presenter when the fade ends.
     */
    override fun animateBottomLogo(animDuration: Long, sharedElements: Map<View, String>, bundle: Bundle) {
        requireView().findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.GONE
        val logoAlfaAnim = ObjectAnimator.ofFloat(requireView().findViewById<ImageView>(R.id.splash_bottom_logo), "alpha", 0f, 1f).apply {
            duration = animDuration
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    // The logo becomes visible only as the fade begins, so it starts from alpha 0
                    // instead of popping in.
                    requireView().findViewById<ImageView>(R.id.splash_bottom_logo).setVisible(true)
                }

                override fun onAnimationEnd(animation: Animator) {
                    presenter.handleAnimationEnd(sharedElements, bundle)
                }
            })
        }

        logoAlfaAnim.start()
    }

    /**
     * Shows the GIF container and loads the animated logo from logoUrl into the logo ImageView
     * through Glide.
     */
    override fun startLogoAnimation(logoUrl: String?) {
        requireView().findViewById<ConstraintLayout>(R.id.gif_layout)?.visibility = View.VISIBLE

        Glide.with(requireActivity())
            .asGif()
            .load(logoUrl)
            .addListener(object : RequestListener<GifDrawable> {
                override fun onResourceReady(
                    resource: GifDrawable?,
                    model: Any?,
                    target: Target<GifDrawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {

                    // resource may be null here, so the loop count and callback are both applied
                    // through safe calls.
                    resource?.setLoopCount(LOOP_COUNT)

                    resource?.registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {
                        override fun onAnimationEnd(drawable: Drawable?) {
                            // The safe call on view matters because the GIF can finish after the
                            // fragment's view is destroyed.
                            view?.findViewById<ConstraintLayout>(R.id.gif_layout)?.visibility = View.GONE
                            super.onAnimationEnd(drawable)
                        }

                    })
                    // Returning false lets Glide go on and set the GIF into the target ImageView.
                    return false
                }

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<GifDrawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning true marks the failure as handled, so Glide does not pass it on to
                    // the target.
                    return true
                }
            })
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(requireView().findViewById<ImageView>(R.id.logo))
    }
}
