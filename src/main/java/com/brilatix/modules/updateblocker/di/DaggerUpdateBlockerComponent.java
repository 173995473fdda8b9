/*
 * Wires an UpdateBlockerFragment with its presenter and its base-fragment dependencies, all drawn
 * from the application-wide AppComponent. The static factory() hands out the nested Factory, whose
 * create rejects null arguments and keeps both in the component. inject then sets the fragment's
 * fields through BaseFragment_MembersInjector. A new presenter and router are built on every
 * inject call, and the router wraps the fragment given to create, not the one given to inject.
 */
package com.brilatix.modules.updateblocker.di;

import com.brilatix.app.di.AppComponent;
import com.brilatix.core.modules.view.fragments.BaseFragment_MembersInjector;
import com.brilatix.modules.updateblocker.presenter.UpdateBlockerPresenter;
import com.brilatix.modules.updateblocker.router.UpdateBlockerRouter;
import com.brilatix.modules.updateblocker.view.UpdateBlockerFragment;

import dagger.internal.Preconditions;

public final class DaggerUpdateBlockerComponent implements UpdateBlockerComponent {
  private final AppComponent appComponent;

  private final UpdateBlockerFragment fragment;

  private DaggerUpdateBlockerComponent(AppComponent appComponent, UpdateBlockerFragment fragment) {

    this.appComponent = appComponent;
    this.fragment = fragment;
  }

  public static UpdateBlockerComponent.Factory factory() {
    return new Factory();
  }

  /**
   * Uses the stored fragment field. The inject parameter is never passed here.
   */
  private UpdateBlockerRouter updateBlockerRouter() {
    return new UpdateBlockerRouter(fragment);
  }

  private UpdateBlockerPresenter updateBlockerPresenter() {
    // Each AppComponent result is checked for null, so a missing parent value throws a
    // NullPointerException with this message instead of reaching the presenter.
    return new UpdateBlockerPresenter(Preconditions.checkNotNull(appComponent.localizedStringsProvider(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.updateBlockerRepository(), "Cannot return null from a non-@Nullable component method"), updateBlockerRouter());
  }

  @Override
  public void inject(UpdateBlockerFragment fragment) {
    injectUpdateBlockerFragment(fragment);
  }

  private UpdateBlockerFragment injectUpdateBlockerFragment(UpdateBlockerFragment instance) {
    // Every AppComponent accessor is called again on each inject, so reuse of these objects
    // depends only on the parent component's own scoping.
    BaseFragment_MembersInjector.injectPresenter(instance, updateBlockerPresenter());
    BaseFragment_MembersInjector.injectDarklyListener(instance, Preconditions.checkNotNull(appComponent.forceDarklyListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectAppboyListener(instance, Preconditions.checkNotNull(appComponent.appboyListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectPendoListener(instance, Preconditions.checkNotNull(appComponent.pendoListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectPrimaryColorProvider(instance, Preconditions.checkNotNull(appComponent.primaryColorProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectSharedPreferences(instance, Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectFontsProvider(instance, Preconditions.checkNotNull(appComponent.fontsProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectColorsProvider(instance, Preconditions.checkNotNull(appComponent.colorsProvider(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * The component constructor is private, so this Factory is the only way to build one.
   */
  private static final class Factory implements UpdateBlockerComponent.Factory {
    @Override
    public UpdateBlockerComponent create(AppComponent appComponent, UpdateBlockerFragment fragment) {
      // Checking here lets later calls use both fields without further null checks.
      Preconditions.checkNotNull(appComponent);
      Preconditions.checkNotNull(fragment);
      return new DaggerUpdateBlockerComponent(appComponent, fragment);
    }
  }
}
