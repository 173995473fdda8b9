/*
 * Supplies CompanyDetailsPresenter instances for dependency injection from three stored providers.
 * Each get call pulls one value from every provider and passes them to newInstance, which calls
 * the presenter constructor. Nothing is cached, so every call yields a new presenter.
 */
package com.brilatix.modules.companydetails.presenter;

import com.brilatix.core.services.LocalizedStringsProvider;
import com.brilatix.modules.companydetails.contract.CompanyDetailsContract;
import com.brilatix.services.CompaniesRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CompanyDetailsPresenter_Factory implements Factory<CompanyDetailsPresenter> {
  private final Provider<CompaniesRepository> companiesRepositoryProvider;

  private final Provider<CompanyDetailsContract.Router> routerProvider;

  private final Provider<LocalizedStringsProvider> localizationProvider;

  public CompanyDetailsPresenter_Factory(
      Provider<CompaniesRepository> companiesRepositoryProvider,
      Provider<CompanyDetailsContract.Router> routerProvider,
      Provider<LocalizedStringsProvider> localizationProvider) {
    this.companiesRepositoryProvider = companiesRepositoryProvider;
    this.routerProvider = routerProvider;
    this.localizationProvider = localizationProvider;
  }

  @Override
  public CompanyDetailsPresenter get() {
    // This constructor takes the repository first and the router second, unlike the companies
    // presenter, so the argument order here must follow it.
    return newInstance(companiesRepositoryProvider.get(), routerProvider.get(), localizationProvider.get());
  }

  public static CompanyDetailsPresenter_Factory create(
      Provider<CompaniesRepository> companiesRepositoryProvider,
      Provider<CompanyDetailsContract.Router> routerProvider,
      Provider<LocalizedStringsProvider> localizationProvider) {
    return new CompanyDetailsPresenter_Factory(companiesRepositoryProvider, routerProvider, localizationProvider);
  }

  // Builds a presenter from dependencies that are already resolved, without going through
  // providers.
  public static CompanyDetailsPresenter newInstance(CompaniesRepository companiesRepository,
      CompanyDetailsContract.Router router, LocalizedStringsProvider localizedStringsProvider) {
    return new CompanyDetailsPresenter(companiesRepository, router, localizedStringsProvider);
  }
}
