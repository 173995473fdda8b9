/*
 * Dagger component that fills in a StopFragment's fields using objects exposed by the
 * application-wide AppComponent. Callers obtain it through factory().create(appComponent,
 * fragment) and then call inject. inject builds a fresh StopPresenter from the app's shuttle
 * repository and strings provider. It hands that presenter to the base fragment's member injector
 * along with listeners and the color, font and preference services. Every value taken from
 * AppComponent is null-checked before use.
 */
package com.brilatix.modules.shuttle.stop.di;

import com.brilatix.app.di.AppComponent;
import com.brilatix.core.modules.view.fragments.BaseFragment_MembersInjector;
import com.brilatix.modules.shuttle.stop.presenter.StopPresenter;
import com.brilatix.modules.shuttle.stop.view.StopFragment;

import dagger.internal.Preconditions;

public final class DaggerStopComponent implements StopComponent {
  private final AppComponent appComponent;

  private DaggerStopComponent(AppComponent appComponent, StopFragment stopFragment) {
    this.appComponent = appComponent;
  }

  public static StopComponent.Factory factory() {
    return new Factory();
  }

  private StopPresenter stopPresenter() {
    // A new presenter is built on each call, so injecting the same fragment twice gives it a
    // different presenter. A null repository or strings provider from AppComponent raises
    // NullPointerException here, before the presenter is constructed.
    return new StopPresenter(Preconditions.checkNotNull(appComponent.shuttleRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.localizedStringsProvider(), "Cannot return null from a non-@Nullable component method"));
  }

  @Override
  public void inject(StopFragment stopFragment) {
    injectStopFragment(stopFragment);
  }

  private StopFragment injectStopFragment(StopFragment instance) {
    // Fields are set one at a time in this order. If an AppComponent method returns null, the
    // resulting NullPointerException stops injection partway, and the fields assigned before it
    // stay assigned.
    BaseFragment_MembersInjector.injectPresenter(instance, stopPresenter());
    BaseFragment_MembersInjector.injectDarklyListener(instance, Preconditions.checkNotNull(appComponent.forceDarklyListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectAppboyListener(instance, Preconditions.checkNotNull(appComponent.appboyListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectPendoListener(instance, Preconditions.checkNotNull(appComponent.pendoListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectPrimaryColorProvider(instance, Preconditions.checkNotNull(appComponent.primaryColorProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectSharedPreferences(instance, Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectFontsProvider(instance, Preconditions.checkNotNull(appComponent.fontsProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectColorsProvider(instance, Preconditions.checkNotNull(appComponent.colorsProvider(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private static final class Factory implements StopComponent.Factory {
    @Override
    public StopComponent create(AppComponent appComponent, StopFragment fragment) {
      Preconditions.checkNotNull(appComponent);
      Preconditions.checkNotNull(fragment);
      return new DaggerStopComponent(appComponent, fragment);
    }
  }
}
