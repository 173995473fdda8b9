package com.brilatix.modules.splash.di;

import static dagger.internal.Preconditions.checkNotNull;

import com.brilatix.app.di.AppComponent;
import com.brilatix.core.modules.view.fragments.BaseFragment_MembersInjector;
import com.brilatix.modules.splash.contract.SplashContract;
import com.brilatix.modules.splash.presenter.SplashPresenter;
import com.brilatix.modules.splash.router.SplashRouter;
import com.brilatix.modules.splash.router.SplashRouter_Factory;
import com.brilatix.modules.splash.view.SplashFragment;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class DaggerSplashComponent implements SplashComponent {
    /**
     * Parent graph that supplies every app-wide dependency; nothing read from it is cached here,
     * and each accessor result is null-checked where it is used.
     */
    private final AppComponent appComponent;

    private Provider<SplashFragment> fragmentProvider;

    /**
     * Memoized router: the first get() builds one SplashRouter and every later get() on this
     * component returns that same object.
     */
    private Provider<SplashContract.Router> bindRouterProvider;

    private Provider<SplashRouter> splashRouterProvider;

    private DaggerSplashComponent(AppComponent appComponentParam, SplashFragment fragment) {
        this.appComponent = appComponentParam;

        // Must run before any inject call, since splashPresenter reads bindRouterProvider; the
        // constructor is its only caller.
        initialize(appComponentParam, fragment);
    }

    public static SplashComponent.Factory factory() {
        return new Factory();
    }

    private static final class Factory implements SplashComponent.Factory {
        @Override
        public SplashComponent create(AppComponent appComponentParam, SplashFragment fragment) {
            // Fails fast with NullPointerException on a null parent graph or fragment, before any
            // provider is built from them.
            checkNotNull(appComponentParam);
            checkNotNull(fragment);
            return new DaggerSplashComponent(appComponentParam, fragment);
        }
    }

    /**
     * Builds a new presenter on each call; only the router is shared between calls. The parent's
     * accessors are called in the constructor's argument order, and the first one that returns
     * null throws NullPointerException with the given message before the presenter exists.
     */
    private SplashPresenter splashPresenter() {
        return new SplashPresenter(
                bindRouterProvider.get(),
                checkNotNull(appComponent.authRepository(), "Cannot return null from a non-@Nullable component method"),
                checkNotNull(appComponent.themeRepository(), "Cannot return null from a non-@Nullable component method"),
                checkNotNull(appComponent.buildingsPublicRepository(), "Cannot return null from a non-@Nullable component method"),
                checkNotNull(appComponent.traitsRepository(), "Cannot return null from a non-@Nullable component method"),
                checkNotNull(appComponent.homeScreenContentRepository(), "Cannot return null from a non-@Nullable component method"),
                checkNotNull(appComponent.promotedArticleRepository(), "Cannot return null from a non-@Nullable component method"),
                checkNotNull(appComponent.walletRepository(), "Cannot return null from a non-@Nullable component method"),
                checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"),
                checkNotNull(appComponent.userInfoRepository(), "Cannot return null from a non-@Nullable component method"),
                checkNotNull(appComponent.macRepository(), "Cannot return null from a non-@Nullable component method"),
                checkNotNull(appComponent.defaultModuleCustomizationsProvider(), "Cannot return null from a non-@Nullable component method"),
                checkNotNull(appComponent.paymentsRepository(), "Cannot return null from a non-@Nullable component method"),
                checkNotNull(appComponent.rKStorageRepository(), "Cannot return null from a non-@Nullable component method"),
                checkNotNull(appComponent.tokenProvider(), "Cannot return null from a non-@Nullable component method"),
                checkNotNull(appComponent.context(), "Cannot return null from a non-@Nullable component method"),
                checkNotNull(appComponent.whitelabelBaseUrlRepository(), "Cannot return null from a non-@Nullable component method"),
                checkNotNull(appComponent.localizationRepository(), "Cannot return null from a non-@Nullable component method"),
                checkNotNull(appComponent.companiesRepository(), "Cannot return null from a non-@Nullable component method"),
                checkNotNull(appComponent.fontsProvider(), "Cannot return null from a non-@Nullable component method"));
    }

    @SuppressWarnings("unchecked")
    private void initialize(final AppComponent appComponentParam, final SplashFragment fragment) {
        // Always returns the fragment passed to create, tying the router to the fragment this
        // component was made for.
        this.fragmentProvider = InstanceFactory.create(fragment);
        this.splashRouterProvider = SplashRouter_Factory.create(this.fragmentProvider);
        // The raw cast lets the SplashRouter provider serve where the contract's Router type is
        // bound; the method-level unchecked suppression covers this line.
        this.bindRouterProvider = DoubleCheck.provider((Provider) this.splashRouterProvider);
    }

    @Override
    public void inject(SplashFragment fragment) {
        // Fields are set on the argument, but the presenter's router is still built from the
        // fragment given to create, even if a different fragment is passed here.
        injectSplashFragment(fragment);
    }

    private SplashFragment injectSplashFragment(SplashFragment instance) {
        // sharedPreferences and fontsProvider are each read from the parent twice, once for the
        // presenter and once in this method, so the fragment and presenter share them only if the
        // parent returns the same object both times.
        BaseFragment_MembersInjector.injectPresenter(instance, splashPresenter());
        BaseFragment_MembersInjector.injectDarklyListener(instance, checkNotNull(appComponent.forceDarklyListener(), "Cannot return null from a non-@Nullable component method"));
        BaseFragment_MembersInjector.injectAppboyListener(instance, checkNotNull(appComponent.appboyListener(), "Cannot return null from a non-@Nullable component method"));
        BaseFragment_MembersInjector.injectPendoListener(instance, checkNotNull(appComponent.pendoListener(), "Cannot return null from a non-@Nullable component method"));
        BaseFragment_MembersInjector.injectPrimaryColorProvider(instance, checkNotNull(appComponent.primaryColorProvider(), "Cannot return null from a non-@Nullable component method"));
        BaseFragment_MembersInjector.injectSharedPreferences(instance, checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
        BaseFragment_MembersInjector.injectFontsProvider(instance, checkNotNull(appComponent.fontsProvider(), "Cannot return null from a non-@Nullable component method"));
        BaseFragment_MembersInjector.injectColorsProvider(instance, checkNotNull(appComponent.colorsProvider(), "Cannot return null from a non-@Nullable component method"));
        // Returns the same fragment it was given; inject ignores the result.
        return instance;
    }
}
