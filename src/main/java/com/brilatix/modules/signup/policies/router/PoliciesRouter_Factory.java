/*
 * Creates a PoliciesRouter around the fragment its provider yields. DaggerPoliciesComponent passes
 * this factory to DoubleCheck, so there the router is built once per component.
 */
package com.brilatix.modules.signup.policies.router;

import com.brilatix.modules.signup.policies.view.PoliciesFragment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PoliciesRouter_Factory implements Factory<PoliciesRouter> {
  private final Provider<PoliciesFragment> fragmentProvider;

  public PoliciesRouter_Factory(Provider<PoliciesFragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public PoliciesRouter get() {
    // Reads the fragment at call time and produces a new router each time.
    return newInstance(fragmentProvider.get());
  }

  public static PoliciesRouter_Factory create(Provider<PoliciesFragment> fragmentProvider) {
    return new PoliciesRouter_Factory(fragmentProvider);
  }

  public static PoliciesRouter newInstance(PoliciesFragment fragment) {
    return new PoliciesRouter(fragment);
  }
}
