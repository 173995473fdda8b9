package com.brilatix.app;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appboy.Appboy;
import com.brilatix.R;
import com.brilatix.app.di.AppComponent;
import com.brilatix.app.di.DaggerAppComponent;
import com.launchdarkly.android.LDClient;
import com.brilatix.app.di.ModulesComponentProvider;
import com.brilatix.miniappsdk.modules.payment.di.PaymentMethodComponent;
import com.brilatix.miniappsdk.modules.payment.di.PaymentMethodComponentProvider;
import com.brilatix.miniappsdk.modules.payment.view.PaymentMethodFragment;
import com.brilatix.mobileaccess.modules._switch.di.MobileAccessSwitchComponent;
import com.brilatix.mobileaccess.modules._switch.di.MobileAccessSwitchComponentProvider;
import com.brilatix.mobileaccess.modules._switch.view.MobileAccessSwitchFragment;
import com.brilatix.mobileaccess.modules.bottomsheetdialog.di.DialogBottomSheetComponent;
import com.brilatix.mobileaccess.modules.bottomsheetdialog.di.DialogBottomSheetComponentProvider;
import com.brilatix.mobileaccess.modules.bottomsheetdialog.view.ConfirmationBottomSheetDialog;
import com.brilatix.mobileaccess.modules.card.di.CardComponent;
import com.brilatix.mobileaccess.modules.card.di.MobileAccessCardComponentProvider;
import com.brilatix.mobileaccess.modules.card.view.CardFragment;
import com.brilatix.mobileaccess.modules.dallanex.card.di.DallanexCardComponent;
import com.brilatix.mobileaccess.modules.dallanex.card.di.DallanexCardComponentProvider;
import com.brilatix.mobileaccess.modules.dallanex.card.view.DallanexCardFragment;
import com.brilatix.mobileaccess.modules.dallanex.pin.di.DallanexPinComponent;
import com.brilatix.mobileaccess.modules.dallanex.pin.di.DallanexPinComponentProvider;
import com.brilatix.mobileaccess.modules.dallanex.pin.view.DallanexPinFragment;
import com.brilatix.mobileaccess.modules.dallanex.register.di.DallanexRegisterComponent;
import com.brilatix.mobileaccess.modules.dallanex.register.di.DallanexRegisterComponentProvider;
import com.brilatix.mobileaccess.modules.dallanex.register.view.DallanexRegisterFragment;
import com.brilatix.mobileaccess.modules.parent.di.MobileAccessParentComponent;
import com.brilatix.mobileaccess.modules.parent.di.MobileAccessParentComponentProvider;
import com.brilatix.mobileaccess.modules.parent.view.MobileAccessParentFragment;
import com.brilatix.mobileaccess.modules.proxy.di.ProxyMobileAccessComponent;
import com.brilatix.mobileaccess.modules.proxy.di.ProxyMobileAccessComponentProvider;
import com.brilatix.mobileaccess.modules.proxy.view.ProxyMobileAccessFragment;
import com.brilatix.mobileaccess.modules.requestaccess.di.MobileRequestAccessComponentProvider;
import com.brilatix.mobileaccess.modules.requestaccess.di.RequestAccessComponent;
import com.brilatix.mobileaccess.modules.requestaccess.view.RequestAccessFragment;
import com.brilatix.orderahead.data.di.OrderAheadComponentsProvider;
import com.brilatix.orderahead.modules.addaddressdelivery.di.AddAddressDeliveryComponent;
import com.brilatix.orderahead.modules.addaddressdelivery.view.AddAddressDeliveryFragment;
import com.brilatix.orderahead.modules.countrypicker.di.CountryPickerComponent;
import com.brilatix.orderahead.modules.countrypicker.view.CountryPickerBottomSheet;
import com.brilatix.orderahead.modules.delivery.di.DeliveryComponent;
import com.brilatix.orderahead.modules.delivery.view.DeliveryFragment;
import com.brilatix.orderahead.modules.deliverydetails.di.DeliveryDetailsComponent;
import com.brilatix.orderahead.modules.deliverydetails.view.DeliveryDetailsFragment;
import com.brilatix.orderahead.modules.mainmenu.di.MainMenuComponent;
import com.brilatix.orderahead.modules.mainmenu.view.MainMenuFragment;
import com.brilatix.orderahead.modules.menu.di.MenuComponent;
import com.brilatix.orderahead.modules.menu.view.MenuFragment;
import com.brilatix.orderahead.modules.menuitem.di.MenuItemComponent;
import com.brilatix.orderahead.modules.menuitem.view.MenuItemFragment;
import com.brilatix.orderahead.modules.parent.di.OrderAheadParentComponent;
import com.brilatix.orderahead.modules.parent.view.OrderAheadParentFragment;
import com.brilatix.orderahead.modules.pickup.di.PickUpComponent;
import com.brilatix.orderahead.modules.pickup.view.PickUpFragment;
import com.brilatix.zensarix.modules.action.di.TakeActionComponent;
import com.brilatix.zensarix.modules.action.di.TakeActionComponentProvider;
import com.brilatix.zensarix.modules.action.view.TakeActionFragment;
import com.brilatix.zensarix.modules.emergencyoptions.di.EmergencyOptionsComponent;
import com.brilatix.zensarix.modules.emergencyoptions.di.EmergencyOptionsComponentProvider;
import com.brilatix.zensarix.modules.emergencyoptions.view.EmergencyOptionsFragment;
import com.brilatix.zensarix.modules.parent.di.ZensarixParentComponent;
import com.brilatix.zensarix.modules.parent.di.ZensarixParentComponentProvider;
import com.brilatix.zensarix.modules.parent.view.ZensarixParentFragment;
import com.brilatix.zensarix.modules.reportincident.di.ReportIncidentComponent;
import com.brilatix.zensarix.modules.reportincident.di.ReportIncidentComponentProvider;
import com.brilatix.zensarix.modules.reportincident.view.ReportIncidentFragment;
import com.brilatix.zensarix.modules.reports.di.ReportsComponent;
import com.brilatix.zensarix.modules.reports.di.ReportsComponentProvider;
import com.brilatix.zensarix.modules.reports.view.ReportsFragment;
import com.renviren.di.GenericaComponent;
import com.renviren.view.GenericaFragment;
import com.brilatix.core.ui.components.PartnerModulesKit;
import com.renviren.GenericaModuleInfoProvider;

import java.util.Map;

import sdk.pendo.io.Pendo;
import io.branch.referral.Branch;
import timber.log.Timber;

/**
 * The application: builds the app-wide Dagger graph and hands each screen its own sub-component
 * (through the *ComponentProvider interfaces that the screens cast the application to), and starts
 * the vendor SDKs with the signed-in user's data.
 */
public class HqoApplication extends Application implements ModulesComponentProvider,
        OrderAheadComponentsProvider,
        ZensarixParentComponentProvider,
        TakeActionComponentProvider,
        EmergencyOptionsComponentProvider,
        ReportIncidentComponentProvider,
        ReportsComponentProvider,
        MobileAccessSwitchComponentProvider,
        MobileAccessParentComponentProvider,
        DallanexRegisterComponentProvider,
        DallanexCardComponentProvider,
        DallanexPinComponentProvider,
        DialogBottomSheetComponentProvider,
        MobileRequestAccessComponentProvider,
        MobileAccessCardComponentProvider,
        ProxyMobileAccessComponentProvider,
        PaymentMethodComponentProvider {

    /**
     * Set in onCreate, which Android runs before any activity or fragment. Every provide method
     * below therefore sees a built graph.
     */
    private AppComponent component;
    /**
     * Null until startLaunchDarkly runs; each later call replaces it.
     */
    @Nullable
    private LDClient launchDarkly;

    @Override
    public void onCreate() {
        super.onCreate();
        // Planted first, so log calls made while the graph and SDKs start up are printed.
        Timber.plant(new Timber.DebugTree());
        // The graph must exist before any screen asks for a sub-component.
        component = DaggerAppComponent.builder().application(this).build();
        // Fields injected into the application need the graph built on the line above.
        component.inject(this);
        // Registers the Generica module's info with the shared partner modules kit before any
        // screen reads it.
        PartnerModulesKit.INSTANCE.addModule(new GenericaModuleInfoProvider());
        // The API URL must be set before getAutoInstance, which starts Branch with it.
        Branch.setAPIUrl(getString(R.string.branch_api_base_url));
        Branch.getAutoInstance(this);
    }

    @NonNull
    public AppComponent getComponent() {
        // Returns the same instance as getAppComponent.
        return component;
    }

    @NonNull
    @Override
    public AppComponent getAppComponent() {
        return component;
    }

    @NonNull
    @Override
    public GenericaComponent provideGenericaComponent(@NonNull GenericaFragment fragment) {
        // Kotlin interface default bodies live in DefaultImpls, which a Java implementer has to
        // call itself; the application is passed as the receiver.
        return ModulesComponentProvider.DefaultImpls.provideGenericaComponent(this, fragment);
    }

    @NonNull
    @Override
    public ZensarixParentComponent provideZensarixParentComponent(@NonNull ZensarixParentFragment owner) {
        // Each call builds a new sub-component bound to the given fragment. Nothing is cached, so
        // the fragment holds the only reference and its scope ends with it.
        return component.zensarixParentComponent().create(owner);
    }

    @NonNull
    @Override
    public TakeActionComponent provideTakeActionComponent(@NonNull TakeActionFragment owner) {
        return component.takeActionComponent().create(owner);
    }

    @NonNull
    @Override
    public EmergencyOptionsComponent provideEmergencyOptionsComponent(@NonNull EmergencyOptionsFragment owner) {
        return component.emergencyOptionsComponent().create(owner);
    }

    @NonNull
    @Override
    public ReportIncidentComponent provideReportIncidentComponent(@NonNull ReportIncidentFragment owner) {
        // The report and order-ahead factories on AppComponent carry a take prefix, unlike the
        // Zensarix ones above. The getter name has to match AppComponent exactly.
        return component.takeReportIncidentComponent().create(owner);
    }

    @NonNull
    @Override
    public ReportsComponent provideReportsComponent(@NonNull ReportsFragment owner) {
        return component.takeReportsComponent().create(owner);
    }

    @NonNull
    @Override
    public OrderAheadParentComponent provideOrderAheadParentComponent(@NonNull OrderAheadParentFragment owner) {
        // The order-ahead screens reach these methods through OrderAheadComponentsProvider, one
        // method per screen.
        return component.takeOrderAheadParentComponent().create(owner);
    }

    @NonNull
    @Override
    public DeliveryComponent provideDeliveryComponent(@NonNull DeliveryFragment owner) {
        return component.takeDeliveryComponent().create(owner);
    }

    @NonNull
    @Override
    public DeliveryDetailsComponent provideDeliveryDetailsComponent(@NonNull DeliveryDetailsFragment owner) {
        return component.takeDeliveryDetailsComponent().create(owner);
    }

    @NonNull
    @Override
    public MainMenuComponent provideMainMenuComponent(@NonNull MainMenuFragment owner) {
        return component.takeMainMenuComponent().create(owner);
    }

    @NonNull
    @Override
    public PickUpComponent providePickUpComponent(@NonNull PickUpFragment owner) {
        return component.takePickUpComponent().create(owner);
    }

    @NonNull
    @Override
    public MenuComponent provideMenuComponent(@NonNull MenuFragment owner) {
        return component.takeMenuComponent().create(owner);
    }

    @NonNull
    @Override
    public AddAddressDeliveryComponent provideAddAddressDeliveryComponent(@NonNull AddAddressDeliveryFragment owner) {
        return component.takeAddAddressDeliveryComponent().create(owner);
    }

    @NonNull
    @Override
    public CountryPickerComponent provideCountryPickerComponent(@NonNull CountryPickerBottomSheet owner) {
        return component.takeCountryPickerComponent().create(owner);
    }

    @NonNull
    @Override
    public MenuItemComponent provideMenuItemComponent(@NonNull MenuItemFragment owner) {
        return component.takeMenuItemComponent().create(owner);
    }

    @NonNull
    @Override
    public MobileAccessSwitchComponent provideMobileAccessSwitchComponent(@NonNull MobileAccessSwitchFragment owner) {
        return component.mobileAccessSwitchComponent().create(owner);
    }

    @NonNull
    @Override
    public MobileAccessParentComponent provideMobileAccessParentComponent(@NonNull MobileAccessParentFragment owner) {
        return component.mobileAccessParentComponent().create(owner);
    }

    @NonNull
    @Override
    public DallanexRegisterComponent provideDallanexRegisterComponent(@NonNull DallanexRegisterFragment owner) {
        return component.dallanexRegisterComponent().create(owner);
    }

    @NonNull
    @Override
    public DallanexCardComponent provideDallanexCardComponent(@NonNull DallanexCardFragment owner) {
        return component.dallanexCardComponent().create(owner);
    }

    @NonNull
    @Override
    public DallanexPinComponent provideDallanexPinComponent(@NonNull DallanexPinFragment owner) {
        return component.dallanexPinComponent().create(owner);
    }

    @NonNull
    @Override
    public DialogBottomSheetComponent provideDialogBottomSheetComponent(@NonNull ConfirmationBottomSheetDialog owner) {
        return component.dialogBottomSheetComponent().create(owner);
    }

    @NonNull
    @Override
    public RequestAccessComponent provideRequestAccessComponent(@NonNull RequestAccessFragment owner) {
        return component.requestAccessComponent().create(owner);
    }

    @NonNull
    @Override
    public CardComponent provideMobileAccessCardComponent(@NonNull CardFragment owner) {
        // The interface method names the mobile access card, but the AppComponent factory is
        // cardComponent.
        return component.cardComponent().create(owner);
    }

    @NonNull
    @Override
    public ProxyMobileAccessComponent provideProxyMobileAccessComponent(@NonNull ProxyMobileAccessFragment owner) {
        // The AppComponent factory for this screen is proxyComponent.
        return component.proxyComponent().create(owner);
    }

    @NonNull
    @Override
    public PaymentMethodComponent providePaymentsComponent(@NonNull PaymentMethodFragment owner) {
        // The interface method is providePaymentsComponent, but it builds a
        // PaymentMethodComponent.
        return component.paymentMethodComponent().create(owner);
    }

    public void initAppboy() {
        // Only creates the SDK instance on first use; nothing else is configured here.
        Appboy.getInstance(this);
    }

    public void initPendo(@Nullable String userUuid, @NonNull Map<String, ?> visitorData, @NonNull Map<String, ?> accountData) {
        // Setup has to run before startSession, which relies on it.
        Pendo.setup(this, getString(R.string.app_name));
        // The account id is read from the company_uuid entry. When that key is missing, the
        // session starts with a null account id.
        Object accountId = accountData.get("company_uuid");
        Pendo.startSession(userUuid, accountId == null ? null : accountId.toString(), visitorData, accountData);
    }

    /**
     * Starts the feature-flag client for the user; a client started before is replaced.
     */
    @NonNull
    public LDClient startLaunchDarkly(@NonNull String userId, @NonNull String selectedBuildingUuid,
                                      @NonNull String primaryBuildingUuid, @NonNull String email,
                                      @NonNull String mobileKey) {
        launchDarkly = LDClient.init(getString(R.string.default_server_base_url), mobileKey, userId);
        // The same client is kept for getLaunchDarkly.
        return launchDarkly;
    }

    @Nullable
    public LDClient getLaunchDarkly() {
        // Null before the first startLaunchDarkly call.
        return launchDarkly;
    }
}
