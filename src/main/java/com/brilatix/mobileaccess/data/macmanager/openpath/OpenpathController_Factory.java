/*
 * Creates an OpenpathController from the Application that its single Provider supplies. get()
 * resolves it on each call and delegates to newInstance, which calls the constructor directly.
 */
package com.brilatix.mobileaccess.data.macmanager.openpath;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OpenpathController_Factory implements Factory<OpenpathController> {
  private final Provider<Application> applicationProvider;

  public OpenpathController_Factory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public OpenpathController get() {
    // Nothing is cached here, so each call returns a new controller.
    return newInstance(applicationProvider.get());
  }

  public static OpenpathController_Factory create(Provider<Application> applicationProvider) {
    return new OpenpathController_Factory(applicationProvider);
  }

  public static OpenpathController newInstance(Application application) {
    return new OpenpathController(application);
  }
}
