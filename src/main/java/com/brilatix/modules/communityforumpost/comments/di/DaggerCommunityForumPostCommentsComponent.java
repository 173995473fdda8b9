/*
 * Builds the dependency graph for a CommunityForumPostCommentsFragment from a parent AppComponent
 * plus the fragment itself. The constructor runs initialize, which chains three providers: the
 * fragment as a fixed instance, then a router factory reading that fragment, then a DoubleCheck
 * wrapper that makes the router a single instance for this component. Each inject builds a new
 * presenter around that shared router and AppComponent services. It then sets the presenter and
 * seven more BaseFragment members on the fragment.
 */
package com.brilatix.modules.communityforumpost.comments.di;

import com.brilatix.app.di.AppComponent;
import com.brilatix.core.modules.view.fragments.BaseFragment_MembersInjector;
import com.brilatix.modules.communityforumpost.comments.contract.CommunityForumPostCommentsContract;
import com.brilatix.modules.communityforumpost.comments.presenter.CommunityForumPostCommentsPresenter;
import com.brilatix.modules.communityforumpost.comments.router.CommunityForumPostCommentsRouter;
import com.brilatix.modules.communityforumpost.comments.router.CommunityForumPostCommentsRouter_Factory;
import com.brilatix.modules.communityforumpost.comments.view.CommunityForumPostCommentsFragment;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerCommunityForumPostCommentsComponent implements CommunityForumPostCommentsComponent {
  /**
   * Supplies the repositories, listeners and providers, each fetched from it at injection time
   * rather than held here.
   */
  private final AppComponent appComponent;

  /**
   * Always yields the fragment passed to the factory, not the one later given to inject.
   */
  private Provider<CommunityForumPostCommentsFragment> fragmentProvider;

  private Provider<CommunityForumPostCommentsRouter> communityForumPostCommentsRouterProvider;

  /**
   * Cached view of the router provider: the first get() builds the router, and later calls return
   * that same object. Repeated injections therefore share one router.
   */
  private Provider<CommunityForumPostCommentsContract.Router> bindRouterProvider;

  private DaggerCommunityForumPostCommentsComponent(AppComponent appComponentParam,
      CommunityForumPostCommentsFragment fragmentParam) {
    this.appComponent = appComponentParam;
    initialize(appComponentParam, fragmentParam);

  }

  public static CommunityForumPostCommentsComponent.Factory factory() {
    return new Factory();
  }

  /**
   * Creates a new presenter on every call while reusing the cached router. Any AppComponent method
   * that returns null throws NullPointerException with the quoted message before the presenter is
   * built.
   */
  private CommunityForumPostCommentsPresenter communityForumPostCommentsPresenter(
      ) {
    return new CommunityForumPostCommentsPresenter(bindRouterProvider.get(), Preconditions.checkNotNull(appComponent.communityForumRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.userInfoRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.embraceEventsListener(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.localizedStringsProvider(), "Cannot return null from a non-@Nullable component method"));
  }

  private void initialize(final AppComponent appComponentParam,
      final CommunityForumPostCommentsFragment fragmentParam) {
    // These assignments must stay in this order, because each later provider is built from the
    // field set just before it. Reordering them would hand a still-null field to the next call.
    this.fragmentProvider = InstanceFactory.create(fragmentParam);
    this.communityForumPostCommentsRouterProvider = CommunityForumPostCommentsRouter_Factory.create(fragmentProvider);
    // The raw Provider cast lets the concrete router provider stand in for a provider of the
    // contract Router type, which DoubleCheck then memoizes.
    this.bindRouterProvider = DoubleCheck.provider((Provider) communityForumPostCommentsRouterProvider);
  }

  @Override
  public void inject(CommunityForumPostCommentsFragment fragment) {
    injectCommunityForumPostCommentsFragment(fragment);
  }

  private CommunityForumPostCommentsFragment injectCommunityForumPostCommentsFragment(
      CommunityForumPostCommentsFragment instance) {
    BaseFragment_MembersInjector.injectPresenter(instance, communityForumPostCommentsPresenter());
    BaseFragment_MembersInjector.injectDarklyListener(instance, Preconditions.checkNotNull(appComponent.forceDarklyListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectAppboyListener(instance, Preconditions.checkNotNull(appComponent.appboyListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectPendoListener(instance, Preconditions.checkNotNull(appComponent.pendoListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectPrimaryColorProvider(instance, Preconditions.checkNotNull(appComponent.primaryColorProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectSharedPreferences(instance, Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectFontsProvider(instance, Preconditions.checkNotNull(appComponent.fontsProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectColorsProvider(instance, Preconditions.checkNotNull(appComponent.colorsProvider(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private static final class Factory implements CommunityForumPostCommentsComponent.Factory {
    @Override
    public CommunityForumPostCommentsComponent create(AppComponent appComponent,
        CommunityForumPostCommentsFragment fragment) {
      // Null arguments are rejected here with NullPointerException, before any provider is set up.
      Preconditions.checkNotNull(appComponent);
      Preconditions.checkNotNull(fragment);
      return new DaggerCommunityForumPostCommentsComponent(appComponent, fragment);
    }
  }
}
