package com.dallanex.kastlesdk.ble.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.LocationManager;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.dallanex.kastlesdk.DallanexConstants;
import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.R;
import com.dallanex.kastlesdk.alarm.KSMorningAlarmManager;
import com.dallanex.kastlesdk.ble.KSBLEManager;
import com.dallanex.kastlesdk.geofence.KSGeofenceUtil;
import com.dallanex.kastlesdk.logging.KSLogger;
import com.dallanex.kastlesdk.services.api.KSUpdateReadersDataService;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSReaderNetworkData;
import com.dallanex.kastlesdk.storage.database.KSReadersDatabaseService;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;
import com.dallanex.kastlesdk.storage.preference.KSOfflineUserPreferenceManager;

import java.util.Calendar;

/**
 * BLE Util class
 */
public class KSBLEUtil
{
    /**
     * Shows the BLE notification, creating its channel on Android 8.0 and above
     *
     * @param context       Activity context
     * @param contentText   Notification content text
     * @param notificationId notification Id
     */
    public static void showBleNotification(
            Context context,
            String contentText,
            int notificationId )
    {
        if ( context != null )
        {
            final NotificationManager notificationManager =
                    ( NotificationManager ) context.getSystemService( Context.NOTIFICATION_SERVICE );

            String channelId = "";
            if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O )
            {
                // Before API 26 the channel id stays empty, and there are no channels to register.
                channelId = createBleNotificationChannel( notificationManager );
            }

            // The builder's channel id is replaced right after by setChannelId, so the id passed
            // here has no lasting effect.
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                    context,
                    "com.dallanex.kastlesdk.ble_notification_id"
            ).setSmallIcon( getNotificationSmallIcon( context ) )
                    .setContentTitle( getNotificationTitle( context ) )
                    .setContentText( contentText )
                    .setChannelId( channelId )
                    .setPriority( NotificationCompat.PRIORITY_DEFAULT );

            // This check is always true whenever the API 26 branch above runs.
            if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP )
            {
                mBuilder.setColor( getNotificationColor( context ) );
            }

            // Posting again with the same notificationId replaces the earlier notification.
            notificationManager.notify( notificationId, mBuilder.build() );
        }
    }

    /**
     * Creates the BLE notification channel
     *
     * @param notificationManager notification manager
     * @return channelId
     */
    @RequiresApi( api = Build.VERSION_CODES.O )
    public static String createBleNotificationChannel( NotificationManager notificationManager )
    {

        // This id must equal the returned string and the one in showBleNotification. Creating a
        // channel that already exists does not reset its importance.
        NotificationChannel notificationChannel = new NotificationChannel(
                "com.dallanex.kastlesdk.ble_notification_id",
                "com.dallanex.kastlesdk.ble_notification",
                NotificationManager.IMPORTANCE_HIGH
        );

        notificationChannel.setImportance( NotificationManager.IMPORTANCE_HIGH );
        notificationChannel.setLockscreenVisibility( Notification.VISIBILITY_PRIVATE );

        notificationManager.createNotificationChannel( notificationChannel );
        return "com.dallanex.kastlesdk.ble_notification_id";

    }

    /**
     * Method to check whether the location is enabled or not
     *
     * @param context activity context
     * @return Boolean
     */
    public static boolean isLocationEnabled( Context context )
    {
        LocationManager lm = ( LocationManager ) context.getSystemService( Context.LOCATION_SERVICE );
        boolean gps_enabled = false;
        boolean network_enabled = false;

        if ( lm != null )
        {
            gps_enabled = lm.isProviderEnabled( LocationManager.GPS_PROVIDER );
            // The network provider is asked only when GPS is off; either one counts as location
            // being enabled.
            if ( !gps_enabled )
            {
                network_enabled = lm.isProviderEnabled( LocationManager.NETWORK_PROVIDER );
            }
        }
        return gps_enabled || network_enabled;
    }

    /**
     * Method to check whether the bluetooth is enabled or not
     *
     * @param context activity context
     * @return Boolean
     */
    public static boolean isBluetoothEnabled( Context context )
    {
        final BluetoothManager bluetoothManager =
                ( BluetoothManager ) context.getSystemService( Context.BLUETOOTH_SERVICE );

        // A device with no Bluetooth adapter is reported as disabled, not as an error.
        if ( bluetoothManager == null || bluetoothManager.getAdapter() == null )
        {
            return false;
        }

        return bluetoothManager.getAdapter().isEnabled();
    }

    /**
     * Calculates the time elapsed since last fetch of readers data from server
     *
     * @param timeNow not used; the last refresh time is read from preferences
     * @param period  how frequently does the readers data requires to be refreshed from server
     * @return true if difference between now and the last refresh time is greater than or equal to period else false
     */
    public static boolean isReadersRefreshDue( long timeNow, long period )
    {
        // This calendar is built but never read; the result depends only on the stored refresh
        // time and the period.
        Calendar timePast = Calendar.getInstance();
        timePast.set( Calendar.HOUR, 0 );
        timePast.set( Calendar.MINUTE, 0 );
        timePast.set( Calendar.MILLISECOND, 0 );

        // The comparison is >=, so exactly one period after the last refresh counts as due. With a
        // stored time of 0, a refresh is due right away.
        return ( Calendar.getInstance().getTimeInMillis() - KSAppPreference.getReadersRefreshTime() >= period );
    }

    /**
     * Saves major, minor and RSSI values from beacon reader data which is the best computed reader
     *
     * @param beaconMajorAndMinor    Major and minor both of advertising reader
     * @param readerRSSI             RSSI of advertising reader
     */
    public static void saveReaderBeaconData(Integer beaconMajorAndMinor, int readerRSSI)
    {
        if(beaconMajorAndMinor != null)
        {
            // Byte 0 holds the lowest 8 bits, so the minor comes from the low 16 bits and the
            // major from the high 16 bits.
            byte[] readerMajorAndMinor = intToBytes(beaconMajorAndMinor);

            // Java bytes are signed, so each byte is masked with 0xFF to read it as 0 to 255.
            // For 0x000100FF, the minor works out to 255 + 0 = 255.
            int readerMinor = (readerMajorAndMinor[0] & 0xFF) + ((readerMajorAndMinor[1] & 0xFF) << 8);
            int readerMajor = (readerMajorAndMinor[2] & 0xFF) + ((readerMajorAndMinor[3] & 0xFF) << 8);

            KSAppPreference.setReaderMajor(readerMajor);
            KSAppPreference.setReaderMinor(readerMinor);
            KSAppPreference.setReaderRSSI(readerRSSI);

        }
    }

    /**
     * Checks whether the device is a Samsung device running Android 7.0
     * @return true is it is Android 7.0 and samsung device else false
     */
    public static boolean isSamsungNougat()
    {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.N && Build.MANUFACTURER.equalsIgnoreCase( "samsung" );
    }

    public static String getReaderTypeLabel(Context context, int readerType )
    {
        if(context != null)
        {
            // Codes 0 and 14 have no label and fall through to the empty string, as does any
            // unknown code.
            switch ( readerType )
            {
                case DallanexConstants.KSReaderType.READER_ELEVATOR:
                    return context.getString( R.string.label_reader_type_elevator );

                case DallanexConstants.KSReaderType.READER_INTERIOR:
                    return context.getString( R.string.label_reader_type_interior );

                case DallanexConstants.KSReaderType.READER_PERIMETER:
                    return context.getString( R.string.label_reader_type_perimeter );

                case DallanexConstants.KSReaderType.READER_OCCUPANCY:
                    return context.getString( R.string.label_reader_type_occupancy );

                case DallanexConstants.KSReaderType.READER_GARAGE_ENTRY:
                    return context.getString( R.string.label_reader_type_garage_entry );

                case DallanexConstants.KSReaderType.READER_GARAGE_EXIT:
                    return context.getString( R.string.label_reader_type_garage_exit );

                case DallanexConstants.KSReaderType.READER_TRUNSTILE:
                    return context.getString( R.string.label_reader_type_truns_tile );

                case DallanexConstants.KSReaderType.READER_BATHROOM:
                    return context.getString( R.string.label_reader_type_bathroom );

                case DallanexConstants.KSReaderType.READER_STAIRWAY:
                    return context.getString( R.string.label_reader_type_stairway );

                case DallanexConstants.KSReaderType.READER_GARAGE_ENTRY_WITH_LOOP:
                    return context.getString( R.string.label_reader_type_garage_entry_with_loop );

                case DallanexConstants.KSReaderType.READER_GARAGE_EXIT_WITH_LOOP:
                    return context.getString( R.string.label_reader_type_garage_exit_with_loop );

                case DallanexConstants.KSReaderType.READER_WIRED_BEACON:
                    return context.getString( R.string.label_reader_type_wired_beacon );

                case DallanexConstants.KSReaderType.READER_AUTOMATIC:
                    return context.getString( R.string.label_reader_type_automatic );

                case DallanexConstants.KSReaderType.READER_NON_BLE:
                    return context.getString( R.string.label_reader_type_non_ble );

                case DallanexConstants.KSReaderType.READER_APARTMENT:
                    return context.getString( R.string.label_reader_type_apartment );

                case DallanexConstants.KSReaderType.READER_OFFLINE:
                    return context.getString( R.string.label_reader_type_offline );

                case DallanexConstants.KSReaderType.READER_WIRELESS:
                    return context.getString( R.string.label_reader_type_wireless );

            }
        }
        return "";
    }

    /**
     * The code returned here is the key used by getReaderTypeLabel.
     */
    public static int getReaderTypeCode( KSReaderNetworkData readerNetworkData)
    {
        // The 4-bit type field is checked first. A nonzero type wins over bits 26, 25, 18 and 19.
        if ( KSBLEServiceHelper.isAutomaticReader(readerNetworkData))
        {
            return DallanexConstants.KSReaderType.READER_AUTOMATIC;
        }
        else
        if ( KSBLEServiceHelper.isWiredBeaconReader(readerNetworkData))
        {
            return DallanexConstants.KSReaderType.READER_WIRED_BEACON;
        }
        else
        if ( KSBLEServiceHelper.isGarageExitWithLoopReader(readerNetworkData) )
        {
            return DallanexConstants.KSReaderType.READER_GARAGE_EXIT_WITH_LOOP;
        }
        else
        if ( KSBLEServiceHelper.isGarageEntryWithLoopReader(readerNetworkData))
        {
            return DallanexConstants.KSReaderType.READER_GARAGE_ENTRY_WITH_LOOP;
        }
        else
        if ( KSBLEServiceHelper.isStairwayReader(readerNetworkData))
        {
            return DallanexConstants.KSReaderType.READER_STAIRWAY;
        }
        else
        if ( KSBLEServiceHelper.isBathroomReader(readerNetworkData))
        {
            return DallanexConstants.KSReaderType.READER_BATHROOM;
        }
        else
        if (KSBLEServiceHelper.isTurnsTileReader(readerNetworkData))
        {
            return DallanexConstants.KSReaderType.READER_TRUNSTILE;
        }
        else
        if (KSBLEServiceHelper.isGarageExitReader(readerNetworkData))
        {
            return DallanexConstants.KSReaderType.READER_GARAGE_EXIT;
        }
        else
        if (KSBLEServiceHelper.isGarageEntryReader(readerNetworkData))
        {
            return DallanexConstants.KSReaderType.READER_GARAGE_ENTRY;
        }
        else
        if (KSBLEServiceHelper.isOccupancyReader(readerNetworkData))
        {
            return DallanexConstants.KSReaderType.READER_OCCUPANCY;
        }
        else
        if (KSBLEServiceHelper.isPerimeterReader(readerNetworkData))
        {
            return DallanexConstants.KSReaderType.READER_PERIMETER;
        }
        else
        if (KSBLEServiceHelper.isInteriorReader(readerNetworkData))
        {
            return DallanexConstants.KSReaderType.READER_INTERIOR;
        }
        else
        if (KSBLEServiceHelper.isElevatorReader(readerNetworkData))
        {
            return DallanexConstants.KSReaderType.READER_ELEVATOR;
        }
        else
        if ( KSBLEServiceHelper.isApartmentReader(readerNetworkData))
        {
            return DallanexConstants.KSReaderType.READER_APARTMENT;
        }
        else
        // mask bit 25 indicates an offline reader
        if ( KSBLEServiceHelper.isOfflineReader(readerNetworkData))
        {
            return DallanexConstants.KSReaderType.READER_OFFLINE;
        }
        else
        if ( KSBLEServiceHelper.isWirelessReader(readerNetworkData))
        {
            return DallanexConstants.KSReaderType.READER_WIRELESS;
        }
        else
        if ( KSBLEServiceHelper.isNonBleReader(readerNetworkData))
        {
            return DallanexConstants.KSReaderType.READER_NON_BLE;
        }
        else
        {
            // Reaching this branch means bit 19 is set and no other flag matched.
            return DallanexConstants.KSReaderType.READER_NONE;
        }
    }

    /**
     * Getter method for displaying a particular door operational mode fetched from server over UI
     *
     * @param context         context
     * @param doorOperateMode integer value corresponding to a door operate mode
     * @return string representation of operating mode of a door
     */
    public static String getDoorModeLabel( Context context, int doorOperateMode )
    {
        if ( context != null )
        {
            switch ( doorOperateMode )
            {
                case 1:
                    return context.getString( R.string.label_door_mode_operation_vkk );

                case 2:
                    return context.getString( R.string.label_door_mode_operation_wave );

                case 3:
                    return context.getString( R.string.label_door_mode_operation_app_tap );

                case 4:
                    return context.getString( R.string.label_door_mode_operation_app_tap_pin );

                case 5:
                    return context.getString( R.string.label_door_mode_operation_app_tap_biometric );

                case 6:
                    return context.getString( R.string.label_door_mode_operation_remote_unlock );

                default:
                    // Any unlisted value, including 0 and negative numbers, shows as hands-free.
                    return context.getString( R.string.label_door_mode_operation_hands_free );
            }
        }
        return "";
    }

    /**
     * Provides Application name
     *
     * @param context Application context
     * @return Application name
     */
    public static String getAppName( Context context )
    {
        return context.getApplicationInfo().loadLabel( context.getPackageManager() ).toString();
    }

    /**
     * Refreshes the readers info stored at the client's system if it is stale or due
     *
     * @param applicationContext Context
     */
    public static void refreshReadersDataIfStale( Context applicationContext )
    {
        if ( applicationContext != null &&
                isUserSetUp() &&
                isReadersRefreshDue( KSAppPreference.getReadersRefreshTime(), 604800000L ) )
        {
            KSLogger.i( null, "KSBLEUtil", "BLE Manager Service Start: Readers data refresh" );

            Intent fetchDataIntent = new Intent();
            fetchDataIntent.setAction( "FETCH_READERS_DATA" );
            KSUpdateReadersDataService.enqueueWork( applicationContext, fetchDataIntent );
        }
    }

    /**
     * Convert a 32 bit integer into a 32 bit byte array
     *
     * @param val integer
     * @return byte array of length 4
     */
    public static byte[] intToBytes( int val )
    {
        byte[] bytes = new byte[4];
        // The unsigned shift >>> keeps the sign bit from spreading. The byte cast keeps only the
        // low 8 bits, so >> would give the same result in the lower lines.
        bytes[3] = ( byte ) ( ( val & 0xFF000000 ) >>> 24 );
        bytes[2] = ( byte ) ( ( val & 0x00FF0000 ) >> 16 );
        bytes[1] = ( byte ) ( ( val & 0x0000FF00 ) >> 8 );
        bytes[0] = ( byte ) ( val & 0x000000FF );
        return bytes;
    }

    /**
     * To see whether the user is set-up or not
     * @return true is registered, pin is set and access token exists, else false
     */
    public static boolean isUserSetUp()
    {
        // All three conditions must hold; a registered user with no PIN is not set up.
        return KSAppPreference.isRegisterUser() && KSAppPreference.isPinSet() && KSAppPreference.getSecurityToken() != null;
    }

    /**
     * Gets App version name for Android
     * @param context Context
     * @return version name
     */
    public static String getAppVersionName(Context context)
    {
        String appVersionName = "";
        try
        {
            if(context != null)
            {
                PackageInfo packageInfo = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), 0);

                appVersionName = packageInfo.versionName;
            }
        }
        catch ( PackageManager.NameNotFoundException nnfe )
        {
            KSLogger.exception( null, "KSBLEUtil", nnfe );
        }

        return appVersionName;
    }

    /**
     * Gets app's enterprise type when it is configured as 1 or 2
     *
     * @return EnterpriseType as a String
     */
    @Nullable
    public static String getEnterpriseTypeString()
    {
        int enterpriseType = KSAppPreference.getAppConfiguredEnterpriseType();
        String enterpriseTypeString = null;

        // Any value other than 1 or 2 gives null.
        if ( enterpriseType == 2 ||
                enterpriseType == 1 )
        {
            enterpriseTypeString = Integer.toString( enterpriseType );
        }

        return enterpriseTypeString;
    }

    /**
     * Gets updated color for notification
     * @param context Context
     * @return notification color defined at app level
     */
    @ColorInt
    public static int getNotificationColor( Context context )
    {
        if(KSAppPreference.getIsNotificationColorConfigured())
        {
            return KSAppPreference.getNotificationColor();
        }

        return ContextCompat.getColor( context, R.color.notification_color );
    }

    /**
     * Gets the title for BLE notification
     * @param context Activity context
     */
    public static CharSequence getNotificationTitle( Context context )
    {
        if ( !TextUtils.isEmpty( KSAppPreference.getNotificationContentTitle() ) )
        {
            return KSAppPreference.getNotificationContentTitle();
        }

        return context.getApplicationInfo().loadLabel( context.getPackageManager() );
    }

    /**
     * Gets updated icon for notification
     * @param context Context context
     * @return notification icon as updated resId
     */
    public static int getNotificationSmallIcon( Context context )
    {
        int smallIcon = KSAppPreference.getNotificationSmallIconResId();
        // checking for valid resource
        if ( smallIcon == 0 || !isResourceValid( context, smallIcon ) )
        {
            if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP )
            {
                smallIcon = R.drawable.ic_ble_notification_transparent;
            }
            else
            {
                smallIcon = R.drawable.ic_ble_notification;
            }
        }

        return smallIcon;
    }

    /**
     * Creates the dynamic content text for notification
     * @param context Context
     * @return Notification content text
     */
    public static CharSequence getNotificationContentText( Context context )
    {
        CharSequence notificationContentText = KSAppPreference.getNotificationBLEServiceContentText();
        if ( TextUtils.isEmpty( notificationContentText ) )
        {
            String appName = getAppName( context );

            if ( !TextUtils.isEmpty( appName ) )
            {
                notificationContentText = String.format(
                        context.getString( R.string.notification_ble_service_dynamic_content ),
                        appName
                );
            }
        }
        // The fallback covers both a stored text that is empty and an app name that is empty.
        return TextUtils.isEmpty( notificationContentText )
                ?   context.getString( R.string.notification_ble_service_content )
                :   notificationContentText;
    }

    /**
     * Checks whether the notification's resource exists
     * @param context Context
     * @param resId resource Id
     * @return boolean
     */
    private static boolean isResourceValid( Context context, int resId )
    {
        if ( context != null )
        {
            try
            {
                Resources resources = context.getResources();
                // An id that doesn't exist throws NotFoundException rather than returning null,
                // and that lands in the catch.
                return resources.getResourceName( resId ) != null;
            }
            catch ( Resources.NotFoundException nfe )
            {
                KSLogger.e( null, "KSBLEUtil", "Resource does not exist." );
            }
        }
        return false;
    }

    /**
     * Checks whether the error message says that the user is not enabled for DallanexPresence
     *
     * @param errorMessage JSON Error response converted as a String
     */
    public static boolean isNotEnabledMessage(String errorMessage)
    {
        // The match ignores case, but the wording must be exactly the same. A null message throws.
        return errorMessage.equalsIgnoreCase( "You are not enabled for DallanexPresence." );
    }

    /**
     * Checks whether POWER Save is on or off on the device locally
     * @param context Context
     * @return true if powersave is turned on else false
     */
    public static boolean isPowerSaveOn( Context context )
    {
        final PowerManager powerManager = (PowerManager) context.getSystemService( Context.POWER_SERVICE );
        // The system service is cast and used without a null check.
        return powerManager.isPowerSaveMode();
    }

    /**
     * Clears all user data locally from SharedPreferences, SQLLite and other persistence
     */
    public static void clearAllUserData()
    {
        // stop BLE Server if it is running
        KSBLEManager.getInstance().stopBLEService();

        // cancel morning alarms
        KSLogger.i( null, "KSBLEUtil", "Request to cancel morning alarms" );
        new KSMorningAlarmManager().cancelMorningAlarms();

        Context applicationContext = DallanexManager.getInstance().getAppContext();
        // Without an application context, the database and geofences are left alone, but
        // preferences are still cleared.
        if ( applicationContext != null )
        {
            // clear SQLLite DB
            Intent emptyDatabaseIntent = new Intent();
            emptyDatabaseIntent.setAction( "CLEAR_USER_DATA" );
            // The database is cleared in background work, so it may still be running when this
            // method returns.
            KSReadersDatabaseService.startDatabaseWork( applicationContext, emptyDatabaseIntent );

            // cancel geofences
            KSGeofenceUtil.removeGeofences( applicationContext, KSAppPreference.isGeofenceCreated() );
        }

        // clear Shared Preference
        boolean isPreferenceCleared = KSAppPreference.clearAppPreferences();

        if ( isPreferenceCleared )
        {
            KSLogger.i( null, "KSBLEUtil", "Cleared Preference Data Successfully" );
        }
    }

    /**
     * Checks whether readers refresh is due, if so, refresh is done and also refresh offline preferences
     */
    public static void refreshReadersData()
    {
        refreshReadersDataIfStale( DallanexManager.getInstance().getAppContext() );
        // Offline preferences are synced every time, even when no readers refresh was due.
        KSOfflineUserPreferenceManager.syncOfflinePreferences();
    }
}
