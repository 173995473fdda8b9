/*
 * Dagger factory that builds a GenericaPresenter on each get(). It takes a GenericaRepository from
 * the injected provider and passes it to the presenter's constructor through newInstance; create
 * wraps a provider in a new factory.
 */
package com.renviren.presenter;

import com.renviren.services.GenericaRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GenericaPresenter_Factory implements Factory<GenericaPresenter> {
  private final Provider<GenericaRepository> genericaRepositoryProvider;

  public GenericaPresenter_Factory(Provider<GenericaRepository> genericaRepositoryProvider) {
    this.genericaRepositoryProvider = genericaRepositoryProvider;
  }

  @Override
  public GenericaPresenter get() {
    // The provider is asked again on every call, and newInstance uses new, so each get() returns a
    // separate presenter.
    return newInstance(genericaRepositoryProvider.get());
  }

  public static GenericaPresenter_Factory create(
      Provider<GenericaRepository> genericaRepositoryProvider) {
    return new GenericaPresenter_Factory(genericaRepositoryProvider);
  }

  public static GenericaPresenter newInstance(GenericaRepository genericaRepository) {
    return new GenericaPresenter(genericaRepository);
  }
}
