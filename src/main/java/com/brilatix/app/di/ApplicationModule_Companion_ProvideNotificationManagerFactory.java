/*
 * Makes the platform NotificationManager available for injection. get() takes a Context from its
 * provider and hands it to the static provide method, which asks ApplicationModule.Companion for
 * the manager and throws if that returns null.
 */
package com.brilatix.app.di;

import android.app.NotificationManager;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_Companion_ProvideNotificationManagerFactory implements Factory<NotificationManager> {

    /**
     * Only the Context provider is held, and the manager itself is requested from the module on
     * each get().
     */
    private final Provider<Context> contextProvider;

    public ApplicationModule_Companion_ProvideNotificationManagerFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public NotificationManager get() {
        return provideNotificationManager(contextProvider.get());
    }

    public static ApplicationModule_Companion_ProvideNotificationManagerFactory create(
        Provider<Context> contextProvider) {
        return new ApplicationModule_Companion_ProvideNotificationManagerFactory(contextProvider);
    }

    public static NotificationManager provideNotificationManager(
        Context context) {
        // The null check throws a NullPointerException with this message instead of returning
        // null.
        return Preconditions.checkNotNull(ApplicationModule.Companion.provideNotificationManager(context), "Cannot return null from a non-@Nullable @Provides method");
    }
}
