/*
 * Supplies ArticleViewPresenter objects from nine providers. These are a router, six repositories
 * (posts, offers, events, user info, track and buildings public), a LocalizedStringsProvider and a
 * TokenProvider. create() and the constructor only store the providers. Each get() reads every
 * provider and passes the values, in constructor order, to newInstance. newInstance is public and
 * static, so code that already holds the values can build a presenter without providers.
 * DaggerArticleViewComponent does the same thing itself by calling the presenter constructor
 * directly.
 */
package com.brilatix.modules.articleview.presenter;

import com.brilatix.core.services.LocalizedStringsProvider;
import com.brilatix.modules.articleview.contract.ArticleViewContract;
import com.brilatix.services.BuildingsPublicRepository;
import com.brilatix.services.EventsRepository;
import com.brilatix.services.OffersRepository;
import com.brilatix.services.PostsRepository;
import com.brilatix.services.TrackRepository;
import com.brilatix.services.UserInfoRepository;
import com.brilatix.utils.tokenprovider.TokenProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ArticleViewPresenter_Factory implements Factory<ArticleViewPresenter> {
  private final Provider<ArticleViewContract.Router> routerProvider;

  private final Provider<PostsRepository> postsRepositoryProvider;

  private final Provider<OffersRepository> offersRepositoryProvider;

  private final Provider<EventsRepository> eventsRepositoryProvider;

  private final Provider<UserInfoRepository> userInfoRepositoryProvider;

  /**
   * Holds the provider of the LocalizedStringsProvider, whose value goes sixth into the presenter
   * constructor.
   */
  private final Provider<LocalizedStringsProvider> localizationProvider;

  private final Provider<TrackRepository> trackRepositoryProvider;

  /**
   * This is a Provider of a TokenProvider. Calling get() on it yields the TokenProvider object,
   * which is passed eighth to the presenter.
   */
  private final Provider<TokenProvider> tokenProvider;

  private final Provider<BuildingsPublicRepository> buildingsPublicRepositoryProvider;

  /**
   * Every provider has a distinct type, so passing two of them in swapped positions fails to
   * compile rather than silently miswiring the presenter.
   */
  public ArticleViewPresenter_Factory(Provider<ArticleViewContract.Router> routerProvider,
      Provider<PostsRepository> postsRepositoryProvider,
      Provider<OffersRepository> offersRepositoryProvider,
      Provider<EventsRepository> eventsRepositoryProvider,
      Provider<UserInfoRepository> userInfoRepositoryProvider,
      Provider<LocalizedStringsProvider> localizationProvider,
      Provider<TrackRepository> trackRepositoryProvider, Provider<TokenProvider> tokenProvider,
      Provider<BuildingsPublicRepository> buildingsPublicRepositoryProvider) {
    this.routerProvider = routerProvider;
    this.postsRepositoryProvider = postsRepositoryProvider;
    this.offersRepositoryProvider = offersRepositoryProvider;
    this.eventsRepositoryProvider = eventsRepositoryProvider;
    this.userInfoRepositoryProvider = userInfoRepositoryProvider;
    this.localizationProvider = localizationProvider;
    this.trackRepositoryProvider = trackRepositoryProvider;
    this.tokenProvider = tokenProvider;
    this.buildingsPublicRepositoryProvider = buildingsPublicRepositoryProvider;
  }

  @Override
  public ArticleViewPresenter get() {
    // All nine providers are queried on every call, left to right. If any lookup throws,
    // construction stops before the presenter constructor runs, and each call pays for nine
    // lookups.
    return newInstance(routerProvider.get(), postsRepositoryProvider.get(), offersRepositoryProvider.get(), eventsRepositoryProvider.get(), userInfoRepositoryProvider.get(), localizationProvider.get(), trackRepositoryProvider.get(), tokenProvider.get(), buildingsPublicRepositoryProvider.get());
  }

  public static ArticleViewPresenter_Factory create(
      Provider<ArticleViewContract.Router> routerProvider,
      Provider<PostsRepository> postsRepositoryProvider,
      Provider<OffersRepository> offersRepositoryProvider,
      Provider<EventsRepository> eventsRepositoryProvider,
      Provider<UserInfoRepository> userInfoRepositoryProvider,
      Provider<LocalizedStringsProvider> localizationProvider,
      Provider<TrackRepository> trackRepositoryProvider, Provider<TokenProvider> tokenProvider,
      Provider<BuildingsPublicRepository> buildingsPublicRepositoryProvider) {
    return new ArticleViewPresenter_Factory(routerProvider, postsRepositoryProvider, offersRepositoryProvider, eventsRepositoryProvider, userInfoRepositoryProvider, localizationProvider, trackRepositoryProvider, tokenProvider, buildingsPublicRepositoryProvider);
  }

  /**
   * Argument order matches the presenter constructor, with the router first and
   * buildingsPublicRepository last. It must stay aligned with the order used in get().
   */
  public static ArticleViewPresenter newInstance(ArticleViewContract.Router router,
      PostsRepository postsRepository, OffersRepository offersRepository,
      EventsRepository eventsRepository, UserInfoRepository userInfoRepository,
      LocalizedStringsProvider localizationProvider, TrackRepository trackRepository,
      TokenProvider tokenProvider, BuildingsPublicRepository buildingsPublicRepository) {
    return new ArticleViewPresenter(router, postsRepository, offersRepository, eventsRepository, userInfoRepository, localizationProvider, trackRepository, tokenProvider, buildingsPublicRepository);
  }
}
