/*
 * Wires one ArticleViewFragment to its dependencies. Callers build it through
 * factory().create(appComponent, fragment), which rejects nulls and runs initialize once to set up
 * a cached router around that fragment. inject(fragment) then fills the fragment's base fields.
 * The presenter gets the cached router plus eight values from AppComponent, and seven more
 * AppComponent values (listeners, preferences and style providers) go straight into the fragment.
 * Only the fragment and its router belong to this component; everything else is read from the
 * shared AppComponent at injection time.
 */
package com.brilatix.modules.articleview.di;

import com.brilatix.app.di.AppComponent;
import com.brilatix.core.modules.view.fragments.BaseFragment_MembersInjector;
import com.brilatix.modules.articleview.contract.ArticleViewContract;
import com.brilatix.modules.articleview.presenter.ArticleViewPresenter;
import com.brilatix.modules.articleview.router.ArticleViewRouter;
import com.brilatix.modules.articleview.router.ArticleViewRouter_Factory;
import com.brilatix.modules.articleview.view.ArticleViewFragment;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerArticleViewComponent implements ArticleViewComponent {
  private final AppComponent appComponent;

  private Provider<ArticleViewFragment> fragmentProvider;

  private Provider<ArticleViewRouter> articleViewRouterProvider;

  /**
   * The DoubleCheck wrapper builds one ArticleViewRouter on its first get() and returns that same
   * router afterwards, so every presenter from this component shares it.
   */
  private Provider<ArticleViewContract.Router> bindRouterProvider;

  private DaggerArticleViewComponent(AppComponent appComponent, ArticleViewFragment fragment) {

    this.appComponent = appComponent;
    initialize(appComponent, fragment);
  }

  public static ArticleViewComponent.Factory factory() {
    return new Factory();
  }

  /**
   * Builds a new presenter on each call. Each AppComponent value passes through checkNotNull, so a
   * component method that returns null fails here with a NullPointerException instead of later
   * inside the presenter.
   */
  private ArticleViewPresenter articleViewPresenter() {
    return new ArticleViewPresenter(bindRouterProvider.get(), Preconditions.checkNotNull(appComponent.postsRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.offersRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.eventsRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.userInfoRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.localizedStringsProvider(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.trackRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.tokenProvider(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(appComponent.buildingsPublicRepository(), "Cannot return null from a non-@Nullable component method"));
  }

  @SuppressWarnings("unchecked")
  private void initialize(final AppComponent appComponent, final ArticleViewFragment fragment) {
    // The order is required: the router factory reads fragmentProvider, and the DoubleCheck
    // wrapper reads the router factory, so each field must be set before the next.
    this.fragmentProvider = InstanceFactory.create(fragment);
    this.articleViewRouterProvider = ArticleViewRouter_Factory.create(fragmentProvider);
    // The raw Provider cast lets the concrete router provider be stored where a provider of
    // ArticleViewContract.Router is expected.
    this.bindRouterProvider = DoubleCheck.provider((Provider) articleViewRouterProvider);
  }

  @Override
  public void inject(ArticleViewFragment fragment) {
    injectArticleViewFragment(fragment);
  }

  private ArticleViewFragment injectArticleViewFragment(ArticleViewFragment instance) {
    // The presenter is made at injection time, so calling inject twice gives the fragment a second
    // presenter that still uses the same router.
    BaseFragment_MembersInjector.injectPresenter(instance, articleViewPresenter());
    BaseFragment_MembersInjector.injectDarklyListener(instance, Preconditions.checkNotNull(appComponent.forceDarklyListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectAppboyListener(instance, Preconditions.checkNotNull(appComponent.appboyListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectPendoListener(instance, Preconditions.checkNotNull(appComponent.pendoListener(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectPrimaryColorProvider(instance, Preconditions.checkNotNull(appComponent.primaryColorProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectSharedPreferences(instance, Preconditions.checkNotNull(appComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectFontsProvider(instance, Preconditions.checkNotNull(appComponent.fontsProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseFragment_MembersInjector.injectColorsProvider(instance, Preconditions.checkNotNull(appComponent.colorsProvider(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * This is the only way to obtain the component, because its constructor is private. Both
   * arguments are null-checked before any wiring happens.
   */
  private static final class Factory implements ArticleViewComponent.Factory {
    @Override
    public ArticleViewComponent create(AppComponent appComponent, ArticleViewFragment fragment) {
      Preconditions.checkNotNull(appComponent);
      Preconditions.checkNotNull(fragment);
      return new DaggerArticleViewComponent(appComponent, fragment);
    }
  }
}
