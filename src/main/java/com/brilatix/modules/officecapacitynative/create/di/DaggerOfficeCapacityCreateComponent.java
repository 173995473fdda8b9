/*
 * Injects an OfficeCapacityCreateFragment with a presenter and the app-wide helpers from
 * BaseFragment. Unlike DaggerNotificationsSettingsComponent, it keeps the fragment in a field and
 * builds the router and presenter by direct constructor calls, so every inject builds a new router
 * along with a new presenter. Dependencies come from AppComponent accessors, each checked for null
 * before use, and factory().create rejects a null parent or fragment before construction.
 */
package com.brilatix.modules.officecapacitynative.create.di;

import com.brilatix.app.di.AppComponent;
import com.brilatix.core.modules.view.fragments.BaseFragment_MembersInjector;
import com.brilatix.modules.officecapacitynative.create.presenter.OfficeCapacityCreatePresenter;
import com.brilatix.modules.officecapacitynative.create.router.OfficeCapacityCreateRouter;
import com.brilatix.modules.officecapacitynative.create.view.OfficeCapacityCreateFragment;

import dagger.internal.Preconditions;

public final class DaggerOfficeCapacityCreateComponent implements OfficeCapacityCreateComponent {
  private final AppComponent appComponent;

  /**
   * Held directly, with no provider, because only the router needs it and the field is fixed for
   * the component's life.
   */
  private final OfficeCapacityCreateFragment fragment;

  private DaggerOfficeCapacityCreateComponent(AppComponent appComponentParam,
      OfficeCapacityCreateFragment fragmentParam) {
    this.appComponent = appComponentParam;
    this.fragment = fragmentParam;
  }

  public static OfficeCapacityCreateComponent.Factory factory() {
    return new Factory();
  }

  private OfficeCapacityCreateRouter officeCapacityCreateRouter() {
    // Not cached: each presenter gets its own router instance wrapping the same fragment.
    return new OfficeCapacityCreateRouter(fragment);
  }

  private OfficeCapacityCreatePresenter officeCapacityCreatePresenter() {
    // Constructor order is buildings, user info, office capacity, localized strings, then router;
    // each app accessor goes through checkNotNull, so a null from AppComponent throws a
    // NullPointerException here.
    return new OfficeCapacityCreatePresenter(Preconditions.checkNotNull(appComponent.buildingsPublicRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.userInfoRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.officeCapacityRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.localizedStringsProvider(), "Cannot return null from a non-@Nullable component method"), officeCapacityCreateRouter());
  }

  @Override
  public void inject(OfficeCapacityCreateFragment fragment) {
    injectOfficeCapacityCreateFragment(fragment);
  }

  private OfficeCapacityCreateFragment injectOfficeCapacityCreateFragment(
      OfficeCapacityCreateFragment instance) {
    // The presenter is injected first, then the listeners and style helpers; each is fetched from
    // AppComponent at this call, so injecting twice repeats every lookup and builds a second
    // presenter.
    BaseFragment_MembersInjector.injectPresenter(instance, officeCapacityCreatePresenter());
    BaseFragment_MembersInjector.injectDarklyListener(instance, Preconditions.checkNotNull(appComponent.forceDarklyListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectAppboyListener(instance, Preconditions.checkNotNull(appComponent.appboyListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectPendoListener(instance, Preconditions.checkNotNull(appComponent.pendoListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectPrimaryColorProvider(instance, Preconditions.checkNotNull(appComponent.primaryColorProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectSharedPreferences(instance, Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectFontsProvider(instance, Preconditions.checkNotNull(appComponent.fontsProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectColorsProvider(instance, Preconditions.checkNotNull(appComponent.colorsProvider(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private static final class Factory implements OfficeCapacityCreateComponent.Factory {
    @Override
    public OfficeCapacityCreateComponent create(AppComponent appComponentParam,
        OfficeCapacityCreateFragment fragmentParam) {
      // Null checks run before construction so a missing argument fails at create rather than
      // later during injection.
      Preconditions.checkNotNull(appComponentParam);
      Preconditions.checkNotNull(fragmentParam);
      return new DaggerOfficeCapacityCreateComponent(appComponentParam, fragmentParam);
    }
  }
}
