/*
 * Provides an HqoBuildingHeaderInterceptor built from a UserInfoDao and a BuildingDao. get()
 * fetches both DAOs from their providers on every call, user info first. It passes them to the
 * static provide method, which forwards to ApplicationModule.Companion and fails fast on a null
 * result.
 */
package com.brilatix.app.di;

import com.brilatix.app.data.buildings.database.dao.BuildingDao;
import com.brilatix.app.data.userinfo.database.dao.UserInfoDao;
import com.brilatix.app.interceptors.HqoBuildingHeaderInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_Companion_ProvideHqoBuildingHeaderInterceptorFactory implements Factory<HqoBuildingHeaderInterceptor> {
    /**
     * Providers are stored instead of DAO instances, so the DAOs are looked up only when get()
     * runs and not when the factory is built.
     */
    private final Provider<UserInfoDao> userInfoDaoProvider;

    private final Provider<BuildingDao> buildingsDaoProvider;

    public ApplicationModule_Companion_ProvideHqoBuildingHeaderInterceptorFactory(
        Provider<UserInfoDao> userInfoDaoProvider,
        Provider<BuildingDao> buildingsDaoProvider) {
        this.userInfoDaoProvider = userInfoDaoProvider;
        this.buildingsDaoProvider = buildingsDaoProvider;
    }

    @Override
    public HqoBuildingHeaderInterceptor get() {
        return provideHqoBuildingHeaderInterceptor(userInfoDaoProvider.get(), buildingsDaoProvider.get());
    }

    public static ApplicationModule_Companion_ProvideHqoBuildingHeaderInterceptorFactory create(
        Provider<UserInfoDao> userInfoDaoProvider,
        Provider<BuildingDao> buildingsDaoProvider) {
        return new ApplicationModule_Companion_ProvideHqoBuildingHeaderInterceptorFactory(userInfoDaoProvider, buildingsDaoProvider);
    }

    public static HqoBuildingHeaderInterceptor provideHqoBuildingHeaderInterceptor(
        UserInfoDao userInfoDao, BuildingDao buildingsDao) {
        // The check turns a null interceptor into an immediate NullPointerException with this
        // message.
        return Preconditions.checkNotNull(ApplicationModule.Companion.provideHqoBuildingHeaderInterceptor(userInfoDao, buildingsDao), "Cannot return null from a non-@Nullable @Provides method");
    }
}
