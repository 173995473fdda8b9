/*
 * Supplies Dagger with EmailRouter objects built from the fragment held in one provider; every get
 * builds a new router, so DaggerEmailComponent wraps this factory in DoubleCheck to keep a single
 * router per component.
 */
package com.brilatix.modules.email.router;

import com.brilatix.modules.email.view.EmailFragment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EmailRouter_Factory implements Factory<EmailRouter> {
  private final Provider<EmailFragment> fragmentProvider;

  public EmailRouter_Factory(Provider<EmailFragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public EmailRouter get() {
    return newInstance(fragmentProvider.get());
  }

  public static EmailRouter_Factory create(Provider<EmailFragment> fragmentProvider) {
    return new EmailRouter_Factory(fragmentProvider);
  }

  public static EmailRouter newInstance(EmailFragment fragment) {
    return new EmailRouter(fragment);
  }
}
