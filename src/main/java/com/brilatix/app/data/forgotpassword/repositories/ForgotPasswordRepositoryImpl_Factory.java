/*
 * Builds ForgotPasswordRepositoryImpl for Dagger by resolving the ForgotPasswordApiService
 * provider inside get() and passing the result to newInstance, which calls the constructor.
 * create() only stores the provider, so the service is not requested until the first get().
 */
package com.brilatix.app.data.forgotpassword.repositories;

import com.brilatix.app.data.forgotpassword.services.ForgotPasswordApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ForgotPasswordRepositoryImpl_Factory implements Factory<ForgotPasswordRepositoryImpl> {
  private final Provider<ForgotPasswordApiService> apiServiceProvider;

  public ForgotPasswordRepositoryImpl_Factory(
      Provider<ForgotPasswordApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public ForgotPasswordRepositoryImpl get() {
    return newInstance(apiServiceProvider.get());
  }

  public static ForgotPasswordRepositoryImpl_Factory create(
      Provider<ForgotPasswordApiService> apiServiceProvider) {
    return new ForgotPasswordRepositoryImpl_Factory(apiServiceProvider);
  }

  /**
   * Constructs the repository from an already resolved service. get() also routes through this
   * method.
   */
  public static ForgotPasswordRepositoryImpl newInstance(ForgotPasswordApiService apiService) {
    return new ForgotPasswordRepositoryImpl(apiService);
  }
}
