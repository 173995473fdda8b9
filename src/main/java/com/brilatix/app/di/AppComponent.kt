/*
 * Declares the application-wide Dagger dependency graph: the @Component annotation lists the
 * modules whose bindings are merged, and Dagger generates the implementing class at compile time.
 * Because the interface extends AndroidInjector<HqoApplication> and many provider interfaces, the
 * generated class must implement every provision method they and this body declare, which exposes
 * graph objects to code that holds the component. A component is created only through the nested
 * Builder, where the Application instance is bound before build() so that every module can depend
 * on it. Bindings scoped @Singleton are created at most once per built component and shared by all
 * of its callers.
 */
package com.brilatix.app.di

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

import com.brilatix.app.HqoApplication
import com.brilatix.app.data.amenities.di.AmenitiesInjectionsProvider
import com.brilatix.app.data.amenities.di.AmenitiesModule
import com.brilatix.app.data.auth.di.AuthInjectionsProvider
import com.brilatix.app.data.auth.di.AuthModule
import com.brilatix.app.data.buildings.di.BuildingsInjectionsProvider
import com.brilatix.app.data.buildings.di.BuildingsModule
import com.brilatix.app.data.communityforum.di.CommunityForumInjectionsProvider
import com.brilatix.app.data.communityforum.di.CommunityForumModule
import com.brilatix.app.data.companies.di.CompaniesInjectionsProvider
import com.brilatix.app.data.companies.di.CompaniesModule
import com.brilatix.app.data.farms.di.FarmsInjectionsProvider
import com.brilatix.app.data.farms.di.FarmsModule
import com.brilatix.app.data.forgotpassword.di.ForgotPasswordInjectionsProvider
import com.brilatix.app.data.forgotpassword.di.ForgotPasswordModule
import com.brilatix.app.data.homecontent.di.HomeScreenContentInjectionsProvider
import com.brilatix.app.data.homecontent.di.HomeScreenContentModule
import com.brilatix.app.data.localization.di.LocalizationInjectionProvider
import com.brilatix.app.data.localization.di.LocalizationModule
import com.brilatix.app.data.macmanager.di.MACInjectionsProvider
import com.brilatix.app.data.macmanager.di.MACModule
import com.brilatix.app.data.notifications.di.NotificationInjectionsProvider
import com.brilatix.app.data.notifications.di.NotificationModule
import com.brilatix.app.data.officecapacity.di.OfficeCapacityInjectionsProvider
import com.brilatix.app.data.officecapacity.di.OfficeCapacityModule
import com.brilatix.app.data.opensourcelicenses.di.OpenSourceLicensesInjectionsProvider
import com.brilatix.app.data.opensourcelicenses.di.OpenSourceLicensesModule
import com.brilatix.app.data.payments.di.PaymentInjectionsProvider
import com.brilatix.app.data.payments.di.PaymentsModule
import com.brilatix.app.data.preferences.di.PreferencesInjectionsProvider
import com.brilatix.app.data.preferences.di.PreferencesModule
import com.brilatix.app.data.rkstorage.di.RKStorageInjectionProvider
import com.brilatix.app.data.rkstorage.di.RKStorageModule
import com.brilatix.app.data.shuttle.di.ShuttleInjectionsProvider
import com.brilatix.app.data.shuttle.di.ShuttleModule
import com.brilatix.app.data.sso.di.SsoInjectionsProvider
import com.brilatix.app.data.sso.di.SsoModule
import com.brilatix.app.data.theme.di.ThemeInjectionsProvider
import com.brilatix.app.data.theme.di.ThemeModule
import com.brilatix.app.data.track.di.TrackInjectionsProvider
import com.brilatix.app.data.track.di.TrackModule
import com.brilatix.app.data.traits.di.TraitInjectionsProvider
import com.brilatix.app.data.traits.di.TraitsModule
import com.brilatix.app.data.updateblocker.di.UpdateBlockerInjectionsProvider
import com.brilatix.app.data.updateblocker.di.UpdateBlockerModule
import com.brilatix.app.data.userinfo.di.UserInfoInjectionsProvider
import com.brilatix.app.data.userinfo.di.UserInfoModule
import com.brilatix.app.data.verify.di.VerifyInjectionsProvider
import com.brilatix.app.data.verify.di.VerifyModule
import com.brilatix.app.data.wallet.di.WalletInjectionsProvider
import com.brilatix.app.data.wallet.di.WalletModule
import com.brilatix.app.data.webidentity.di.WebIdentityInjectionsProvider
import com.brilatix.app.data.webidentity.di.WebIdentityModule
import com.brilatix.app.data.whitelabelbaseurl.di.WhitelabelBaseUrlInjectionsProvider
import com.brilatix.app.data.whitelabelbaseurl.di.WhitelabelBaseUrlModule
import com.brilatix.app.interceptors.AuthHeaderInterceptor
import com.brilatix.app.interceptors.HqoBuildingHeaderInterceptor
import com.brilatix.bridge.miniappwebsdk.MiniAppWebSDK
import com.brilatix.core.di.DefaultModuleCustomizationsProvider
import com.brilatix.core.di.EmbraceEventsListener
import com.brilatix.core.di.TrackEventListener
import com.brilatix.core.modules.appboylistener.AppboyListener
import com.brilatix.core.modules.forcedarklylistener.ForceDarklyListener
import com.brilatix.core.modules.pendolistener.PendoListener
import com.brilatix.core.modules.primarycolorprovider.PrimaryColorProvider
import com.brilatix.core.services.ColorsProvider
import com.brilatix.core.services.FontsProvider
import com.brilatix.core.services.GecinaIconsProvider
import com.brilatix.zensarix.data.organizations.di.OrganizationModule
import com.brilatix.zensarix.modules.action.di.TakeActionInjectionsProvider
import com.brilatix.zensarix.modules.action.di.TakeActionModule
import com.brilatix.zensarix.modules.emergencyoptions.di.EmergencyOptionsInjectionsProvider
import com.brilatix.zensarix.modules.emergencyoptions.di.EmergencyOptionsModule
import com.brilatix.zensarix.modules.parent.di.ZensarixParentInjectionsProvider
import com.brilatix.zensarix.modules.parent.di.ZensarixParentModule
import com.brilatix.zensarix.modules.reportincident.di.ReportIncidentInjectionsProvider
import com.brilatix.zensarix.modules.reportincident.di.ReportIncidentModule
import com.brilatix.zensarix.modules.reports.di.ReportsInjectionsProvider
import com.brilatix.zensarix.modules.reports.di.ReportsModule
import com.brilatix.macmanager.data.MACInterface
import com.brilatix.miniappsdk.OfficeRequirementsProxyManager
import com.brilatix.miniappsdk.di.MiniAppProxyInjectionsProvider
import com.brilatix.miniappsdk.di.MiniAppProxyModule
import com.brilatix.miniappsdk.modules.officerequirements.di.OfficeRequirementsModule
import com.brilatix.miniappsdk.modules.payment.di.PaymentMethodInjectionsProvider
import com.brilatix.miniappsdk.modules.payment.di.PaymentMethodModule
import com.brilatix.mobileaccess.data.macmanager.stid.StidModule
import com.brilatix.mobileaccess.data.mobileaccess.di.MobileAccessInjectionsProvider
import com.brilatix.mobileaccess.data.mobileaccess.di.MobileAccessModule
import com.brilatix.mobileaccess.modules._switch.di.MobileAccessSwitchInjectionsProvider
import com.brilatix.mobileaccess.modules._switch.di.MobileAccessSwitchModule
import com.brilatix.mobileaccess.modules.bottomsheetdialog.di.DialogBottomSheetInjectionsProvider
import com.brilatix.mobileaccess.modules.bottomsheetdialog.di.DialogBottomSheetModule
import com.brilatix.mobileaccess.modules.card.di.CardInjectionsProvider
import com.brilatix.mobileaccess.modules.card.di.CardModule
import com.brilatix.mobileaccess.modules.dallanex.card.di.DallanexCardInjectionsProvider
import com.brilatix.mobileaccess.modules.dallanex.card.di.DallanexCardModule
import com.brilatix.mobileaccess.modules.dallanex.pin.di.DallanexPinInjectionsProvider
import com.brilatix.mobileaccess.modules.dallanex.pin.di.DallanexPinModule
import com.brilatix.mobileaccess.modules.dallanex.register.di.DallanexRegisterInjectionsProvider
import com.brilatix.mobileaccess.modules.dallanex.register.di.DallanexRegisterModule
import com.brilatix.mobileaccess.modules.parent.di.MobileAccessParentInjectionsProvider
import com.brilatix.mobileaccess.modules.parent.di.MobileAccessParentModule
import com.brilatix.mobileaccess.modules.proxy.di.ProxyInjectionsProvider
import com.brilatix.mobileaccess.modules.requestaccess.di.RequestAccessInjectionsProvider
import com.brilatix.modules.communityforum.di.CommunityForumViewModule
import com.brilatix.modules.communityforumemail.di.CommunityForumEmailModule
import com.brilatix.modules.communityforumpost.comments.di.CommunityForumPostCommentsModule
import com.brilatix.modules.communityforumpost.create.di.CommunityForumCreatePostModule
import com.brilatix.modules.communityforumpost.details.di.CommunityForumPostModule
import com.brilatix.modules.communityforumpost.profile.di.CommunityForumPostProfileModule
import com.brilatix.modules.eventrsvp.di.EventRsvpModule
import com.brilatix.modules.notificationssettings.di.NotificationsSettingsModule
import com.brilatix.modules.shuttle.inboundoutbound.di.PathModule
import com.brilatix.modules.shuttle.paths.di.PathsModule
import com.brilatix.modules.shuttle.routeinfo.di.RouteInfoModule
import com.brilatix.modules.shuttle.routes.di.RoutesModule
import com.brilatix.notifications.CloudMessagingService
import com.brilatix.orderahead.data.di.OrderAheadInjectionsProvider
import com.brilatix.orderahead.data.di.OrderAheadModule
import com.brilatix.orderahead.modules.addaddressdelivery.di.AddAddressDeliveryModule
import com.brilatix.orderahead.modules.countrypicker.di.CountryPickerModule
import com.brilatix.orderahead.modules.delivery.di.DeliveryModule
import com.brilatix.orderahead.modules.deliverydetails.di.DeliveryDetailsModule
import com.brilatix.orderahead.modules.mainmenu.di.MainMenuModule
import com.brilatix.orderahead.modules.menu.di.MenuModule
import com.brilatix.orderahead.modules.menuitem.di.MenuItemModule
import com.brilatix.orderahead.modules.parent.di.OrderAheadParentModule
import com.brilatix.orderahead.modules.pickup.di.PickUpModule
import com.brilatix.utils.tokenprovider.TokenProvider
import com.dallanex.kastlecontroller.DallanexInterface
import com.ixtarex.stidcontroller.di.StidInjectionsProvider

import dagger.BindsInstance
import dagger.Component
import dagger.android.AndroidInjector
import dagger.android.support.AndroidSupportInjectionModule

import javax.inject.Singleton

@Singleton
@Component(
    modules = [
        AndroidSupportInjectionModule::class,
        ApplicationModule::class,
        ThemeModule::class,
        BuildingsModule::class,
        TraitsModule::class,
        CompaniesModule::class,
        AmenitiesModule::class,
        AuthModule::class,
        ForgotPasswordModule::class,
        VerifyModule::class,
        FarmsModule::class,
        NotificationModule::class,
        PaymentsModule::class,
        UserInfoModule::class,
        PreferencesModule::class,
        HomeScreenContentModule::class,
        MiniAppProxyModule::class,
        LocalizationModule::class,
        PaymentMethodModule::class,
        OfficeRequirementsModule::class,
        WalletModule::class,
        MobileAccessModule::class,
        StidModule::class,
        CardModule::class,
        MobileAccessSwitchModule::class,
        MobileAccessParentModule::class,
        MACModule::class,
        CommunityForumModule::class,
        ZensarixParentModule::class,
        TakeActionModule::class,
        ReportsModule::class,
        ReportIncidentModule::class,
        EmergencyOptionsModule::class,
        CommunityForumViewModule::class,
        CommunityForumPostModule::class,
        CommunityForumCreatePostModule::class,
        CommunityForumPostCommentsModule::class,
        CommunityForumPostProfileModule::class,
        CommunityForumEmailModule::class,
        OrderAheadModule::class,
        OrderAheadParentModule::class,
        DeliveryModule::class,
        DeliveryDetailsModule::class,
        MainMenuModule::class,
        MenuModule::class,
        MenuItemModule::class,
        PickUpModule::class,
        EventRsvpModule::class,
        RKStorageModule::class,
        NotificationsSettingsModule::class,
        OrganizationModule::class,
        OpenSourceLicensesModule::class,
        AddAddressDeliveryModule::class,
        CountryPickerModule::class,
        WhitelabelBaseUrlModule::class,
        TrackModule::class,
        DallanexPinModule::class,
        DallanexRegisterModule::class,
        DallanexCardModule::class,
        OfficeCapacityModule::class,
        ShuttleModule::class,
        RoutesModule::class,
        RouteInfoModule::class,
        PathsModule::class,
        PathModule::class,
        UpdateBlockerModule::class,
        DialogBottomSheetModule::class,
        WebIdentityModule::class,
        SsoModule::class
    ]
)
interface AppComponent : AndroidInjector<HqoApplication>,
    HomeScreenContentInjectionsProvider,
    UserInfoInjectionsProvider,
    TraitInjectionsProvider,
    CompaniesInjectionsProvider,
    FarmsInjectionsProvider,
    AmenitiesInjectionsProvider,
    AuthInjectionsProvider,
    ForgotPasswordInjectionsProvider,
    VerifyInjectionsProvider,
    NotificationInjectionsProvider,
    PaymentInjectionsProvider,
    PreferencesInjectionsProvider,
    BuildingsInjectionsProvider,
    ThemeInjectionsProvider,
    LocalizationInjectionProvider,
    MiniAppProxyInjectionsProvider,
    PaymentMethodInjectionsProvider,
    ModulesInjectionProvider,
    WalletInjectionsProvider,
    CardInjectionsProvider,
    MobileAccessSwitchInjectionsProvider,
    MobileAccessParentInjectionsProvider,
    MACInjectionsProvider,
    CommunityForumInjectionsProvider,
    ZensarixParentInjectionsProvider,
    TakeActionInjectionsProvider,
    ReportsInjectionsProvider,
    ReportIncidentInjectionsProvider,
    EmergencyOptionsInjectionsProvider,
    OrderAheadInjectionsProvider,
    RKStorageInjectionProvider,
    OpenSourceLicensesInjectionsProvider,
    ProxyInjectionsProvider,
    RequestAccessInjectionsProvider,
    DallanexPinInjectionsProvider,
    DallanexRegisterInjectionsProvider,
    WhitelabelBaseUrlInjectionsProvider,
    TrackInjectionsProvider,
    DallanexCardInjectionsProvider,
    OfficeCapacityInjectionsProvider,
    ShuttleInjectionsProvider,
    UpdateBlockerInjectionsProvider,
    MobileAccessInjectionsProvider,
    StidInjectionsProvider,
    DialogBottomSheetInjectionsProvider,
    WebIdentityInjectionsProvider,
    SsoInjectionsProvider {

    // Each accessor returns whatever binding the graph holds for that exact type; if the binding
    // is @Singleton, repeated calls return the same instance, otherwise a call may construct a new
    // one.
    fun hqoBuildingHeaderInterceptorProvider(): HqoBuildingHeaderInterceptor
    fun authHeaderInterceptorProvider(): AuthHeaderInterceptor
    // SharedPreferences is requested with no qualifier, so the graph can hold only one unqualified
    // SharedPreferences binding; a second module providing another would cause a duplicate-binding
    // error.
    fun sharedPreferences(): SharedPreferences
    // These provision methods let classes that hold the component but are not constructed by
    // Dagger pull these objects straight from the graph; each return type needs exactly one
    // binding in the listed modules, or the component does not compile.
    fun primaryColorProvider(): PrimaryColorProvider
    fun fontsProvider(): FontsProvider
    fun colorsProvider(): ColorsProvider
    fun appboyListener(): AppboyListener
    fun pendoListener(): PendoListener
    fun gecinaIconsProvider(): GecinaIconsProvider
    fun forceDarklyListener(): ForceDarklyListener
    fun embraceEventsListener(): EmbraceEventsListener
    fun trackEventListener(): TrackEventListener
    // Any code holding the component can obtain the TokenProvider here, so whether it shares one
    // instance with the injected classes depends only on how its binding is scoped.
    fun tokenProvider(): TokenProvider
    // Dagger does not treat a subtype binding as a supertype binding, so the Application bound in
    // the Builder does not by itself satisfy this Context request; a separate Context binding must
    // exist in one of the modules.
    fun context(): Context
    fun defaultModuleCustomizationsProvider(): DefaultModuleCustomizationsProvider
    // Callers see only the MACInterface type, so the concrete object they receive is decided
    // entirely by the module binding for that type.
    fun macManager(): MACInterface
    // These two are exposed so that code outside the graph can reach the same instances the graph
    // would inject, provided their bindings are scoped; unscoped bindings would hand out a fresh
    // object on each call.
    fun miniAppWebSdk(): MiniAppWebSDK
    fun officeRequirementsProxyManager(): OfficeRequirementsProxyManager
    // This returns the binding for DallanexInterface, which is a type defined outside this package.
    // Swapping in another implementation changes only the module that provides it, not the callers
    // of this method.
    fun dallanexSdk(): DallanexInterface

    // Members injection is needed because the Android system creates the service instance, not
    // Dagger, so its @Inject fields stay unset until this is called with that instance; calling it
    // again on the same object reassigns those fields. The parameter name has no effect on how
    // Dagger matches the method.
    fun inject(topic: CloudMessagingService)

    // Dagger generates the implementation of this builder, and the generated component class
    // exposes it through a static builder() factory, which is the only way to create the
    // component.
    @Component.Builder
    interface Builder {

        // @BindsInstance adds the passed object to the graph as a binding of exactly type
        // Application, so module methods and @Inject constructors can take Application as a
        // parameter without a provider method; it is not bound as Context or HqoApplication.
        // Returning Builder allows the calls to be chained.
        @BindsInstance
        fun application(application: Application): Builder
        // The generated build() throws IllegalStateException if application() was never called,
        // because that binding is required. Each call produces a separate component with its own
        // @Singleton cache, so building twice yields two independent sets of singleton objects.
        fun build(): AppComponent
    }
}
