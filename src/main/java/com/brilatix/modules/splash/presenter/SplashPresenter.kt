/*
 * Runs the splash screen's startup. On a first load it resets the selected building UUID and loads
 * the whitelabel base URL, then loads analytics info and, if asked, the default building's theme;
 * it may also register fixed font families. Later loads go straight to the analytics step. Theme
 * results reach the view through setDefaultThemeWithBuilding, onContentLoaded starts the
 * bottom-logo animation, and handleAnimationEnd opens the main screen through the router.
 */
package com.brilatix.modules.splash.presenter

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat

import com.brilatix.R
import com.brilatix.core.data.repository.Status
import com.brilatix.core.di.DefaultModuleCustomizationsProvider
import com.brilatix.core.services.FontsProvider
import com.brilatix.modules.splash.base.presenter.BaseSplashPresenter
import com.brilatix.modules.splash.contract.SplashContract
import com.brilatix.services.AuthRepository
import com.brilatix.services.BuildingsPublicRepository
import com.brilatix.services.CompaniesRepository
import com.brilatix.services.HomeScreenContentRepository
import com.brilatix.services.LocalizationRepository
import com.brilatix.services.MACRepository
import com.brilatix.services.PaymentsRepository
import com.brilatix.services.PromotedArticleRepository
import com.brilatix.services.RKStorageRepository
import com.brilatix.services.ThemeRepository
import com.brilatix.services.TraitsRepository
import com.brilatix.services.UserInfoRepository
import com.brilatix.services.WalletRepository
import com.brilatix.services.WhitelabelBaseUrlRepository
import com.brilatix.utils.tokenprovider.TokenProvider

import javax.inject.Inject

import timber.log.Timber

/**
 * Dagger builds this through SplashModule's binding. Of the parameters, only
 * whitelabelBaseUrlRepository and fontsProvider become properties directly; fontsProvider is also
 * passed on to the base class.
 */
class SplashPresenter @Inject constructor(
    router: SplashContract.Router,
    authRepository: AuthRepository,
    themeRepository: ThemeRepository,
    buildingsPublicRepository: BuildingsPublicRepository,
    traitsRepository: TraitsRepository,
    homeScreenContentRepository: HomeScreenContentRepository,
    promotedArticleRepository: PromotedArticleRepository,
    walletRepository: WalletRepository,
    sharedPreferences: SharedPreferences,
    userInfoRepository: UserInfoRepository,
    macRepository: MACRepository,
    defaultModuleCustomizationsProvider: DefaultModuleCustomizationsProvider,
    paymentsRepository: PaymentsRepository,
    rkStorageRepository: RKStorageRepository,
    tokenProvider: TokenProvider,
    context: Context,
    private val whitelabelBaseUrlRepository: WhitelabelBaseUrlRepository,
    localizationRepository: LocalizationRepository,
    companiesRepository: CompaniesRepository,
    private val fontsProvider: FontsProvider
) : BaseSplashPresenter<SplashContract.View>(
    router,
    authRepository,
    themeRepository,
    buildingsPublicRepository,
    traitsRepository,
    homeScreenContentRepository,
    promotedArticleRepository,
    walletRepository,
    sharedPreferences,
    userInfoRepository,
    macRepository,
    defaultModuleCustomizationsProvider,
    paymentsRepository,
    rkStorageRepository,
    tokenProvider,
    context,
    localizationRepository,
    companiesRepository,
    fontsProvider
), SplashContract.Presenter {

    // The base class shares its router, repositories and context; the splash router and the
    // customizations provider are kept here with their own types.
    private val splashRouter: SplashContract.Router = router
    private val defaultModuleCustomizationsProvider: DefaultModuleCustomizationsProvider = defaultModuleCustomizationsProvider

    companion object {
        /**
         * Passed unchanged as animDuration to the view's animateBottomLogo in onContentLoaded.
         */
        private const val BOTTOM_LOGO_ANIMATION_DURATION = 1000L
    }

    override fun startLoadInfoForSegmentAnalytics(
        isFirstLoad: Boolean,
        needLoadTheme: Boolean,
        deeplinkParams: String?
    ) {
        // On a first load, the analytics step waits until the reset and base-URL chain ends.
        // Success and error both continue the same way, so a failure is only logged.
        if (isFirstLoad) {
            // andThen subscribes to loadBaseUrl only after the reset succeeds; an error from
            // either goes to the second handler.
            buildingsPublicRepository.resetSelectedBuildingUuid()
                .andThen(whitelabelBaseUrlRepository.loadBaseUrl())
                .subscribe(
                    {
                        loadInfoForSegmentAnalytics(isFirstLoad) {
                            if (needLoadTheme) {
                                loadBackgroundImage()
                            }
                        }
                    },
                    { error: Throwable ->
                        Timber.e(error)
                        loadInfoForSegmentAnalytics(isFirstLoad) {
                            if (needLoadTheme) {
                                loadBackgroundImage()
                            }
                        }
                    }
                )

            // Runs in the same call as the subscribe above and does not depend on its outcome.
            if (shouldSetCustomFontsManually()) {
                fontsProvider.setTitleFontFamily(context.getString(R.string.blacker_pro_font_name))
                fontsProvider.setHeaderFontFamily(context.getString(R.string.montserrat_font_name))

                fontsProvider.setBodyFontFamily(context.getString(R.string.montserrat_font_name))
                // Each body weight is the montserrat_font_name string plus a suffix such as -Light
                // or -Bold.
                fontsProvider.setBodyFontLightFamily(context.getString(R.string.montserrat_font_name) + "-Light")
                fontsProvider.setBodyFontRegularFamily(context.getString(R.string.montserrat_font_name) + "-Regular")
                fontsProvider.setBodyFontBoldFamily(context.getString(R.string.montserrat_font_name) + "-Bold")
                fontsProvider.setBodyFontBlackFamily(context.getString(R.string.montserrat_font_name) + "-Black")
            }
        } else {
            // Later loads skip the reset and URL load but pass the same theme callback.
            loadInfoForSegmentAnalytics(isFirstLoad) {
                if (needLoadTheme) {
                    loadBackgroundImage()
                }
            }
        }
    }

    /**
     * True only when the module_name_gecina string equals "wilson3101", ignoring case, and
     * isCustomFontsExist reports false. Once custom fonts exist, the manual setup is skipped.
     */
    private fun shouldSetCustomFontsManually(): Boolean =
        "wilson3101".equals(
            context.getString(R.string.module_name_gecina),
            true
        )
                && !fontsProvider.isCustomFontsExist()

    /**
     * Loads the default building, then its theme. A missing building uuid becomes an empty string,
     * so loadTheme is still called. Each emission with Status.SUCCESS goes to the view, other
     * statuses are ignored, and any error in the chain falls back to a null theme.
     */
    override fun loadBackgroundImage() {
        buildingsPublicRepository.getDefaultBuilding()
            .flatMapObservable { buildingEntity ->
                themeRepository.loadTheme(buildingEntity.uuid ?: "")
            }
            .subscribe(
                { themeResource ->
                    if (themeResource.status == Status.SUCCESS) {
                        // The primary color is always white, whatever theme was loaded.
                        val primaryColor = ContextCompat.getColor(context, R.color.white)

                        view?.setDefaultThemeWithBuilding(themeResource.data, primaryColor)
                    }
                },
                { error: Throwable ->
                    Timber.e(error, "Unable to load theme")
                    // This is the same white as the success path, so only the theme argument
                    // differs.
                    val defaultColor = ContextCompat.getColor(context, R.color.white)
                    // Fall back to the default theme when the theme could not be loaded
                    view?.setDefaultThemeWithBuilding(null, defaultColor)
                }
            )
    }

    /**
     * The custom splash animation starts only on a first load when the provider reports one. The
     * view's onStartLoaded is called in every case, after any animation start.
     */
    override fun onStartLoaded(isFirstLoad: Boolean) {
        if(defaultModuleCustomizationsProvider.hasCustomSplash && isFirstLoad) {
            view?.startLogoAnimation(defaultModuleCustomizationsProvider.getCustomSplashGifUrl)
        }
        view?.onStartLoaded()
    }

    /**
     * The view gets sharedElements and bundle unchanged, with the fixed duration constant.
     */
    override fun onContentLoaded(sharedElements: Map<View, String>, bundle: Bundle) {

        view?.animateBottomLogo(BOTTOM_LOGO_ANIMATION_DURATION, sharedElements, bundle)
    }

    /**
     * Navigation goes through splashRouter, passing the same map and bundle on to openMain.
     */
    override fun handleAnimationEnd(sharedElements: Map<View, String>, bundle: Bundle) {
        splashRouter.openMain(sharedElements, bundle)
    }


}
