/*
 * Dagger component for the post-details screen: it combines a single CommunityForumPostFragment
 * with AppComponent's shared services to fill that fragment's base-class fields. Building goes
 * Factory.create(), then the private constructor, then initialize(), which chains an
 * InstanceFactory holding the fragment into the router factory and then a DoubleCheck cache. Each
 * inject() call builds a fresh CommunityForumPostPresenter with the cached router and sets seven
 * more fields from AppComponent through BaseFragment_MembersInjector.
 */
package com.brilatix.modules.communityforumpost.details.di;

import com.brilatix.app.di.AppComponent;
import com.brilatix.core.modules.view.fragments.BaseFragment_MembersInjector;
import com.brilatix.modules.communityforumpost.details.contract.CommunityForumPostContract;
import com.brilatix.modules.communityforumpost.details.presenter.CommunityForumPostPresenter;
import com.brilatix.modules.communityforumpost.details.router.CommunityForumPostRouter;
import com.brilatix.modules.communityforumpost.details.router.CommunityForumPostRouter_Factory;
import com.brilatix.modules.communityforumpost.details.view.CommunityForumPostFragment;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerCommunityForumPostComponent implements CommunityForumPostComponent {
  private final AppComponent appComponent;

  private Provider<CommunityForumPostFragment> fragmentProvider;

  private Provider<CommunityForumPostRouter> communityForumPostRouterProvider;

  // Router handed to presenters; because it is cached, two inject() calls on one component give
  // two presenters that share one router bound to the fragment passed at creation.
  private Provider<CommunityForumPostContract.Router> bindRouterProvider;

  private DaggerCommunityForumPostComponent(AppComponent appComponentParam,
      CommunityForumPostFragment fragmentParam) {
    this.appComponent = appComponentParam;
    initialize(appComponentParam, fragmentParam);
  }

  public static CommunityForumPostComponent.Factory factory() {
    return new Factory();
  }

  private CommunityForumPostPresenter communityForumPostPresenter() {
    // The repositories and the string provider are read from AppComponent on each call and not
    // kept in this class; a null result throws NullPointerException carrying the quoted message.
    return new CommunityForumPostPresenter(bindRouterProvider.get(), Preconditions.checkNotNull(appComponent.userInfoRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.communityForumRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.localizedStringsProvider(), "Cannot return null from a non-@Nullable component method"));
  }

  @SuppressWarnings("unchecked")
  private void initialize(final AppComponent appComponentParam,
      final CommunityForumPostFragment fragmentParam) {
    // Wraps the fragment, already null-checked by Factory, so the router factory can get it
    // through the Provider interface; this has to run before the router factory is made, since
    // that factory keeps the field's value from its creation.
    this.fragmentProvider = InstanceFactory.create(fragmentParam);
    this.communityForumPostRouterProvider = CommunityForumPostRouter_Factory.create(fragmentProvider);
    // The raw cast bridges the concrete router type and the contract interface; DoubleCheck then
    // builds the router on the first get() and returns it on later calls, synchronizing concurrent
    // callers.
    this.bindRouterProvider = DoubleCheck.provider((Provider) communityForumPostRouterProvider);
  }

  @Override
  public void inject(CommunityForumPostFragment fragment) {
    // The fragment injected here may differ from the one given at creation, yet the router still
    // wraps the creation-time fragment.
    injectCommunityForumPostFragment(fragment);
  }

  private CommunityForumPostFragment injectCommunityForumPostFragment(
      CommunityForumPostFragment instance) {
    BaseFragment_MembersInjector.injectPresenter(instance, communityForumPostPresenter());
    BaseFragment_MembersInjector.injectDarklyListener(instance, Preconditions.checkNotNull(appComponent.forceDarklyListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectAppboyListener(instance, Preconditions.checkNotNull(appComponent.appboyListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectPendoListener(instance, Preconditions.checkNotNull(appComponent.pendoListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectPrimaryColorProvider(instance, Preconditions.checkNotNull(appComponent.primaryColorProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectSharedPreferences(instance, Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectFontsProvider(instance, Preconditions.checkNotNull(appComponent.fontsProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectColorsProvider(instance, Preconditions.checkNotNull(appComponent.colorsProvider(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private static final class Factory implements CommunityForumPostComponent.Factory {
    @Override
    public CommunityForumPostComponent create(AppComponent appComponent,
        CommunityForumPostFragment fragment) {
      // Both arguments are checked before construction, so a missing one fails here with
      // NullPointerException rather than later inside initialize() or inject().
      Preconditions.checkNotNull(appComponent);
      Preconditions.checkNotNull(fragment);
      return new DaggerCommunityForumPostComponent(appComponent, fragment);
    }
  }
}
