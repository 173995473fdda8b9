/*
 * Wires a ViewAllModuleFragment from the app-wide AppComponent and the fragment passed at
 * creation. Callers obtain a component through factory().create, which rejects null arguments, and
 * then call inject, which builds a fresh presenter and router and writes them, together with the
 * app services, into the fragment's fields. Each app service is read from AppComponent at
 * injection time and checked for null, so a component method that returns null fails with a
 * NullPointerException carrying the fixed message instead of leaving a field empty.
 */
package com.brilatix.modules.viewall.di;

import com.brilatix.app.di.AppComponent;
import com.brilatix.core.modules.view.fragments.BaseFragment_MembersInjector;
import com.brilatix.modules.viewall.presenter.ViewAllModulesPresenter;
import com.brilatix.modules.viewall.router.ViewAllModulesRouter;
import com.brilatix.modules.viewall.view.ViewAllModuleFragment;
import com.brilatix.modules.viewall.view.ViewAllModuleFragment_MembersInjector;

import dagger.internal.Preconditions;

public final class DaggerViewAllModuleComponent implements ViewAllModuleComponent {
  private final AppComponent appComponent;

  /**
   * Fragment given to create; routers are always built from this one, not from the argument passed
   * to inject.
   */
  private final ViewAllModuleFragment fragment;

  private DaggerViewAllModuleComponent(AppComponent appComponent, ViewAllModuleFragment fragment) {
    this.appComponent = appComponent;
    this.fragment = fragment;
  }

  public static ViewAllModuleComponent.Factory factory() {
    return new Factory();
  }

  /**
   * Not cached: each call makes a new router, and one is made for each presenter.
   */
  private ViewAllModulesRouter viewAllModulesRouter() {
    return new ViewAllModulesRouter(fragment);
  }

  private ViewAllModulesPresenter viewAllModulesPresenter() {
    // Arguments follow the presenter constructor order: context, router, buildings, traits, user
    // info, token, shared preferences and strings, with each app service null-checked before use.
    return new ViewAllModulesPresenter(Preconditions.checkNotNull(appComponent.context(), "Cannot return null from a non-@Nullable component method"), viewAllModulesRouter(), Preconditions.checkNotNull(appComponent.buildingsPublicRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.traitsRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.userInfoRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.tokenProvider(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.localizedStringsProvider(), "Cannot return null from a non-@Nullable component method"));
  }

  @Override
  public void inject(ViewAllModuleFragment fragment) {
    injectViewAllModuleFragment(fragment);
  }

  /**
   * Base-class fields are set first, in the same order the standalone members injector uses, and
   * the icons field of this fragment class is set last; sharedPreferences is requested from
   * AppComponent a second time here, separately from the presenter's request, so whether both get
   * the same object depends on AppComponent.
   */
  private ViewAllModuleFragment injectViewAllModuleFragment(ViewAllModuleFragment instance) {
    BaseFragment_MembersInjector.injectPresenter(instance, viewAllModulesPresenter());
    BaseFragment_MembersInjector.injectDarklyListener(instance, Preconditions.checkNotNull(appComponent.forceDarklyListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectAppboyListener(instance, Preconditions.checkNotNull(appComponent.appboyListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectPendoListener(instance, Preconditions.checkNotNull(appComponent.pendoListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectPrimaryColorProvider(instance, Preconditions.checkNotNull(appComponent.primaryColorProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectSharedPreferences(instance, Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectFontsProvider(instance, Preconditions.checkNotNull(appComponent.fontsProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectColorsProvider(instance, Preconditions.checkNotNull(appComponent.colorsProvider(), "Cannot return null from a non-@Nullable component method"));
    ViewAllModuleFragment_MembersInjector.injectGecinaIconsProvider(instance, Preconditions.checkNotNull(appComponent.gecinaIconsProvider(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private static final class Factory implements ViewAllModuleComponent.Factory {
    @Override
    public ViewAllModuleComponent create(AppComponent appComponent,
        ViewAllModuleFragment fragment) {
      // Both checks run before construction, so a null app component or fragment fails here rather
      // than at the first inject.
      Preconditions.checkNotNull(appComponent);
      Preconditions.checkNotNull(fragment);
      return new DaggerViewAllModuleComponent(appComponent, fragment);
    }
  }
}
