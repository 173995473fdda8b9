/*
 * Wires a PreferencesFragment with its presenter and the shared base-fragment services taken from
 * an AppComponent. The nested Factory null-checks both arguments and builds the component, which
 * keeps only the AppComponent. inject() builds a new PreferencesPresenter from the app's community
 * forum repository and localized strings. It then sets that presenter and seven more services on
 * the fragment through BaseFragment_MembersInjector. Every value fetched from AppComponent is
 * null-checked, so a null from the parent component fails with a NullPointerException at injection
 * time rather than later.
 */
package com.brilatix.modules.preferences.di;

import com.brilatix.app.di.AppComponent;
import com.brilatix.core.modules.view.fragments.BaseFragment_MembersInjector;
import com.brilatix.modules.preferences.presenter.PreferencesPresenter;
import com.brilatix.modules.preferences.view.PreferencesFragment;

import dagger.internal.Preconditions;

public final class DaggerPreferencesComponent implements PreferencesComponent {
  private final AppComponent appComponent;

  private DaggerPreferencesComponent(AppComponent appComponentParam,
      PreferencesFragment fragmentParam) {
    this.appComponent = appComponentParam;

  }

  public static PreferencesComponent.Factory factory() {
    return new Factory();
  }

  /**
   * Builds a new presenter on each call with no caching. Because inject() calls this each time,
   * injecting the same fragment twice gives it two different presenters in turn.
   */
  private PreferencesPresenter preferencesPresenter() {
    return new PreferencesPresenter(Preconditions.checkNotNull(appComponent.communityForumRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.localizedStringsProvider(), "Cannot return null from a non-@Nullable component method"));
  }

  @Override
  public void inject(PreferencesFragment fragment) {
    injectPreferencesFragment(fragment);
  }

  /**
   * Sets the presenter first, then the seven app-wide services. Each service is fetched from
   * AppComponent at the moment of injection rather than stored in this component. Returns the same
   * instance it was given.
   */
  private PreferencesFragment injectPreferencesFragment(PreferencesFragment instance) {
    BaseFragment_MembersInjector.injectPresenter(instance, preferencesPresenter());
    BaseFragment_MembersInjector.injectDarklyListener(instance, Preconditions.checkNotNull(appComponent.forceDarklyListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectAppboyListener(instance, Preconditions.checkNotNull(appComponent.appboyListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectPendoListener(instance, Preconditions.checkNotNull(appComponent.pendoListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectPrimaryColorProvider(instance, Preconditions.checkNotNull(appComponent.primaryColorProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectSharedPreferences(instance, Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectFontsProvider(instance, Preconditions.checkNotNull(appComponent.fontsProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectColorsProvider(instance, Preconditions.checkNotNull(appComponent.colorsProvider(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private static final class Factory implements PreferencesComponent.Factory {
    @Override
    public PreferencesComponent create(AppComponent appComponent, PreferencesFragment fragment) {
      // Both arguments must be non-null; a null throws here, before any component is built.
      Preconditions.checkNotNull(appComponent);
      Preconditions.checkNotNull(fragment);
      return new DaggerPreferencesComponent(appComponent, fragment);
    }
  }
}
