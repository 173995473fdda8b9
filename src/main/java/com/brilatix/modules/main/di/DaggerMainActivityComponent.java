/*
 * Creates the main activity component through its nested factory, which is the only way to build
 * one because the constructor is private.
 */
package com.brilatix.modules.main.di;

import com.brilatix.app.di.AppComponent;
import com.brilatix.modules.main.view.MainActivity;

import dagger.internal.Preconditions;

public final class DaggerMainActivityComponent implements MainActivityComponent {
  private DaggerMainActivityComponent(AppComponent appComponent, MainActivity mainActivity) {}

  public static MainActivityComponent.Factory factory() {
    return new Factory();
  }

  @Override
  public void inject(MainActivity mainActivity) {}

  private static final class Factory implements MainActivityComponent.Factory {
    @Override
    public MainActivityComponent create(AppComponent appComponent, MainActivity mainActivity) {
      // Both arguments are checked first, so a null component or activity fails with a
      // NullPointerException before any component exists.
      Preconditions.checkNotNull(appComponent);
      Preconditions.checkNotNull(mainActivity);
      return new DaggerMainActivityComponent(appComponent, mainActivity);
    }
  }
}
