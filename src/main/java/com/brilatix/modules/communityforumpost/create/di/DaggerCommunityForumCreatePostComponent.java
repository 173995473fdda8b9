/*
 * Dagger component that fills the injected fields of one create-post fragment, using the app-wide
 * AppComponent plus that fragment. The static factory() returns a Factory whose create()
 * null-checks both inputs and calls the private constructor, which runs initialize() to chain the
 * fragment, the router factory and a caching provider. inject() then gives the fragment a new
 * presenter built on that shared router, and copies listeners, color, font and preference
 * providers out of AppComponent. Each component is bound to the single fragment passed to
 * create().
 */
package com.brilatix.modules.communityforumpost.create.di;

import com.brilatix.app.di.AppComponent;
import com.brilatix.core.modules.view.fragments.BaseFragment_MembersInjector;
import com.brilatix.modules.communityforumpost.create.contract.CommunityForumCreatePostContract;
import com.brilatix.modules.communityforumpost.create.presenter.CommunityForumCreatePostPresenter;
import com.brilatix.modules.communityforumpost.create.router.CommunityForumCreatePostRouter;
import com.brilatix.modules.communityforumpost.create.router.CommunityForumCreatePostRouter_Factory;
import com.brilatix.modules.communityforumpost.create.view.CommunityForumCreatePostFragment;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerCommunityForumCreatePostComponent implements CommunityForumCreatePostComponent {
  // Source of every app-scoped dependency; each one is fetched again from here on every injection
  // rather than stored in this class.
  private final AppComponent appComponent;

  private Provider<CommunityForumCreatePostFragment> fragmentProvider;

  private Provider<CommunityForumCreatePostRouter> communityForumCreatePostRouterProvider;

  // Cached router provider: the first get() builds the router and later calls return that same
  // instance for as long as this component lives.
  private Provider<CommunityForumCreatePostContract.Router> bindRouterProvider;

  private DaggerCommunityForumCreatePostComponent(AppComponent appComponentParam,
      CommunityForumCreatePostFragment fragmentParam) {
    this.appComponent = appComponentParam;
    initialize(appComponentParam, fragmentParam);
  }

  public static CommunityForumCreatePostComponent.Factory factory() {
    return new Factory();
  }

  private CommunityForumCreatePostPresenter communityForumCreatePostPresenter() {
    // Builds a new presenter on every call but reuses the one router from bindRouterProvider; each
    // AppComponent value is null-checked, and a null throws NullPointerException with the quoted
    // message.
    return new CommunityForumCreatePostPresenter(bindRouterProvider.get(), Preconditions.checkNotNull(appComponent.userInfoRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.communityForumRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.localizedStringsProvider(), "Cannot return null from a non-@Nullable component method"));
  }

  @SuppressWarnings("unchecked")
  private void initialize(final AppComponent appComponentParam,
      final CommunityForumCreatePostFragment fragmentParam) {
    // Order matters: the router factory keeps whatever fragmentProvider holds when it is created,
    // so this field must be set first or the factory would hold null.
    this.fragmentProvider = InstanceFactory.create(fragmentParam);
    this.communityForumCreatePostRouterProvider = CommunityForumCreatePostRouter_Factory.create(fragmentProvider);
    // The raw cast is needed because a Provider of the concrete router is not a Provider of the
    // contract's Router under Java's invariant generics; DoubleCheck then yields one router per
    // component.
    this.bindRouterProvider = DoubleCheck.provider((Provider) communityForumCreatePostRouterProvider);
  }

  @Override
  public void inject(CommunityForumCreatePostFragment fragment) {
    injectCommunityForumCreatePostFragment(fragment);
  }

  private CommunityForumCreatePostFragment injectCommunityForumCreatePostFragment(
      CommunityForumCreatePostFragment instance) {
    // The presenter goes in first, then each later step fetches one value from AppComponent; a
    // null there throws NullPointerException, leaving the fields set before it already filled.
    BaseFragment_MembersInjector.injectPresenter(instance, communityForumCreatePostPresenter());
    BaseFragment_MembersInjector.injectDarklyListener(instance, Preconditions.checkNotNull(appComponent.forceDarklyListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectAppboyListener(instance, Preconditions.checkNotNull(appComponent.appboyListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectPendoListener(instance, Preconditions.checkNotNull(appComponent.pendoListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectPrimaryColorProvider(instance, Preconditions.checkNotNull(appComponent.primaryColorProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectSharedPreferences(instance, Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectFontsProvider(instance, Preconditions.checkNotNull(appComponent.fontsProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectColorsProvider(instance, Preconditions.checkNotNull(appComponent.colorsProvider(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private static final class Factory implements CommunityForumCreatePostComponent.Factory {
    @Override
    public CommunityForumCreatePostComponent create(AppComponent appComponent,
        CommunityForumCreatePostFragment fragment) {
      // Rejecting null here keeps InstanceFactory and the later injections from ever receiving a
      // missing app component or fragment.
      Preconditions.checkNotNull(appComponent);
      Preconditions.checkNotNull(fragment);
      return new DaggerCommunityForumCreatePostComponent(appComponent, fragment);
    }
  }
}
