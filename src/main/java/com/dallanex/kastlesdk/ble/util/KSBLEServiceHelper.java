package com.dallanex.kastlesdk.ble.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dallanex.kastlesdk.ble.model.KSBLEDevice;
import com.dallanex.kastlesdk.logging.KSLogger;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSReaderNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSValidKeyNetworkData;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * BLE service data helper class: This class has helper methods to perform mathematical operations on various data based on bit operations
 * to decipher various meanings instead of using ambiguous terminologies.
 */
public class KSBLEServiceHelper
{
    private static final String LOG_TAG = KSBLEServiceHelper.class.getCanonicalName();

    /**
     * Reader type with bits 5 to 8 equal to 1 (value 32)
     *
     * @param readerNetworkData Reader Network Data
     * @return boolean true if reader is elevator type
     */
    public static boolean isElevatorReader( @NonNull KSReaderNetworkData readerNetworkData )
    {
        // The mask 15 << 5 is 480 and keeps bits 5 to 8 as one 4-bit field, so these type checks
        // are exclusive: a reader type of 0x20 | 0x40 = 96 reads as type 3, not as 1 and 2.
        return (readerNetworkData.getReaderType() & ( 15 << 5 )) == ( 1 << 5 );
    }

    /**
     * Reader type with bits 5 to 8 equal to 2 (value 64)
     *
     * @param readerNetworkData Reader Network Data
     * @return boolean true if reader is interior type
     */
    public static boolean isInteriorReader( @NonNull KSReaderNetworkData readerNetworkData )
    {
        return (readerNetworkData.getReaderType() & ( 15 << 5 )) == ( 2 << 5 );
    }

    /**
     * Reader Mask Bit26 (Reader Apt Type) Exists or not is checked with
     * <pre>readerType & ( 1 &lt;&lt; 26 )</pre>
     * returns either 67108864 (Apartment) or 0
     *
     * @param readerNetworkData Reader Network Data
     * @return boolean true if 26th bit is high (Reader Apt Type)
     */
    public static boolean isApartmentReader( @NonNull KSReaderNetworkData readerNetworkData )
    {
        // Bit 26 is tested apart from the 4-bit type field, so it can be set together with any
        // type value.
        return (readerNetworkData.getReaderType() & ( 1 << 26 )) == ( 1 << 26 );
    }

    /**
     * Reader Mask Bit18 (Wireless Reader) Exists or not is checked with
     * <pre>readerType & ( 1 &lt;&lt; 18 )</pre>
     * returns either 262144 or 0
     *
     * @param readerNetworkData Reader Network Data
     * @return boolean true if 18th bit is high (indicates a wireless reader)
     */
    public static boolean isWirelessReader( @NonNull KSReaderNetworkData readerNetworkData )
    {
        return (readerNetworkData.getReaderType() & ( 1 << 18 )) == ( 1 << 18 );
    }

    /**
     * Reader Mask Bit25 (Offline Reader) or not is checked with
     * <pre>readerType & ( 1 &lt;&lt; 25 )</pre>
     * returns either 33554432 or 0
     *
     * @param readerNetworkData Reader Network Data
     * @return boolean true if 25th bit is high (indicates an offline reader) or not
     */
    public static boolean isOfflineReader( @NonNull KSReaderNetworkData readerNetworkData )
    {
        return (readerNetworkData.getReaderType() & ( 1 << 25 )) == ( 1 << 25 );
    }

    /**
     * Reader Mask Bit19 Clear (is not a BLE reader) or not is checked with
     * <pre>readerType & ( 1 &lt;&lt; 19 )</pre>
     * returns either 0 (device that's not having ble reader) or 524288
     *
     * @param readerNetworkData Reader Network Data
     * @return boolean true if 19th bit does not exists (indicates a device that's not having ble reader) or not
     */
    public static boolean isNonBleReader( @NonNull KSReaderNetworkData readerNetworkData )
    {
        // This is the only check that returns true when a bit is clear, so a reader type of 0
        // passes it.
        return (readerNetworkData.getReaderType() & ( 1 << 19 )) == 0;
    }

    /**
     * Reader Mask Bit11 Exists or not is checked with
     * <pre>readerType & ( 1 &lt;&lt; 11 )</pre>
     * returns either 2048 or 0
     *
     * @param readerNetworkData Reader Network Data
     * @return boolean true if condition true 11th bit exists or not
     */
    public static boolean isLeqReader( @NonNull KSReaderNetworkData readerNetworkData )
    {
        // reader features corresponding to 11th bit
        return (readerNetworkData.getReaderType() & ( 1 << 11 )) == ( 1 << 11 );
    }

    /**
     * Reader Mask Multi Bit checks whether bits 19, 20 and 25 are all set with
     * <pre>readerType & ( 1 &lt;&lt; 19 | 1 &lt;&lt; 20 | 1 &lt;&lt; 25 )</pre>
     *
     * @param readerNetworkData Reader Network Data
     * @return boolean true if bits 19, 20 and 25 are all high
     */

    public static boolean isOfflineTypeLock( @NonNull KSReaderNetworkData readerNetworkData )
    {
        // All three bits must be set; a value with only bits 19 and 25 set returns false.
        return (readerNetworkData.getReaderType() & ( 1 << 19 | 1 << 20 | 1 << 25 )) == ( 1 << 19 | 1 << 20 | 1 << 25 );
    }

    /**
     * Returns the nearest KSBLEDevice among given list of KSBLEDevices
     *
     * @param scannedBLEDevices ArrayList of scanned devices
     * @return KSBLEDevice
     */
    public static KSBLEDevice findNearestDevice( @NonNull ArrayList< KSBLEDevice > scannedBLEDevices )
    {
        // Both sorts reorder the caller's list in place, and an empty list throws at get(0).
        Collections.sort( scannedBLEDevices );
        // Takes the first element under KSBLEDevice's natural ordering.
        KSBLEDevice nearestScannedDeviceByMajorMinor = scannedBLEDevices.get( 0 );

        // The first element under the counter comparator may differ from the one under the natural
        // ordering.
        Collections.sort( scannedBLEDevices, new KSBLEDevice.KSScannedReaderCounterComparator() );
        KSBLEDevice nearestScannedDeviceByCounter = scannedBLEDevices.get( 0 );

        // The counter pick wins unless the other pick is at least 5 dB stronger; for example, with
        // -70 and -66, -65 > -66, so the counter pick is returned.
        return ( nearestScannedDeviceByCounter.getRssi() + 5 ) > nearestScannedDeviceByMajorMinor.getRssi()
                ? nearestScannedDeviceByCounter
                : nearestScannedDeviceByMajorMinor;
    }

    /**
     * Method for obtaining BLE key applicable for today's date
     *
     * @return String BLE key
     */
    public static String getReaderBleKey( KSReaderNetworkData readerNetworkData )
    {
        String readerBleKey = null;
        if ( readerNetworkData != null )
        {
            // A cached key is used only if the date stored with it, written as dd/MM/yyyy, matches
            // today's UTC date.
            if ( readerNetworkData.getReaderValidKeyDate() != null &&
                    isTodayDate( readerNetworkData.getReaderValidKeyDate() ) &&
                    !TextUtils.isEmpty( readerNetworkData.getReaderValidKey() ) )
            {
                readerBleKey = readerNetworkData.getReaderValidKey();
            }
            else
            {
                // Otherwise the server list is scanned, and the first key dated today is cached on
                // the reader object as a side effect.
                Date keyDate = null;
                SimpleDateFormat dateFormat = new SimpleDateFormat( "yyyy-MM-dd'T'HH:mm:ss" );

                // A reader without valid keys has a null list: the loop then runs over none and no
                // key is returned.
                List< KSValidKeyNetworkData > validKeyList = readerNetworkData.getValidKeys();
                KSValidKeyNetworkData validKeysData = null;
                for ( KSValidKeyNetworkData validKeysFromServer : validKeyList != null ? validKeyList : Collections.< KSValidKeyNetworkData >emptyList() )
                {
                    try
                    {
                        keyDate = dateFormat.parse( validKeysFromServer.getValidDate() );
                    }
                    catch ( ParseException pe )
                    {
                        KSLogger.e( null, LOG_TAG, "Error in parsing date instance" );
                        // An entry whose date can't be parsed is skipped, so the next entries can
                        // still match.
                        continue;
                    }

                    if ( keyDate != null && isToday( keyDate ) )
                    {
                        // save the reader BLE key applicable for today.
                        KSLogger.i( null, LOG_TAG, "Assigning today's BLE key to reader instance" );
                        readerNetworkData.setReaderValidKeyDate( formatDate( keyDate ) );
                        readerNetworkData.setReaderValidKey( validKeysFromServer.getBleKey() );
                        validKeysData = validKeysFromServer;
                        break;
                    }
                }
                /*
                    in case BLE key does not exist for today for the reader then the last key of the list is used
                  */
                if ( validKeysData != null )
                {
                    readerBleKey = validKeysData.getBleKey();
                }

                // If no key is dated today, the last entry is used. This relies on the list having
                // been ordered beforehand, for example by sortValidKeys.
                if ( readerBleKey == null )
                {
                    KSLogger.i( null, LOG_TAG, "BLE Key does not exist for today" );
                    int validKeys;
                    if ( validKeyList != null && ( validKeys = validKeyList.size() ) > 0 )
                    {
                        readerBleKey = validKeyList.get( validKeys - 1 ).getBleKey();
                        KSLogger.i( null, LOG_TAG, "BLE Key does not exist for today, using most recent key for " +
                                "unlocking dallanex lock" );
                    }
                }
            }
        }
        return readerBleKey;
    }

    /**
     * Checks whether the given date has the same day, month and year as the current UTC date
     *
     * @param todayDate Date to check
     * @return boolean true if today's date else false
     */
    private static boolean isToday( Date todayDate )
    {
        // The current day is taken in UTC, but the key date is read in the device's default time
        // zone. Near midnight the two can fall on different days.
        Calendar todayCal = Calendar.getInstance( TimeZone.getTimeZone( "UTC" ) );
        // Setting the calendar's time to its own time changes nothing.
        todayCal.setTime( todayCal.getTime() );

        Calendar dateCal = Calendar.getInstance();
        dateCal.setTime( todayDate );

        return todayCal.get( Calendar.DAY_OF_MONTH ) == dateCal.get( Calendar.DAY_OF_MONTH ) &&
                todayCal.get( Calendar.MONTH ) == dateCal.get( Calendar.MONTH ) &&
                todayCal.get( Calendar.YEAR ) == dateCal.get( Calendar.YEAR );
    }

    /**
     * Checks whether today's date is valid with respect to the UTC timezone
     *
     * @param todayDateString Date in string format
     * @return True in case todayDateString corresponds to that of current day; otherwise false
     */
    private static boolean isTodayDate( String todayDateString )
    {
        if ( !TextUtils.isEmpty( todayDateString ) )
        {
            // Today's UTC date is written out in UTC, the day the cached key was picked for. The
            // string must match formatDate's dd/MM/yyyy pattern to compare equal.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat( "dd/MM/yyyy" );
            simpleDateFormat.setTimeZone( TimeZone.getTimeZone( "UTC" ) );
            Calendar calendarTodayDate = Calendar.getInstance( TimeZone.getTimeZone( "UTC" ) );
            Date todayDate = calendarTodayDate.getTime();
            return simpleDateFormat.format( todayDate ).equals( todayDateString );
        }
        return false;
    }

    /**
     * Converts date in string format
     *
     * @param currentDate Current date
     * @return valid date in correct format
     */
    private static String formatDate( Date currentDate )
    {
        // This pattern must stay the same as the one in isTodayDate, or cached key dates will
        // never match.
        SimpleDateFormat dateFormat = new SimpleDateFormat( "dd/MM/yyyy" );
        return dateFormat.format( currentDate );
    }

    /**
     * Sorts Valid Keys according to the valid date obtained from the server
     *
     * @param validKeysList valid keys NetworkList
     */
    public static void sortValidKeys( List< KSValidKeyNetworkData > validKeysList )
    {
        if ( validKeysList != null )
        {
            // The sort is in place and ascending by valid date, so the newest key ends up last;
            // getReaderBleKey's fallback depends on that.
            Collections.sort( validKeysList, new Comparator()
            {
                // One SimpleDateFormat is shared by all comparisons in this sort. SimpleDateFormat
                // is not thread-safe, so the comparator must not be used from more than one thread
                // at once.
                DateFormat dateFormat = new SimpleDateFormat( "yyyy-MM-dd'T'HH:mm:ss" );

                @Override
                public int compare( Object keyData1, Object keyData2 )
                {
                    return compareValidDates( ( KSValidKeyNetworkData ) keyData1,
                            ( KSValidKeyNetworkData ) keyData2 );
                }

                public int compareValidDates( KSValidKeyNetworkData keyData1, KSValidKeyNetworkData
                        keyData2 )
                {
                    // If either date can't be parsed, the comparison returns -1 whichever way
                    // round the two are passed.
                    int validDateComparison = -1;
                    try
                    {
                        Date validDate = dateFormat.parse( keyData1.getValidDate() );
                        Date otherValidDate = dateFormat.parse( keyData2.getValidDate() );
                        validDateComparison = validDate.compareTo( otherValidDate );
                    }
                    catch ( ParseException pe )
                    {
                        KSLogger.exception( null, LOG_TAG, pe );
                    }
                    return validDateComparison;
                }
            } );
        }
    }

    /**
     * Reader type with bits 5 to 8 equal to 3 (value 96)
     *
     * @param readerNetworkData Reader Network Data
     * @return boolean true if reader is perimeter type
     */
    public static boolean isPerimeterReader(KSReaderNetworkData readerNetworkData)
    {
        // 0x3 << 5 = 96: bits 5 and 6 set, bits 7 and 8 clear.
        return (readerNetworkData.getReaderType() & (0xf << 5)) == (0x3 << 5);
    }

    /**
     * Reader type with bits 5 to 8 equal to 4 (value 128)
     *
     * @param readerNetworkData Reader Network Data
     * @return boolean true if reader is occupancy type
     */
    public static boolean isOccupancyReader(KSReaderNetworkData readerNetworkData)
    {
        return (readerNetworkData.getReaderType()  & (0xf << 5)) == (0x4 << 5);
    }

    /**
     * Reader type with bits 5 to 8 equal to 5 (value 160)
     *
     * @param readerNetworkData Reader Network Data
     * @return boolean true if reader is garage entry type
     */
    public static boolean isGarageEntryReader(KSReaderNetworkData readerNetworkData )
    {
        return (readerNetworkData.getReaderType() & (0xf << 5)) == (0x5 << 5);
    }

    /**
     * Reader type with bits 5 to 8 equal to 8 (value 256)
     * Checks whether the reader type is bathroom or not
     *
     * @param readerNetworkData Reader Network Data
     * @return true for bathroom otherwise false
     */
    public static boolean isBathroomReader(KSReaderNetworkData readerNetworkData )
    {
        // 0x08 << 5 = 256, which is bit 8 alone.
        return (readerNetworkData.getReaderType() & (0xf << 5)) == (0x08 << 5);
    }

    /**
     * Reader type with bits 5 to 8 equal to 11 (value 352)
     * Checks whether the reader type is garage exit with loop or not
     *
     * @param readerNetworkData Reader Network Data
     * @return true for garage exit with loop otherwise false
     */
    public static boolean isGarageExitWithLoopReader(KSReaderNetworkData readerNetworkData)
    {
        // 0x0b << 5 = 352 = 256 + 64 + 32.
        return (readerNetworkData.getReaderType() & (0xf << 5)) == (0x0b << 5);
    }

    /**
     * Reader type with bits 5 to 8 equal to 7 (value 224)
     * Checks whether the reader type is turnstile or not
     *
     * @param readerNetworkData Reader Network Data
     * @return true for turnstile otherwise false
     */
    public static boolean isTurnsTileReader(KSReaderNetworkData readerNetworkData) {
        return (readerNetworkData.getReaderType() & (0xf << 5)) == (0x7 << 5);
    }

    /**
     * Reader type with bits 5 to 8 equal to 6 (value 192)
     * Checks whether the reader type is garage exit or not
     *
     * @param readerNetworkData Reader Network Data
     * @return true for garage exit otherwise false
     */
    public static boolean isGarageExitReader(KSReaderNetworkData readerNetworkData) {
        return (readerNetworkData.getReaderType() & (0xf << 5)) == (0x6 << 5);
    }

    /**
     * Reader type with bits 5 to 8 equal to 9 (value 288)
     * Checks whether the reader type is stairway or not
     *
     * @param readerNetworkData Reader Network Data
     * @return true for stairway otherwise false
     */
    public static boolean isStairwayReader(KSReaderNetworkData readerNetworkData) {
        return (readerNetworkData.getReaderType() & (0xf << 5)) == (0x09 << 5);
    }

    /**
     * Reader type with bits 5 to 8 equal to 10 (value 320)
     * Checks whether the reader type is garage entry with loop or not
     *
     * @param readerNetworkData Reader Network Data
     * @return true for garage entry with loop otherwise false
     */
    public static boolean isGarageEntryWithLoopReader(KSReaderNetworkData readerNetworkData) {
        return (readerNetworkData.getReaderType() & (0xf << 5)) == (0x0a << 5);
    }

    /**
     * Reader type with bits 5 to 8 equal to 12 (value 384)
     * Checks whether the reader type is wired beacon or not
     *
     * @param readerNetworkData Reader Network Data
     * @return true for wired beacon otherwise false
     */
    public static boolean isWiredBeaconReader(KSReaderNetworkData readerNetworkData) {
        return (readerNetworkData.getReaderType() & (0xf << 5)) == (0x0c << 5);
    }

    /**
     * Reader type with bits 5 to 8 equal to 13 (value 416)
     * Checks whether the reader type is automatic gate or not
     *
     * @param readerNetworkData Reader Network Data
     * @return true for automatic gate otherwise false
     */
    public static boolean isAutomaticReader(KSReaderNetworkData readerNetworkData) {
        return (readerNetworkData.getReaderType() & (0xf << 5)) == (0x0d << 5);
    }

}
