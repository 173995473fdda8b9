/*
 * Builds MACRepositoryImpl from a Context, a MACApiService and SharedPreferences. get() resolves
 * the three providers in that order and passes the values to newInstance, which constructs a new
 * repository on each call. The service comes from the MAC API binding, so the first get() can pull
 * in the whole interceptor set behind it.
 */
package com.brilatix.app.data.macmanager.repositories;

import android.content.Context;
import android.content.SharedPreferences;

import com.brilatix.app.data.macmanager.services.MACApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MACRepositoryImpl_Factory implements Factory<MACRepositoryImpl> {
    private final Provider<Context> contextProvider;

    private final Provider<MACApiService> serviceProvider;

    private final Provider<SharedPreferences> sharedPreferencesProvider;

    public MACRepositoryImpl_Factory(Provider<Context> contextProvider,
                                     Provider<MACApiService> serviceProvider,
                                     Provider<SharedPreferences> sharedPreferencesProvider) {
        this.contextProvider = contextProvider;
        this.serviceProvider = serviceProvider;
        this.sharedPreferencesProvider = sharedPreferencesProvider;
    }

    @Override
    public MACRepositoryImpl get() {
        // The order of the provider reads matches the constructor parameters; no value is cached
        // between calls.
        return newInstance(contextProvider.get(), serviceProvider.get(), sharedPreferencesProvider.get());
    }

    public static MACRepositoryImpl_Factory create(Provider<Context> contextProvider,
                                                   Provider<MACApiService> serviceProvider,
                                                   Provider<SharedPreferences> sharedPreferencesProvider) {
        return new MACRepositoryImpl_Factory(contextProvider, serviceProvider, sharedPreferencesProvider);
    }

    /**
     * Passes the arguments straight to the constructor, with no null check on any of them.
     */
    public static MACRepositoryImpl newInstance(Context context, MACApiService macApiService,
                                                SharedPreferences sharedPreferences) {
        return new MACRepositoryImpl(context, macApiService, sharedPreferences);
    }
}
