package com.brilatix.app;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appboy.Appboy;
import com.brilatix.R;
import com.brilatix.app.di.AppComponent;
import com.brilatix.app.di.DaggerAppComponent;
import com.launchdarkly.android.LDClient;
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
import com.dallanex.kastlecontroller.DallanexActivity;
import com.dallanex.kastlecontroller.di.DallanexComponent;
import com.dallanex.kastlecontroller.di.DallanexComponentProvider;

import java.util.Map;

import sdk.pendo.io.Pendo;
import timber.log.Timber;

/**
 * The application: builds the app-wide Dagger graph and hands each screen its own sub-component
 * (through the *ComponentProvider interfaces that the screens cast the application to), and starts
 * the vendor SDKs with the signed-in user's data.
 */
public class HqoApplication extends Application implements OrderAheadComponentsProvider,
        DallanexComponentProvider {

    private AppComponent component;
    @Nullable
    private LDClient launchDarkly;

    @Override
    public void onCreate() {
        super.onCreate();
        Timber.plant(new Timber.DebugTree());
        component = DaggerAppComponent.builder().application(this).build();
        component.inject(this);
    }

    @NonNull
    public AppComponent getComponent() {
        return component;
    }

    @NonNull
    public AppComponent getAppComponent() {
        return component;
    }

    @NonNull
    @Override
    public DallanexComponent provideDallanexComponent(@NonNull DallanexActivity owner) {
        return component.dallanexComponent().create(owner);
    }

    @NonNull
    @Override
    public OrderAheadParentComponent provideOrderAheadParentComponent(@NonNull OrderAheadParentFragment owner) {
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

    public void initAppboy() {
        Appboy.getInstance(this);
    }

    public void initPendo(@Nullable String userUuid, @NonNull Map<String, ?> visitorData, @NonNull Map<String, ?> accountData) {
        Pendo.setup(this, getString(R.string.app_name));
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
        return launchDarkly;
    }

    @Nullable
    public LDClient getLaunchDarkly() {
        return launchDarkly;
    }
}
