/*
 * Wires one CommunityForumPostProfileFragment with its presenter and base-fragment services. A
 * component is obtained through factory().create, which rejects null arguments. The constructor
 * keeps the app component and runs initialize, which chains a fixed fragment provider into a
 * router factory that is wrapped so the router is built once per component. Each inject call
 * builds a new presenter from that shared router and the app's localized strings. It then sets the
 * presenter and the app component's listeners, preferences, colors and fonts on the fragment
 * through BaseFragment_MembersInjector.
 */
package com.brilatix.modules.communityforumpost.profile.di;

import com.brilatix.app.di.AppComponent;
import com.brilatix.core.modules.view.fragments.BaseFragment_MembersInjector;
import com.brilatix.modules.communityforumpost.profile.contract.CommunityForumPostProfileContract;
import com.brilatix.modules.communityforumpost.profile.presenter.CommunityForumPostProfilePresenter;
import com.brilatix.modules.communityforumpost.profile.router.CommunityForumPostProfileRouter;
import com.brilatix.modules.communityforumpost.profile.router.CommunityForumPostProfileRouter_Factory;
import com.brilatix.modules.communityforumpost.profile.view.CommunityForumPostProfileFragment;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerCommunityForumPostProfileComponent implements CommunityForumPostProfileComponent {
  /**
   * Source of every app-wide dependency; each value is fetched from it at injection time rather
   * than stored in this component.
   */
  private final AppComponent appComponent;

  private Provider<CommunityForumPostProfileFragment> fragmentProvider;

  private Provider<CommunityForumPostProfileRouter> communityForumPostProfileRouterProvider;

  private Provider<CommunityForumPostProfileContract.Router> bindRouterProvider;

  private DaggerCommunityForumPostProfileComponent(AppComponent appComponentParam,
      CommunityForumPostProfileFragment fragmentParam) {
    this.appComponent = appComponentParam;
    initialize(appComponentParam, fragmentParam);
  }

  public static CommunityForumPostProfileComponent.Factory factory() {
    return new Factory();
  }

  /**
   * Not memoized: each call makes a new presenter, while bindRouterProvider returns the same
   * router every time. Two inject calls on one component therefore give two presenters that share
   * one router.
   */
  private CommunityForumPostProfilePresenter communityForumPostProfilePresenter() {
    return new CommunityForumPostProfilePresenter(bindRouterProvider.get(), Preconditions.checkNotNull(appComponent.localizedStringsProvider(), "Cannot return null from a non-@Nullable component method"));
  }

  @SuppressWarnings("unchecked")
  private void initialize(final AppComponent appComponentParam,
      final CommunityForumPostProfileFragment fragmentParam) {
    // Order matters: the router factory reads fragmentProvider and the DoubleCheck wrapper reads
    // the router factory, so each field must be set before the next line uses it.
    this.fragmentProvider = InstanceFactory.create(fragmentParam);
    this.communityForumPostProfileRouterProvider = CommunityForumPostProfileRouter_Factory.create(fragmentProvider);
    // DoubleCheck keeps the first router it builds for the life of this component. The raw cast
    // re-types the provider to the contract interface, which is why the method suppresses
    // unchecked warnings.
    this.bindRouterProvider = DoubleCheck.provider((Provider) communityForumPostProfileRouterProvider);
  }

  /**
   * The router always wraps the fragment given to create; the fragment passed here only receives
   * the injected members.
   */
  @Override
  public void inject(CommunityForumPostProfileFragment fragment) {
    injectCommunityForumPostProfileFragment(fragment);
  }

  private CommunityForumPostProfileFragment injectCommunityForumPostProfileFragment(
      CommunityForumPostProfileFragment instance) {
    // Each app component value is null-checked as it is set. A null throws NullPointerException
    // with the given message and leaves the fragment with only the members set before that line.
    BaseFragment_MembersInjector.injectPresenter(instance, communityForumPostProfilePresenter());
    BaseFragment_MembersInjector.injectDarklyListener(instance, Preconditions.checkNotNull(appComponent.forceDarklyListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectAppboyListener(instance, Preconditions.checkNotNull(appComponent.appboyListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectPendoListener(instance, Preconditions.checkNotNull(appComponent.pendoListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectPrimaryColorProvider(instance, Preconditions.checkNotNull(appComponent.primaryColorProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectSharedPreferences(instance, Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectFontsProvider(instance, Preconditions.checkNotNull(appComponent.fontsProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectColorsProvider(instance, Preconditions.checkNotNull(appComponent.colorsProvider(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private static final class Factory implements CommunityForumPostProfileComponent.Factory {
    @Override
    public CommunityForumPostProfileComponent create(AppComponent appComponent,
        CommunityForumPostProfileFragment fragment) {
      Preconditions.checkNotNull(appComponent);
      Preconditions.checkNotNull(fragment);
      return new DaggerCommunityForumPostProfileComponent(appComponent, fragment);
    }
  }
}
