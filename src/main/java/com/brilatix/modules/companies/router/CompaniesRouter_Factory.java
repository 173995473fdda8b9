/*
 * Supplies CompaniesRouter instances for dependency injection. Each get call reads the fragment
 * from the stored provider and passes it to the router constructor; nothing is cached, so every
 * call makes a new router.
 */
package com.brilatix.modules.companies.router;

import com.brilatix.modules.companies.view.CompaniesFragment;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CompaniesRouter_Factory implements Factory<CompaniesRouter> {
  private final Provider<CompaniesFragment> fragmentProvider;

  public CompaniesRouter_Factory(Provider<CompaniesFragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public CompaniesRouter get() {
    return newInstance(fragmentProvider.get());
  }

  public static CompaniesRouter_Factory create(Provider<CompaniesFragment> fragmentProvider) {
    return new CompaniesRouter_Factory(fragmentProvider);
  }

  // Direct construction path for callers that already hold the fragment.
  public static CompaniesRouter newInstance(CompaniesFragment fragment) {
    return new CompaniesRouter(fragment);
  }
}
