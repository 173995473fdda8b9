/*
 * Creates OpenSourceLicensesRepositoryImpl instances, each from a context that get() resolves from
 * its provider and passes to the constructor through newInstance. The static newInstance can be
 * used directly when a context is already at hand, and create() wraps a provider into a factory.
 */
package com.brilatix.app.data.opensourcelicenses.repositories;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class OpenSourceLicensesRepositoryImpl_Factory implements Factory<OpenSourceLicensesRepositoryImpl> {
  private final Provider<Context> contextProvider;

  public OpenSourceLicensesRepositoryImpl_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public OpenSourceLicensesRepositoryImpl get() {
    return newInstance(contextProvider.get());
  }

  public static OpenSourceLicensesRepositoryImpl_Factory create(Provider<Context> contextProvider) {
    return new OpenSourceLicensesRepositoryImpl_Factory(contextProvider);
  }

  public static OpenSourceLicensesRepositoryImpl newInstance(Context context) {
    return new OpenSourceLicensesRepositoryImpl(context);
  }
}
