/*
 * Dagger factory producing a CardRouter for the CardFragment the injected provider yields:
 * create() stores the provider, get() resolves it, and newInstance() passes the fragment to the
 * CardRouter constructor.
 */
package com.brilatix.mobileaccess.modules.card.router;

import com.brilatix.mobileaccess.modules.card.view.CardFragment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CardRouter_Factory implements Factory<CardRouter> {
  private final Provider<CardFragment> fragmentProvider;

  public CardRouter_Factory(Provider<CardFragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public CardRouter get() {
    return newInstance(fragmentProvider.get());
  }

  public static CardRouter_Factory create(Provider<CardFragment> fragmentProvider) {
    return new CardRouter_Factory(fragmentProvider);
  }

  public static CardRouter newInstance(CardFragment fragment) {
    return new CardRouter(fragment);
  }
}
