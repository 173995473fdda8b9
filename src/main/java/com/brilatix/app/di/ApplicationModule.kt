/*
 * Tells the application-wide Dagger graph how to satisfy requests for interfaces, interceptor
 * classes and Android system services. Abstract @Binds methods map each requested interface type
 * to a concrete class that Dagger must itself be able to build. The companion's @Provides methods
 * instead construct objects with hand-picked arguments. Methods marked @Singleton yield one
 * instance per component; the rest hand out whatever their implementation's own scope allows. No
 * call order is needed, since Dagger resolves every dependency chain itself when it generates the
 * component.
 */
package com.brilatix.app.di

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.SharedPreferences
import android.location.LocationManager

import com.brilatix.app.data.buildings.database.dao.BuildingDao
import com.brilatix.app.data.userinfo.database.dao.UserInfoDao
import com.brilatix.app.di.info.ContactUsFlowListenerImpl
import com.brilatix.app.di.info.DefaultBuildingProviderImpl
import com.brilatix.app.di.info.DefaultBuildingUuidInfoProviderImpl
import com.brilatix.app.di.info.DefaultModuleCustomizationsProviderImpl
import com.brilatix.app.di.info.EmbraceEventsListenerImpl
import com.brilatix.app.di.info.ZensarixKeysProviderImpl
import com.brilatix.app.di.info.MiniAppProxyInfoProviderImpl
import com.brilatix.app.di.info.MiniAppProxyOfficeApiServiceInfoProviderImpl
import com.brilatix.app.di.info.MiniAppProxyPaymentsApiServiceInfoProviderImpl
import com.brilatix.app.di.info.MiniAppWebIdentifyProviderImpl
import com.brilatix.app.di.info.MobileAccessApiServiceInfoProviderImpl
import com.brilatix.app.di.info.OrderAheadApiServiceInfoProviderImpl
import com.brilatix.app.di.info.OrganizationApiServiceInfoProviderImpl
import com.brilatix.app.di.info.TrackEventListenerImpl
import com.brilatix.app.di.info.UserUuidInfoProviderImpl
import com.brilatix.app.interceptors.AuthHeaderInterceptor
import com.brilatix.app.interceptors.BaseUrlInterceptor
import com.brilatix.app.interceptors.ContentTypeAudienceHeaderInterceptor
import com.brilatix.app.interceptors.HqoBuildingHeaderInterceptor
import com.brilatix.app.interceptors.HqoUniversalHeaderInterceptor
import com.brilatix.app.interceptors.LanguageParameterInterceptor
import com.brilatix.bridge.miniappwebsdk.MiniAppWebSDK
import com.brilatix.bridge.miniappwebsdk.MiniAppWebSDKImpl
import com.brilatix.core.di.ContactUsFlowListener
import com.brilatix.core.di.DefaultBuildingProvider
import com.brilatix.core.di.DefaultBuildingUuidProvider
import com.brilatix.core.di.DefaultModuleCustomizationsProvider
import com.brilatix.core.di.EmbraceEventsListener
import com.brilatix.core.di.TrackEventListener
import com.brilatix.core.di.UserUuidProvider
import com.brilatix.core.modules.appboylistener.AppboyListener
import com.brilatix.core.modules.forcedarklylistener.ForceDarklyListener
import com.brilatix.core.modules.pendolistener.PendoListener
import com.brilatix.core.modules.primarycolorprovider.PrimaryColorProvider
import com.brilatix.core.services.ColorsProvider
import com.brilatix.core.services.FontsProvider
import com.brilatix.core.services.GecinaIconsProvider
import com.brilatix.zensarix.data.di.ZensarixKeysProvider
import com.brilatix.zensarix.data.organizations.di.OrganizationApiServiceInfoProvider
import com.brilatix.macmanager.data.MACInterface
import com.brilatix.miniappsdk.builder.MiniAppProxyInfoProvider
import com.brilatix.miniappsdk.builder.MiniAppWebIdentifyProvider
import com.brilatix.miniappsdk.di.ProxyApiServiceInfoProvider
import com.brilatix.mobileaccess.data.macmanager.manager.MACManager
import com.brilatix.mobileaccess.data.mobileaccess.di.MobileAccessApiServiceInfoProvider
import com.brilatix.modules.appboylistenter.AppboyListenerImpl
import com.brilatix.modules.forcedarklylistener.ForceDarklyListenerImpl
import com.brilatix.modules.pendolistener.PendoListenerImpl
import com.brilatix.modules.primarycolorprovider.PrimaryColorProviderImpl
import com.brilatix.orderahead.data.di.OrderAheadApiServiceInfoProvider
import com.brilatix.services.TrackRepository
import com.brilatix.utils.colorsprovider.ColorsProviderImpl
import com.brilatix.utils.fontprovider.FontsProviderImpl
import com.brilatix.utils.gecinaiconsprovider.GecinaIconsProviderImpl
import com.brilatix.utils.tokenprovider.TokenProvider
import com.brilatix.utils.tokenprovider.TokenProviderImpl
import com.dallanex.kastlecontroller.DallanexInterface
import com.dallanex.kastlecontroller.DallanexSdk
import com.ixtarex.stidcontroller.StidApiServiceInfoProviderImpl
import com.ixtarex.stidcontroller.di.StidApiServiceInfoProvider

import dagger.Binds
import dagger.Module
import dagger.Provides

import javax.inject.Named
import javax.inject.Singleton

@Module
abstract class ApplicationModule {

    /**
     * Exposes the Application as Context, so anything injecting Context gets the application-wide
     * instance and never an activity. Nothing here provides the Application, so it must be handed
     * to the component.
     */
    @Binds
    abstract fun bindContext(application: Application): Context

    @Binds
    @Singleton
    abstract fun bindColorsProvider(colorProvider: ColorsProviderImpl): ColorsProvider

    @Binds
    @Singleton
    abstract fun bindFontsProvider(fontsProvider: FontsProviderImpl): FontsProvider

    /**
     * Unscoped, so each GecinaIconsProvider request gets a new GecinaIconsProviderImpl unless that
     * class carries its own scope annotation.
     */
    @Binds
    abstract fun bindGecinaIconsProvider(gecinaIconsProvider: GecinaIconsProviderImpl): GecinaIconsProvider

    @Binds
    @Singleton
    abstract fun bindPrimaryColorProvider(
            primaryColorProviderImpl: PrimaryColorProviderImpl
    ): PrimaryColorProvider

    /**
     * Like the other unscoped binds, this only aliases the type. The implementation class must
     * have an injectable constructor or its own binding, or the component fails to compile.
     */
    @Binds
    abstract fun bindDefaultBuildingProvider(defaultBuildingProvider: DefaultBuildingProviderImpl): DefaultBuildingProvider

    @Binds
    abstract fun bindZensarixKeysProvider(zensarixKeysProviderImpl: ZensarixKeysProviderImpl): ZensarixKeysProvider

    @Binds
    abstract fun bindDefaultBuildingUuidProvider(defaultBuildingUuidInfoProvider: DefaultBuildingUuidInfoProviderImpl): DefaultBuildingUuidProvider

    @Binds
    abstract fun bindUserUuidProvider(userUuidInfoProviderImpl: UserUuidInfoProviderImpl): UserUuidProvider

    @Binds
    abstract fun bindContactUsFlowListener(contactUsFlowListenerImpl: ContactUsFlowListenerImpl): ContactUsFlowListener

    @Binds
    @Singleton
    abstract fun bindForceDarklyListener(forceDarklyListenerImpl: ForceDarklyListenerImpl): ForceDarklyListener

    @Binds
    @Singleton
    abstract fun bindPendoListener(pendoListenerImpl: PendoListenerImpl): PendoListener

    @Binds
    @Singleton
    abstract fun bindAppboyListener(appboyListener: AppboyListenerImpl): AppboyListener

    @Binds
    @Singleton
    abstract fun bindEmbraceEventsListener(embraceEventsListener: EmbraceEventsListenerImpl): EmbraceEventsListener

    /**
     * One TokenProvider instance is kept, and provideAuthHeaderInterceptor receives that same
     * instance through this alias.
     */
    @Binds
    @Singleton
    abstract fun bindTokenProvider(tokenProviderImpl: TokenProviderImpl): TokenProvider

    @Binds
    abstract fun bindDefaultModuleCustomizationsProvider(defaultModuleCustomizationsProviderImpl: DefaultModuleCustomizationsProviderImpl): DefaultModuleCustomizationsProvider

    @Binds
    abstract fun bindWebIdentifyProvider(miniAppWebProxyWebIdentifyProvider: MiniAppWebIdentifyProviderImpl): MiniAppWebIdentifyProvider

    @Binds
    abstract fun bindProxyInfoProvider(miniAppProxyInfoProvider: MiniAppProxyInfoProviderImpl): MiniAppProxyInfoProvider

    @Binds
    abstract fun bindMiniAppWebSdk(miniAppWebSDK: MiniAppWebSDKImpl): MiniAppWebSDK

    /**
     * Dagger must be able to construct MACManager itself, through an injectable constructor or
     * another binding, for MACInterface to resolve.
     */
    @Binds
    abstract fun bindMACManager(macManager: MACManager): MACInterface

    /**
     * Same requirement for DallanexSdk: Dagger must be able to construct it for DallanexInterface to
     * resolve.
     */
    @Binds
    abstract fun bindDallanexSdk(dallanexSdk: DallanexSdk): DallanexInterface

    @Binds
    @Named("ProxyApiServiceProvider")
    abstract fun bindMiniAppProxyApiServiceInfoProvider(apiServiceInfoProvider: MiniAppProxyInfoProviderImpl): ProxyApiServiceInfoProvider

    @Binds
    abstract fun bindStidApiServiceInfoProvider(apiServiceInfoProvider: StidApiServiceInfoProviderImpl): StidApiServiceInfoProvider

    @Binds
    abstract fun bindOrganizationApiServiceInfoProvider(apiServiceInfoProvider: OrganizationApiServiceInfoProviderImpl): OrganizationApiServiceInfoProvider

    @Binds
    abstract fun bindOrderAheadApiServiceInfoProvider(apiServiceInfoProvider: OrderAheadApiServiceInfoProviderImpl): OrderAheadApiServiceInfoProvider

    /**
     * Same qualifier rule applies here: a misspelled name at the injection site produces a
     * missing-binding error at compile time.
     */
    @Binds
    @Named("PaymentMethodApiServiceProvider")
    abstract fun bindPaymentsProxyApiServiceInfoProvider(apiServiceInfoProvider: MiniAppProxyPaymentsApiServiceInfoProviderImpl): ProxyApiServiceInfoProvider

    @Binds
    @Named("OfficeRequirementsApiServiceProvider")
    abstract fun bindOfficeProxyApiServiceInfoProvider(apiServiceInfoProvider: MiniAppProxyOfficeApiServiceInfoProviderImpl): ProxyApiServiceInfoProvider

    @Binds
    abstract fun bindMobileAccessApiServiceInfoProvider(apiServiceInfoProvider: MobileAccessApiServiceInfoProviderImpl): MobileAccessApiServiceInfoProvider

    /**
     * Companion object methods act as static provider methods, which Dagger accepts inside an
     * abstract module that is never instantiated.
     */
    companion object {

        /**
         * Receives the singleton TokenProvider bound above, so this interceptor and every other
         * TokenProvider user get the same instance.
         */
        @Provides
        @Singleton
        fun provideAuthHeaderInterceptor(tokenProvider: TokenProvider): AuthHeaderInterceptor {
            return AuthHeaderInterceptor(tokenProvider)
        }

        /**
         * UserInfoDao and BuildingDao are not provided in this module, so the component must
         * obtain them from another binding. The singleton interceptor receives them once, when it
         * is first built.
         */
        @Provides
        @Singleton
        fun provideHqoBuildingHeaderInterceptor(
                userInfoDao: UserInfoDao, buildingsDao: BuildingDao,
        ): HqoBuildingHeaderInterceptor {
            return HqoBuildingHeaderInterceptor(userInfoDao, buildingsDao)
        }

        /**
         * The Context passed here is the Application from bindContext, so even if the interceptor
         * keeps it for the component's lifetime, it never refers to an activity.
         */
        @Provides
        @Singleton
        fun provideHqoUniversalHeaderInterceptor(
                context: Context, sharedPreferences: SharedPreferences, userInfoDao: UserInfoDao, buildingsDao: BuildingDao,
        ): HqoUniversalHeaderInterceptor {
            return HqoUniversalHeaderInterceptor(context, sharedPreferences, userInfoDao, buildingsDao)
        }

        /**
         * SharedPreferences is not bound in this module either. The interceptors asking for it
         * share one instance only if that other binding is scoped.
         */
        @Provides
        @Singleton
        fun provideLanguageParameterInterceptor(
                sharedPreferences: SharedPreferences,
        ): LanguageParameterInterceptor {
            return LanguageParameterInterceptor(sharedPreferences)
        }

        @Provides
        @Singleton
        fun provideContentTypeAudienceHeaderInterceptor(): ContentTypeAudienceHeaderInterceptor {
            return ContentTypeAudienceHeaderInterceptor()
        }

        @Provides
        @Singleton
        fun provideBaseUrlInterceptor(
                sharedPreferences: SharedPreferences, context: Context,
        ): BaseUrlInterceptor {
            return BaseUrlInterceptor(sharedPreferences, context)
        }

        @Provides
        @Singleton
        fun provideTrackEventListener(
                trackRepository: TrackRepository, sharedPreferences: SharedPreferences,
        ): TrackEventListener = TrackEventListenerImpl(trackRepository, sharedPreferences)

        /**
         * getSystemService returns an untyped object that is cast to LocationManager. As a
         * singleton, the lookup runs once per component.
         */
        @Provides
        @Singleton
        fun provideLocationManager(
                context: Context,
        ): LocationManager {
            return context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        }


        /**
         * Looked up once through the Application context and cast, following the same pattern as
         * the location manager above.
         */
        @Provides
        @Singleton
        fun provideNotificationManager(
                context: Context,
        ): NotificationManager {
            return context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        }

    }

}
