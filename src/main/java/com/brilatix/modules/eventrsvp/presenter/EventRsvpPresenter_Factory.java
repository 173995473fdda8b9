/*
 * Builds EventRsvpPresenter instances from four providers: an events repository, a public
 * buildings repository, a user-info repository and a localized-strings provider. The factory holds
 * the providers, and each get() call asks every provider for a value and passes the four results
 * to newInstance, which calls the presenter constructor. The static create method wraps providers
 * into a factory. newInstance lets callers that already hold the dependencies build a presenter
 * without any providers.
 */
package com.brilatix.modules.eventrsvp.presenter;

import com.brilatix.core.services.LocalizedStringsProvider;
import com.brilatix.services.BuildingsPublicRepository;
import com.brilatix.services.EventsRepository;
import com.brilatix.services.UserInfoRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EventRsvpPresenter_Factory implements Factory<EventRsvpPresenter> {
  private final Provider<EventsRepository> eventsRepositoryProvider;

  private final Provider<BuildingsPublicRepository> buildingsPublicRepositoryProvider;

  private final Provider<UserInfoRepository> userInfoRepositoryProvider;

  private final Provider<LocalizedStringsProvider> localizationProvider;

  public EventRsvpPresenter_Factory(Provider<EventsRepository> eventsRepositoryProvider,
      Provider<BuildingsPublicRepository> buildingsPublicRepositoryProvider,
      Provider<UserInfoRepository> userInfoRepositoryProvider,
      Provider<LocalizedStringsProvider> localizationProvider) {
    this.eventsRepositoryProvider = eventsRepositoryProvider;
    this.buildingsPublicRepositoryProvider = buildingsPublicRepositoryProvider;
    this.userInfoRepositoryProvider = userInfoRepositoryProvider;
    this.localizationProvider = localizationProvider;
  }

  @Override
  public EventRsvpPresenter get() {
    // Provider values are fetched left to right in the constructor's parameter order, and a new
    // presenter is made on every call. Whether the dependencies themselves are shared depends on
    // how each provider was bound.
    return newInstance(eventsRepositoryProvider.get(), buildingsPublicRepositoryProvider.get(), userInfoRepositoryProvider.get(), localizationProvider.get());
  }

  public static EventRsvpPresenter_Factory create(Provider<EventsRepository> eventsRepositoryProvider,
      Provider<BuildingsPublicRepository> buildingsPublicRepositoryProvider,
      Provider<UserInfoRepository> userInfoRepositoryProvider,
      Provider<LocalizedStringsProvider> localizationProvider) {
    return new EventRsvpPresenter_Factory(eventsRepositoryProvider, buildingsPublicRepositoryProvider, userInfoRepositoryProvider, localizationProvider);
  }

  public static EventRsvpPresenter newInstance(EventsRepository eventsRepository,
      BuildingsPublicRepository buildingsPublicRepository, UserInfoRepository userInfoRepository,
      LocalizedStringsProvider localizationProvider) {
    return new EventRsvpPresenter(eventsRepository, buildingsPublicRepository, userInfoRepository, localizationProvider);
  }
}
