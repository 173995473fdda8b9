/*
 * Wires up one CommunityForumFragment. The nested Factory checks both arguments and builds the
 * component. The constructor caches a router built around the fragment. Each inject() call then
 * fills the fragment's base-class fields with a new presenter and with values from the parent
 * AppComponent, and every one of those values is null-checked. Shared preferences are requested
 * twice per injection: once for the presenter and once for the fragment's own field.
 */
package com.brilatix.modules.communityforum.di;

import com.brilatix.app.di.AppComponent;
import com.brilatix.core.modules.view.fragments.BaseFragment_MembersInjector;
import com.brilatix.modules.communityforum.contract.CommunityForumContract;
import com.brilatix.modules.communityforum.presenter.CommunityForumPresenter;
import com.brilatix.modules.communityforum.router.CommunityForumRouter;
import com.brilatix.modules.communityforum.router.CommunityForumRouter_Factory;
import com.brilatix.modules.communityforum.view.CommunityForumFragment;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerCommunityForumViewComponent implements CommunityForumViewComponent {
  /**
   * Parent component that supplies the repositories, preferences, localization and listeners; it
   * is queried again on every inject.
   */
  private final AppComponent appComponent;

  /**
   * Always returns the fragment passed to the factory.
   */
  private Provider<CommunityForumFragment> fragmentProvider;

  /**
   * Unscoped: each get() would create a new CommunityForumRouter.
   */
  private Provider<CommunityForumRouter> communityForumRouterProvider;

  /**
   * DoubleCheck caches the first router, so repeated injections through this component reuse it.
   */
  private Provider<CommunityForumContract.Router> bindRouterProvider;

  /**
   * Reachable only via factory(), after create has rejected null arguments.
   */
  private DaggerCommunityForumViewComponent(AppComponent appComponentParam,
      CommunityForumFragment fragmentParam) {
    this.appComponent = appComponentParam;
    initialize(appComponentParam, fragmentParam);
  }

  public static CommunityForumViewComponent.Factory factory() {
    return new Factory();
  }

  /**
   * Builds a new presenter on each call, passing six dependencies in constructor order. A null
   * from any AppComponent accessor throws NullPointerException with the given message before the
   * constructor runs.
   */
  private CommunityForumPresenter communityForumPresenter() {
    return new CommunityForumPresenter(
        bindRouterProvider.get(),
        Preconditions.checkNotNull(appComponent.communityForumRepository(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.buildingsPublicRepository(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.userInfoRepository(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.localizedStringsProvider(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Suppression covers the raw cast that exposes the concrete router provider as
   * Provider<CommunityForumContract.Router>.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final AppComponent appComponentParam,
      final CommunityForumFragment fragmentParam) {
    // Each provider depends on the one before it, so these three assignments must stay in this
    // order.
    this.fragmentProvider = InstanceFactory.create(fragmentParam);
    this.communityForumRouterProvider = CommunityForumRouter_Factory.create(fragmentProvider);
    this.bindRouterProvider = DoubleCheck.provider((Provider) communityForumRouterProvider);
  }

  @Override
  public void inject(CommunityForumFragment fragment) {
    injectCommunityForumFragment(fragment);
  }

  /**
   * The presenter is injected first, which creates the cached router on the first call. If a later
   * accessor throws on null, the fields set before it remain on the fragment.
   */
  private CommunityForumFragment injectCommunityForumFragment(CommunityForumFragment instance) {
    BaseFragment_MembersInjector.injectPresenter(instance, communityForumPresenter());
    BaseFragment_MembersInjector.injectDarklyListener(instance, Preconditions.checkNotNull(appComponent.forceDarklyListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectAppboyListener(instance, Preconditions.checkNotNull(appComponent.appboyListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectPendoListener(instance, Preconditions.checkNotNull(appComponent.pendoListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectPrimaryColorProvider(instance, Preconditions.checkNotNull(appComponent.primaryColorProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectSharedPreferences(instance, Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectFontsProvider(instance, Preconditions.checkNotNull(appComponent.fontsProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectColorsProvider(instance, Preconditions.checkNotNull(appComponent.colorsProvider(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private static final class Factory implements CommunityForumViewComponent.Factory {
    @Override
    public CommunityForumViewComponent create(AppComponent appComponent,
        CommunityForumFragment fragment) {
      // Null arguments fail here with NullPointerException instead of inside the constructor.
      Preconditions.checkNotNull(appComponent);
      Preconditions.checkNotNull(fragment);
      return new DaggerCommunityForumViewComponent(appComponent, fragment);
    }
  }
}
