/*
 * Wires a FarmsDialogFragment for one fragment instance, taking shared services from an
 * AppComponent. The static factory() returns a Factory whose create method null-checks both
 * arguments; it is the only way to reach the private constructor. inject builds a fresh router
 * around the stored fragment and a fresh presenter around that router plus three AppComponent
 * services. It then sets the presenter and fonts provider on the fragment.
 */
package com.brilatix.modules.farms.di;

import com.brilatix.app.di.AppComponent;
import com.brilatix.modules.farms.presenter.FarmsDialogPresenter;
import com.brilatix.modules.farms.router.FarmsDialogRouter;
import com.brilatix.modules.farms.view.FarmsDialogFragment;
import com.brilatix.modules.farms.view.FarmsDialogFragment_MembersInjector;

import dagger.internal.Preconditions;

public final class DaggerFarmsDialogComponent implements FarmsDialogComponent {
  private final FarmsDialogFragment fragment;

  private final AppComponent appComponent;

  private DaggerFarmsDialogComponent(AppComponent appComponent,
      FarmsDialogFragment farmsDialogFragmentParam) {
    this.fragment = farmsDialogFragmentParam;
    this.appComponent = appComponent;
  }

  public static FarmsDialogComponent.Factory factory() {
    return new Factory();
  }

  private FarmsDialogRouter farmsDialogRouter() {
    return new FarmsDialogRouter(fragment);
  }

  private FarmsDialogPresenter farmsDialogPresenter() {
    // Each call makes a new router and presenter. An AppComponent method that returns null throws
    // NullPointerException with the given message instead of passing null into the presenter.
    return new FarmsDialogPresenter(farmsDialogRouter(), Preconditions.checkNotNull(appComponent.farmRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.localizedStringsProvider(), "Cannot return null from a non-@Nullable component method"));
  }

  @Override
  public void inject(FarmsDialogFragment fragment) {
    injectFarmsDialogFragment(fragment);
  }

  private FarmsDialogFragment injectFarmsDialogFragment(FarmsDialogFragment instance) {
    // The presenter is set before the fonts provider. The router inside it wraps the fragment
    // given to create, not necessarily the instance passed to inject.
    FarmsDialogFragment_MembersInjector.injectPresenter(instance, farmsDialogPresenter());
    FarmsDialogFragment_MembersInjector.injectFontsProvider(instance, Preconditions.checkNotNull(appComponent.fontsProvider(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private static final class Factory implements FarmsDialogComponent.Factory {
    @Override
    public FarmsDialogComponent create(AppComponent appComponent,
        FarmsDialogFragment farmsDialogFragment) {
      Preconditions.checkNotNull(appComponent);
      Preconditions.checkNotNull(farmsDialogFragment);
      return new DaggerFarmsDialogComponent(appComponent, farmsDialogFragment);
    }
  }
}
