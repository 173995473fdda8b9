/*
 * Runs a paged sign-in and setup flow (welcome, verify, location, Bluetooth, confirmation) inside
 * a ViewPager. onCreate records missing permissions and Bluetooth state in the missing bundle and
 * starts a location-settings check that may add a DISABLED_LOCATION flag. The fragments report
 * progress through the AuthFragmentListener callbacks. Each callback reads missing and then either
 * moves forward one page through finishOrNext or jumps to a page found by its class. Results from
 * system dialogs come back through onActivityResult and onRequestPermissionsResult and continue
 * the same flow. The activity reports RESULT_OK only when a token has arrived.
 */
package co.rallaro.sdk.ui;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;
import androidx.viewpager.widget.ViewPager;

import co.rallaro.sdk.ProxySDK;
import co.rallaro.sdk.R;
import co.rallaro.sdk.api.Token;
import co.rallaro.sdk.ui.fragments.AuthFragmentListener;
import co.rallaro.sdk.ui.fragments.BluetoothFragment;
import co.rallaro.sdk.ui.fragments.ConfirmationFragment;
import co.rallaro.sdk.ui.fragments.LocationFragment;
import co.rallaro.sdk.ui.fragments.VerifyFragment;
import co.rallaro.sdk.ui.fragments.WelcomeFragment;
import co.rallaro.sdk.util.LocationSettingsRequestListener;
import co.rallaro.sdk.util.LocationSettingsResponseListener;

import java.util.ArrayList;

import timber.log.Timber;

public class AuthActivity extends AppCompatActivity implements AuthFragmentListener {

    /**
     * Keys of the missing bundle, plus the intent extras that AuthPagerAdapter forwards to its
     * pages.
     */
    static final String MISSING_BLUETOOTH = "co.rallaro.sdk.missingBluetooth";
    static final String DISABLED_BLUETOOTH = "co.rallaro.sdk.disabledBluetooth";
    public static final String EMAIL_EXTRA = "co.rallaro.sdk.auth.email";
    public static final String APP_ICON_EXTRA = "co.rallaro.sdk.auth.appicon";
    public static final String APP_NAME_EXTRA = "co.rallaro.sdk.auth.appname";
    static final String MISSING_PERMISSIONS = "co.rallaro.sdk.missingPermissions";
    static final String DISABLED_LOCATION = "co.rallaro.sdk.disabledLocation";
    /**
     * Request codes: onActivityResult matches the Bluetooth and location codes, while
     * onRequestPermissionsResult does not look at its code.
     */
    static final int REQUEST_BLUETOOTH = 1;
    static final int REQUEST_PERMISSIONS = 2;
    static final int REQUEST_LOCATION = 3;

    /**
     * Filled by getMissingFeatures and, possibly later, by the location listener. The flow
     * callbacks read it to decide which page comes next.
     */
    Bundle missing;
    ViewPager pager;
    private AuthPagerAdapter pagerAdapter;
    /**
     * Set in onToken. finish checks whether it is null to decide the activity result.
     */
    private Token token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Timber.i("AuthActivity onCreate");
        super.onCreate(savedInstanceState);

        // Check for missing permissions and features
        missing = this.getMissingFeatures(this);
        Timber.i("AuthActivity check location services");
        // This callback can run after onCreate returns. It writes into the same bundle, so later
        // reads in onToken and onLocationRequested see DISABLED_LOCATION.
        final LocationSettingsRequestListener locationListener = new LocationSettingsRequestListener() {
            @Override
            public void onLocationUnusable() {
                missing.putBoolean(DISABLED_LOCATION, true);
            }

            @Override
            public void onLocationUsable() {
                // Do nothing
            }
        };
        // Skips the location check when the activity is already finishing.
        if (!isFinishing()) {
            ProxySDK.checkLocationSettings(this, locationListener);
        }

        final Intent intent = getIntent();
        setContentView(R.layout.auth_activity);

        pager = (ViewPager)findViewById(R.id.pager);

        // Create fragment pages
        ArrayList<Class> pages = new ArrayList<>();
        pages.add(WelcomeFragment.class);
        pages.add(VerifyFragment.class);
        pages.add(LocationFragment.class);
        pages.add(BluetoothFragment.class);
        pages.add(ConfirmationFragment.class);

        pagerAdapter = new AuthPagerAdapter(getSupportFragmentManager(), pages, intent);
        pager.setAdapter(pagerAdapter);
    }

    @Override
    public void onBackPressed() {
        Timber.i("AuthActivity onBackPressed");
        // Either go to previous step, or cancel
        if (pager.getCurrentItem() == 0) {
            super.onBackPressed();
        } else {
            pager.setCurrentItem(pager.getCurrentItem() - 1);
        }
    }

    @Override
    public void finish() {
        Timber.i("AuthActivity finish");
        // Without a token, the result is left at whatever was set before, which by default is
        // RESULT_CANCELED.
        if (token != null) {
            setResult(RESULT_OK);
        }

        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // resultCode is ignored, so the flow advances whether or not the user turned Bluetooth
            // on.
            case REQUEST_BLUETOOTH:
                onBluetoothAllowed();
                break;
            case REQUEST_LOCATION:
                checkLocationPermission();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Grant results are not read, so the flow continues to onLocationAllowed whether
        // permissions were granted or denied.
        onLocationAllowed();
    }

    @Override
    public void onSignIn(String email) {
        Timber.i("AuthActivity onSignIn");
        // indexOf returns -1 when VerifyFragment is not among the pages, which leads to the
        // warning branch.
        int verifyIndex = pagerAdapter.getPages().indexOf(VerifyFragment.class);
        if (verifyIndex >= 0) {
            // instantiateItem returns the fragment the pager already holds for this page.
            VerifyFragment v = (VerifyFragment)pagerAdapter.instantiateItem(pager, verifyIndex);
            // The email is set before the page is shown, so the verify page can display it.
            v.setEmail(email);
            pager.setCurrentItem(verifyIndex);
        } else {
            Timber.w("Missing %s", VerifyFragment.class.getName());
        }
    }

    @Override
    public void onUserVerified() {
        this.finishOrNext();
    }

    @Override
    public void onToken(String email, Token token) {
        this.token = token;

        boolean hasPermissions = false;
        // MISSING_PERMISSIONS is stored only when at least one permission is missing, so a null
        // array means none are missing.
        String[] missingPermissions = missing.getStringArray(MISSING_PERMISSIONS);
        if (missingPermissions != null && missingPermissions.length > 0) {
            hasPermissions = true;
        }

        boolean locationAccepted = missing.getBoolean(DISABLED_LOCATION, false);
        // If a permission is missing or DISABLED_LOCATION was recorded, the flow moves one page
        // forward (from verify at 1 to location at 2). Otherwise it jumps to the Bluetooth page
        // (index 3) and skips location.
        if (hasPermissions || locationAccepted) {
            this.finishOrNext();
        } else {
            int loc = pagerAdapter.getPages().indexOf(BluetoothFragment.class);
            if (loc >= 0) {
                pager.setCurrentItem(loc);
            }
        }
    }

    @Override
    public void onLocationAllowed() {
        // Is bluetooth disabled?
        boolean bluetoothEnabled = missing.getBoolean(DISABLED_BLUETOOTH, false);
        if (bluetoothEnabled) {
            finishOrNext();
        } else {
            // Jump to confirmation page
            int loc = pagerAdapter.getPages().indexOf(ConfirmationFragment.class);
            if (loc >= 0) {
                pager.setCurrentItem(loc);
            }
        }
    }

    @Override
    public void onBluetoothAllowed() {
        // Also reached after the enable-Bluetooth dialog returns, which moves the flow one page
        // forward.
        this.finishOrNext();
    }

    @Override
    public void onLocationRequested() {
        // Check whether location services are disabled
        boolean locationAccepted = missing.getBoolean(DISABLED_LOCATION, false);
        if (locationAccepted) {
            ProxySDK.checkLocationSettings(this, new LocationSettingsResponseListener() {
                @Override
                public void onSuccess() {
                    Timber.d("Location Services have been enabled without prompting user");
                    checkLocationPermission();
                }

                @Override
                public void onFailureChangeUnavailable() {
                    Timber.e(new Exception("Location settings can't be changed to meet the requirements"));
                    checkLocationPermission();
                }
            }, REQUEST_LOCATION);
        } else {
            checkLocationPermission();
        }
    }

    /**
     * Asks for every missing permission, the Bluetooth ones included, in a single request. The
     * answer returns through onRequestPermissionsResult to onLocationAllowed.
     */
    private void checkLocationPermission(){
        String[] missingPermissions = missing.getStringArray(MISSING_PERMISSIONS);
        // When no permissions are missing, the flow advances directly.
        if (missingPermissions != null && missingPermissions.length > 0) {
            ActivityCompat.requestPermissions(this, missingPermissions, REQUEST_PERMISSIONS);
        } else {
            onLocationAllowed();
        }
    }

    @Override
    public void onBluetoothRequested() {
        // Present a popup requesting that Bluetooth be enabled
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // The dialog's outcome returns to onActivityResult under REQUEST_BLUETOOTH.
        startActivityForResult(enableBtIntent, REQUEST_BLUETOOTH);
    }

    /**
     * With five pages, current item 3 moves to 4, and current item 4 finishes because 5 is not
     * less than 5.
     */
    public void finishOrNext() {
        // Either go to next step, or finish
        if (pager.getCurrentItem() + 1 < pagerAdapter.getCount()) {
            Timber.d("finishOrNext more items - go back");
            pager.setCurrentItem(pager.getCurrentItem() + 1);
        } else {
            finish();
        }
    }

    /**
     * Returns a bundle with no keys when nothing is missing. MISSING_BLUETOOTH means there is no
     * BLE feature or no adapter, and DISABLED_BLUETOOTH means an adapter exists but is off.
     */
    protected Bundle getMissingFeatures(Context context) {
        Bundle result = new Bundle();

        // Check permissions
        String[] permissions = new String[] {
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.BLUETOOTH
        };
        ArrayList<String> missingPermissions = new ArrayList<>();
        for (String p : permissions) {
            // The permissions that are not granted are collected in array order. That order
            // becomes the order of the later permission request.
            if (PermissionChecker.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(p);
            }
        }
        // The key is left out when the list is empty, which is why readers check for null.
        if (missingPermissions.size() > 0) {
            result.putStringArray(MISSING_PERMISSIONS, missingPermissions.toArray(new String[missingPermissions.size()]));
        }

        // Check Bluetooth hardware
        PackageManager packageManager = getPackageManager();
        if (!packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            result.putBoolean(MISSING_BLUETOOTH, true);
        } else {
            // Check if it is enabled
            try {
                BluetoothAdapter bluetoothAdapter = ProxySDK.getBluetoothAdapter();
                // No adapter means Bluetooth is missing
                if (bluetoothAdapter == null) {
                    result.putBoolean(MISSING_BLUETOOTH, true);
                } else if (!bluetoothAdapter.isEnabled()) {
                    result.putBoolean(DISABLED_BLUETOOTH, true);
                }
            } catch (SecurityException e) {
                Timber.e(new Exception(e));
            }
        }

        return result;
    }
}
