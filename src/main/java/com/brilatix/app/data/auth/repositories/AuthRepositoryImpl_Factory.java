/*
 * Constructs an AuthRepositoryImpl for Dagger from twelve dependencies: a Context, the auth API
 * service, SharedPreferences, a TokenProvider and eight DAOs. Each dependency arrives as a
 * Provider held in a final field, and nothing is resolved until get() pulls one value from each
 * provider and passes them to newInstance. newInstance calls the repository constructor directly,
 * so a caller holding the objects themselves can build a repository without providers. All lists
 * are positional, but each type appears only once, so a reordering in one place fails to compile
 * instead of silently swapping arguments.
 */
package com.brilatix.app.data.auth.repositories;

import android.content.Context;
import android.content.SharedPreferences;

import com.brilatix.app.data.auth.services.AuthApiService;
import com.brilatix.app.data.buildings.database.dao.BuildingDao;
import com.brilatix.app.data.notifications.database.dao.NotificationDao;
import com.brilatix.app.data.payments.database.dao.PaymentDao;
import com.brilatix.app.data.preferences.database.dao.PreferencesDao;
import com.brilatix.app.data.rkstorage.database.dao.RKStorageDao;
import com.brilatix.app.data.theme.database.dao.ThemeDao;
import com.brilatix.app.data.userinfo.database.dao.UserInfoDao;
import com.brilatix.app.data.wallet.database.dao.WalletDao;
import com.brilatix.utils.tokenprovider.TokenProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AuthRepositoryImpl_Factory implements Factory<AuthRepositoryImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<AuthApiService> serviceProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  // This field lacks the Provider suffix used by the other fields. It wraps a TokenProvider, so
  // its get() yields a TokenProvider instance.
  private final Provider<TokenProvider> tokenProvider;

  private final Provider<BuildingDao> buildingsDaoProvider;

  private final Provider<NotificationDao> notificationDaoProvider;

  private final Provider<PaymentDao> paymentDaoProvider;

  private final Provider<PreferencesDao> preferencesDaoProvider;

  private final Provider<ThemeDao> themeDaoProvider;

  private final Provider<UserInfoDao> userInfoDaoProvider;

  private final Provider<WalletDao> walletDaoProvider;

  private final Provider<RKStorageDao> rkStorageDaoProvider;

  // The constructor only stores the providers and calls none of them, so building the factory
  // triggers no provider work.
  public AuthRepositoryImpl_Factory(Provider<Context> contextProvider,
      Provider<AuthApiService> serviceProvider,
      Provider<SharedPreferences> sharedPreferencesProvider, Provider<TokenProvider> tokenProvider,
      Provider<BuildingDao> buildingsDaoProvider,
      Provider<NotificationDao> notificationDaoProvider, Provider<PaymentDao> paymentDaoProvider,
      Provider<PreferencesDao> preferencesDaoProvider, Provider<ThemeDao> themeDaoProvider,
      Provider<UserInfoDao> userInfoDaoProvider, Provider<WalletDao> walletDaoProvider,
      Provider<RKStorageDao> rkStorageDaoProvider) {
    this.contextProvider = contextProvider;
    this.serviceProvider = serviceProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.tokenProvider = tokenProvider;
    this.buildingsDaoProvider = buildingsDaoProvider;
    this.notificationDaoProvider = notificationDaoProvider;
    this.paymentDaoProvider = paymentDaoProvider;
    this.preferencesDaoProvider = preferencesDaoProvider;
    this.themeDaoProvider = themeDaoProvider;
    this.userInfoDaoProvider = userInfoDaoProvider;
    this.walletDaoProvider = walletDaoProvider;
    this.rkStorageDaoProvider = rkStorageDaoProvider;
  }

  @Override
  public AuthRepositoryImpl get() {
    // The providers are queried once per call, left to right in argument order, and the repository
    // is always a new object. Whether the twelve dependencies are shared between repositories
    // depends on what each provider returns.
    return newInstance(contextProvider.get(), serviceProvider.get(), sharedPreferencesProvider.get(), tokenProvider.get(), buildingsDaoProvider.get(), notificationDaoProvider.get(), paymentDaoProvider.get(), preferencesDaoProvider.get(), themeDaoProvider.get(), userInfoDaoProvider.get(), walletDaoProvider.get(), rkStorageDaoProvider.get());
  }

  // create adds nothing beyond the constructor. It is a static entry point that returns a new
  // factory on every call.
  public static AuthRepositoryImpl_Factory create(Provider<Context> contextProvider,
      Provider<AuthApiService> serviceProvider,
      Provider<SharedPreferences> sharedPreferencesProvider, Provider<TokenProvider> tokenProvider,
      Provider<BuildingDao> buildingsDaoProvider,
      Provider<NotificationDao> notificationDaoProvider, Provider<PaymentDao> paymentDaoProvider,
      Provider<PreferencesDao> preferencesDaoProvider, Provider<ThemeDao> themeDaoProvider,
      Provider<UserInfoDao> userInfoDaoProvider, Provider<WalletDao> walletDaoProvider,
      Provider<RKStorageDao> rkStorageDaoProvider) {
    return new AuthRepositoryImpl_Factory(contextProvider, serviceProvider, sharedPreferencesProvider, tokenProvider, buildingsDaoProvider, notificationDaoProvider, paymentDaoProvider, preferencesDaoProvider, themeDaoProvider, userInfoDaoProvider, walletDaoProvider, rkStorageDaoProvider);
  }

  // newInstance takes already-resolved values and does no null checks of its own. It passes each
  // argument straight to the AuthRepositoryImpl constructor in the same order.
  public static AuthRepositoryImpl newInstance(Context context, AuthApiService service,
      SharedPreferences sharedPreferences, TokenProvider tokenProvider, BuildingDao buildingsDao,
      NotificationDao notificationDao, PaymentDao paymentDao, PreferencesDao preferencesDao,
      ThemeDao themeDao, UserInfoDao userInfoDao, WalletDao walletDao, RKStorageDao rkStorageDao) {
    return new AuthRepositoryImpl(context, service, sharedPreferences, tokenProvider, buildingsDao, notificationDao, paymentDao, preferencesDao, themeDao, userInfoDao, walletDao, rkStorageDao);
  }
}
