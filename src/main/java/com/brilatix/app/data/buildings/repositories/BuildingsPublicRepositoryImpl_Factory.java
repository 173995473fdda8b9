/*
 * Creates BuildingsPublicRepositoryImpl instances from three dependencies: the public buildings
 * API service, the user-info DAO and the building DAO. get() resolves all three providers on every
 * call and hands them to newInstance, which calls the repository constructor directly. No module
 * method sits in between, so the repository's own constructor decides how these dependencies are
 * held.
 */
package com.brilatix.app.data.buildings.repositories;

import com.brilatix.app.data.buildings.database.dao.BuildingDao;
import com.brilatix.app.data.buildings.services.BuildingsPublicApiService;
import com.brilatix.app.data.userinfo.database.dao.UserInfoDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BuildingsPublicRepositoryImpl_Factory implements Factory<BuildingsPublicRepositoryImpl> {
  private final Provider<BuildingsPublicApiService> buildingsServiceProvider;

  private final Provider<UserInfoDao> userInfoDaoProvider;

  private final Provider<BuildingDao> buildingsDaoProvider;

  public BuildingsPublicRepositoryImpl_Factory(
      Provider<BuildingsPublicApiService> buildingsServiceProvider,
      Provider<UserInfoDao> userInfoDaoProvider, Provider<BuildingDao> buildingsDaoProvider) {
    this.buildingsServiceProvider = buildingsServiceProvider;
    this.userInfoDaoProvider = userInfoDaoProvider;
    this.buildingsDaoProvider = buildingsDaoProvider;
  }

  @Override
  public BuildingsPublicRepositoryImpl get() {
    // The argument order here must follow the constructor's order: service, user-info DAO, then
    // building DAO.
    return newInstance(buildingsServiceProvider.get(), userInfoDaoProvider.get(), buildingsDaoProvider.get());
  }

  public static BuildingsPublicRepositoryImpl_Factory create(
      Provider<BuildingsPublicApiService> buildingsServiceProvider,
      Provider<UserInfoDao> userInfoDaoProvider, Provider<BuildingDao> buildingsDaoProvider) {
    return new BuildingsPublicRepositoryImpl_Factory(buildingsServiceProvider, userInfoDaoProvider, buildingsDaoProvider);
  }

  /**
   * Usable without providers when a caller already holds the three dependencies.
   */
  public static BuildingsPublicRepositoryImpl newInstance(BuildingsPublicApiService buildingsService,
      UserInfoDao userInfoDao, BuildingDao buildingsDao) {
    return new BuildingsPublicRepositoryImpl(buildingsService, userInfoDao, buildingsDao);
  }
}
