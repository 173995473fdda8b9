/*
 * Assembles an HqoUniversalHeaderInterceptor from four inputs: a Context, SharedPreferences, a
 * UserInfoDao and a BuildingDao. The factory keeps one provider per input, resolves all four on
 * each get() call and feeds them by position into the static provide method. That method delegates
 * to ApplicationModule.Companion and refuses a null result. The constructor, create() and the
 * provide method list the inputs in the same order, and that order must stay aligned when an input
 * is added or removed.
 */
package com.brilatix.app.di;

import android.content.Context;
import android.content.SharedPreferences;

import com.brilatix.app.data.buildings.database.dao.BuildingDao;
import com.brilatix.app.data.userinfo.database.dao.UserInfoDao;
import com.brilatix.app.interceptors.HqoUniversalHeaderInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_Companion_ProvideHqoUniversalHeaderInterceptorFactory implements Factory<HqoUniversalHeaderInterceptor> {
    /**
     * Each field holds a Provider rather than a value, so nothing is resolved until get() is
     * called.
     */
    private final Provider<Context> contextProvider;

    private final Provider<SharedPreferences> sharedPreferencesProvider;

    private final Provider<UserInfoDao> userInfoDaoProvider;

    private final Provider<BuildingDao> buildingsDaoProvider;

    public ApplicationModule_Companion_ProvideHqoUniversalHeaderInterceptorFactory(
        Provider<Context> contextProvider, Provider<SharedPreferences> sharedPreferencesProvider,
        Provider<UserInfoDao> userInfoDaoProvider, Provider<BuildingDao> buildingsDaoProvider) {
        this.contextProvider = contextProvider;
        this.sharedPreferencesProvider = sharedPreferencesProvider;
        this.userInfoDaoProvider = userInfoDaoProvider;
        this.buildingsDaoProvider = buildingsDaoProvider;
    }

    @Override
    public HqoUniversalHeaderInterceptor get() {
        // All four dependencies are fetched on every call, and the providers decide whether that
        // yields new or shared objects.
        return provideHqoUniversalHeaderInterceptor(contextProvider.get(), sharedPreferencesProvider.get(), userInfoDaoProvider.get(), buildingsDaoProvider.get());
    }

    public static ApplicationModule_Companion_ProvideHqoUniversalHeaderInterceptorFactory create(
        Provider<Context> contextProvider,
        Provider<SharedPreferences> sharedPreferencesProvider,
        Provider<UserInfoDao> userInfoDaoProvider,
        Provider<BuildingDao> buildingsDaoProvider) {
        return new ApplicationModule_Companion_ProvideHqoUniversalHeaderInterceptorFactory(contextProvider, sharedPreferencesProvider, userInfoDaoProvider, buildingsDaoProvider);
    }

    public static HqoUniversalHeaderInterceptor provideHqoUniversalHeaderInterceptor(
        Context context, SharedPreferences preferences, UserInfoDao userInfoDao,
        BuildingDao buildingsDao) {
        // A null return from the module method throws a NullPointerException carrying this
        // message.
        return Preconditions.checkNotNull(ApplicationModule.Companion.provideHqoUniversalHeaderInterceptor(context, preferences, userInfoDao, buildingsDao), "Cannot return null from a non-@Nullable @Provides method");
    }
}
