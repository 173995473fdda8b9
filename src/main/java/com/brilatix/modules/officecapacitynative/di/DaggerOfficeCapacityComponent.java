/*
 * Wires an OfficeCapacityFragment. The nested Factory checks that the app component and the
 * fragment are non-null, then stores them in a new component. inject then fills the fragment's
 * base fields. For the presenter, it builds a fresh OfficeCapacityRouter around the stored
 * fragment and a fresh OfficeCapacityPresenter from four app-component dependencies plus that
 * router. Every other field comes straight from the app component. Nothing is cached, so each
 * inject call makes a new presenter and a new router.
 */
package com.brilatix.modules.officecapacitynative.di;

import com.brilatix.app.di.AppComponent;
import com.brilatix.core.modules.view.fragments.BaseFragment_MembersInjector;
import com.brilatix.modules.officecapacitynative.presenter.OfficeCapacityPresenter;
import com.brilatix.modules.officecapacitynative.router.OfficeCapacityRouter;
import com.brilatix.modules.officecapacitynative.view.OfficeCapacityFragment;

import dagger.internal.Preconditions;

public final class DaggerOfficeCapacityComponent implements OfficeCapacityComponent {
  /**
   * This is the fragment given at creation. The router is built around this one, even when inject
   * is passed a different fragment.
   */
  private final OfficeCapacityFragment fragment;

  private final AppComponent appComponent;

  private DaggerOfficeCapacityComponent(AppComponent appComponent,
      OfficeCapacityFragment fragmentParam) {
    this.appComponent = appComponent;
    this.fragment = fragmentParam;



  }

  public static OfficeCapacityComponent.Factory factory() {
    return new Factory();
  }

  /**
   * There is no memoizing here: each call returns a new router, so each presenter gets its own.
   */
  private OfficeCapacityRouter officeCapacityRouter() {
    return new OfficeCapacityRouter(fragment);
  }

  private OfficeCapacityPresenter officeCapacityPresenter() {
    // Each app-component value goes through Preconditions.checkNotNull. If the app component
    // returns null, it throws a NullPointerException with the given message, so a missing binding
    // fails here rather than inside the presenter.
    return new OfficeCapacityPresenter(
        Preconditions.checkNotNull(appComponent.buildingsPublicRepository(), "Cannot return null from a non-@Nullable component method"), 
        Preconditions.checkNotNull(appComponent.userInfoRepository(), "Cannot return null from a non-@Nullable component method"), 
        Preconditions.checkNotNull(appComponent.officeCapacityRepository(), "Cannot return null from a non-@Nullable component method"), 
        Preconditions.checkNotNull(appComponent.localizedStringsProvider(), "Cannot return null from a non-@Nullable component method"), 
        officeCapacityRouter());
  }

  @Override
  public void inject(OfficeCapacityFragment fragment) {
    injectOfficeCapacityFragment(fragment);
  }

  private OfficeCapacityFragment injectOfficeCapacityFragment(OfficeCapacityFragment instance) {
    // The presenter is built and set first. If a later app-component lookup returns null, the
    // exception is thrown after the fragment already holds its presenter.
    BaseFragment_MembersInjector.injectPresenter(instance, officeCapacityPresenter());
    BaseFragment_MembersInjector.injectDarklyListener(instance, Preconditions.checkNotNull(appComponent.forceDarklyListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectAppboyListener(instance, Preconditions.checkNotNull(appComponent.appboyListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectPendoListener(instance, Preconditions.checkNotNull(appComponent.pendoListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectPrimaryColorProvider(instance, Preconditions.checkNotNull(appComponent.primaryColorProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectSharedPreferences(instance, Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectFontsProvider(instance, Preconditions.checkNotNull(appComponent.fontsProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectColorsProvider(instance, Preconditions.checkNotNull(appComponent.colorsProvider(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private static final class Factory implements OfficeCapacityComponent.Factory {
    @Override
    public OfficeCapacityComponent create(AppComponent appComponent,
        OfficeCapacityFragment fragment) {
      // Both arguments are checked before construction, so the fragment and appComponent fields
      // are never null.
      Preconditions.checkNotNull(appComponent);
      Preconditions.checkNotNull(fragment);
      return new DaggerOfficeCapacityComponent(appComponent, fragment);
    }
  }
}
