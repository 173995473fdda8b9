/*
 * Provides a TrackEventListener backed by a TrackRepository and SharedPreferences. Both inputs are
 * kept as providers and resolved on every get() call, repository first. They are then passed to
 * the static provide method, which forwards them to ApplicationModule.Companion and turns a null
 * result into an exception.
 */
package com.brilatix.app.di;

import android.content.SharedPreferences;

import com.brilatix.core.di.TrackEventListener;
import com.brilatix.services.TrackRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_Companion_ProvideTrackEventListenerFactory implements Factory<TrackEventListener> {
    private final Provider<TrackRepository> trackRepositoryProvider;

    private final Provider<SharedPreferences> sharedPreferencesProvider;

    public ApplicationModule_Companion_ProvideTrackEventListenerFactory(
        Provider<TrackRepository> trackRepositoryProvider,
        Provider<SharedPreferences> sharedPreferencesProvider) {
        this.trackRepositoryProvider = trackRepositoryProvider;
        this.sharedPreferencesProvider = sharedPreferencesProvider;
    }

    @Override
    public TrackEventListener get() {
        return provideTrackEventListener(trackRepositoryProvider.get(), sharedPreferencesProvider.get());
    }

    /**
     * create() and the constructor take the same two providers in the same order, and the static
     * provide method can be called directly with ready instances instead.
     */
    public static ApplicationModule_Companion_ProvideTrackEventListenerFactory create(
        Provider<TrackRepository> trackRepositoryProvider,
        Provider<SharedPreferences> sharedPreferencesProvider) {
        return new ApplicationModule_Companion_ProvideTrackEventListenerFactory(trackRepositoryProvider, sharedPreferencesProvider);
    }

    public static TrackEventListener provideTrackEventListener(
        TrackRepository trackRepository, SharedPreferences sharedPreferences) {
        // The null check throws a NullPointerException with this message.
        return Preconditions.checkNotNull(ApplicationModule.Companion.provideTrackEventListener(trackRepository, sharedPreferences), "Cannot return null from a non-@Nullable @Provides method");
    }
}
