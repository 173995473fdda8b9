/*
 * Supplies CompanyDetailsRouter instances for dependency injection. Each get call reads the
 * fragment from the stored provider and constructs a new router, with no caching. create wraps a
 * fragment provider in this factory, and newInstance builds a router from a fragment the caller
 * already holds.
 */
package com.brilatix.modules.companydetails.router;

import com.brilatix.modules.companydetails.view.CompanyDetailsFragment;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CompanyDetailsRouter_Factory implements Factory<CompanyDetailsRouter> {
  private final Provider<CompanyDetailsFragment> fragmentProvider;

  public CompanyDetailsRouter_Factory(Provider<CompanyDetailsFragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public CompanyDetailsRouter get() {
    return newInstance(fragmentProvider.get());
  }

  public static CompanyDetailsRouter_Factory create(
      Provider<CompanyDetailsFragment> fragmentProvider) {
    return new CompanyDetailsRouter_Factory(fragmentProvider);
  }

  public static CompanyDetailsRouter newInstance(CompanyDetailsFragment fragment) {
    return new CompanyDetailsRouter(fragment);
  }
}
