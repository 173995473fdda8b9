/*
 * Persists the SDK's user, enterprise, geofence, reader and notification settings as typed
 * key-value pairs, with a static getter and setter for each entry. Every call goes through the
 * package's shared-preferences wrapper. Each getter supplies its own default, which is returned
 * both when the key was never written and when no app context is available, so a stored default
 * cannot be told apart from an absent value. Most members map one key to one value. The exceptions
 * are: the virtual card setter also updates the running BLE service's in-memory card details, the
 * morning-alarm methods read, modify and write back a stored set, and the remove and clear methods
 * delete keys outright.
 */
package com.dallanex.kastlesdk.storage.preference;

import com.dallanex.kastlesdk.ble.model.KSBLEServiceDataModel;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSCardDetailsNetworkData;

import java.util.Calendar;
import java.util.Set;

public class KSAppPreference {


    /**
     * Returns an empty string until a token is stored or when there is no app context. Passing
     * null to setSecurityToken removes the key, since a SharedPreferences editor treats a null
     * string as a remove.
     */
    public static String getSecurityToken() {
        return KSSharedPrefsUtil.getString2("security_token_key", "");
    }

    public static void setSecurityToken(String security_token) {

        KSSharedPrefsUtil.putString2("security_token_key", security_token);
    }

    /**
     * Reads the same fcm_token_key that getDeviceRegistrationId returns, so changing this key
     * changes both.
     */
    public static String getFCMToken() {
        return KSSharedPrefsUtil.getString2("fcm_token_key", "");
    }

    public static void setFCMToken(String fcm_token) {

        KSSharedPrefsUtil.putString2("fcm_token_key", fcm_token);
    }

    public static String getUserType() {
        return KSSharedPrefsUtil.getString2("user_type_key", "");
    }

    public static void setUserType(String user_type) {

        KSSharedPrefsUtil.putString2("user_type_key", user_type);
    }

    public static String getVirtualCard() {
        return KSSharedPrefsUtil.getString2("virtual_card_key", "");
    }

    /**
     * Pushes the new value into the BLE service's cached card details first, so a running service
     * uses it without reading storage again. When the service is not running, or it holds no card
     * details yet, only the stored value changes.
     */
    public static void setVirtualCard(String virtual_card) {
        KSBLEServiceDataModel bleServiceDataModel = KSBLEServiceDataModel.getInstance();
        if (bleServiceDataModel.isBLEServiceRunning()) {
            KSCardDetailsNetworkData cardDetailsNetworkData = bleServiceDataModel.getCardDetails();
            if (cardDetailsNetworkData != null) {
                cardDetailsNetworkData.setVirtualCard(virtual_card);
            }
        }
        // Persists the value in every case, after any in-memory update, so the next getVirtualCard
        // call matches what the service holds.
        KSSharedPrefsUtil.putString2("virtual_card_key", virtual_card);
    }

    public static String getFirstName() {
        return KSSharedPrefsUtil.getString2("first_name_key", "");
    }

    public static void setFirstName(String first_name) {

        KSSharedPrefsUtil.putString2("first_name_key", first_name);
    }

    public static String getLastName() {
        return KSSharedPrefsUtil.getString2("last_name_key", "");
    }

    public static void setLastName(String last_name) {

        KSSharedPrefsUtil.putString2("last_name_key", last_name);
    }

    public static String getEmailId() {
        return KSSharedPrefsUtil.getString2("email_id_key", "");
    }

    public static void setEmailId(String email_id) {

        KSSharedPrefsUtil.putString2("email_id_key", email_id);
    }

    public static String getMobileNumber() {
        return KSSharedPrefsUtil.getString2("mobile_number_key", "");
    }

    public static void setMobileNumber(String mobile_number) {

        KSSharedPrefsUtil.putString2("mobile_number_key", mobile_number);
    }

    public static String getBuildingNumber() {
        return KSSharedPrefsUtil.getString2("building_number_key", "");
    }

    public static void setBuildingNumber(String building_number) {
        KSSharedPrefsUtil.putString2("building_number_key", building_number);
    }

    public static String getProfileImageUrl() {
        return KSSharedPrefsUtil.getString2("profile_image_url_key", "");
    }

    public static void setProfileImageUrl(String profile_image_url) {
        KSSharedPrefsUtil.putString2("profile_image_url_key", profile_image_url);
    }

    /**
     * Read back by isRegisterUser, which returns false until this has been called with true, and
     * again after clearAppPreferences.
     */
    public static void setRegisteredUser(boolean is_registered_user) {
        KSSharedPrefsUtil.putBoolean2("is_registered_user_key", is_registered_user);
    }

    public static boolean isRegisterUser() {
        return KSSharedPrefsUtil.getBoolean2("is_registered_user_key", false);
    }

    /**
     * Writes only the flag under is_pin_set_key. setPin stores the PIN text under a separate key,
     * and neither method updates the other, so callers must keep the two consistent.
     */
    public static void setPinStatus(boolean is_pin_set) {
        KSSharedPrefsUtil.putBoolean2("is_pin_set_key", is_pin_set);
    }

    public static boolean isPinSet() {
        return KSSharedPrefsUtil.getBoolean2("is_pin_set_key", false);
    }

    public static String getAppVersion() {
        return KSSharedPrefsUtil.getString2("app_version_key", "");
    }

    public static void setAppVersion(String app_version) {
        KSSharedPrefsUtil.putString2("app_version_key", app_version);
    }

    public static String getDeviceOsVersion() {
        return KSSharedPrefsUtil.getString2("device_os_version_key", "");
    }

    public static void setDeviceOsVersion(String device_os_version) {
        KSSharedPrefsUtil.putString2("device_os_version_key", device_os_version);
    }

    public static String getSDKVersion() {
        return KSSharedPrefsUtil.getString2("sdk_version_key", "");
    }

    public static void setSDKVersion(String sdk_version) {
        KSSharedPrefsUtil.putString2("sdk_version_key", sdk_version);
    }

    /**
     * The service UUID, external number and card id keys lack the _key suffix used elsewhere.
     * Renaming any stored key string would leave values already saved on devices unreachable.
     */
    public static String getServiceUUID() {
        return KSSharedPrefsUtil.getString2("service_uuid", "");
    }

    public static void setServiceUUID(String service_uuid) {
        KSSharedPrefsUtil.putString2("service_uuid", service_uuid);
    }

    public static String getExternalNumber() {
        return KSSharedPrefsUtil.getString2("external_number", "");
    }

    public static void setExternalNumber(String external_number) {
        KSSharedPrefsUtil.putString2("external_number", external_number);
    }

    public static String getCardId() {
        return KSSharedPrefsUtil.getString2("card_id", "");
    }

    public static void setCardId(String card_id) {
        KSSharedPrefsUtil.putString2("card_id", card_id);
    }

    /**
     * Aliases the FCM token; no separate registration id is stored.
     */
    public static String getDeviceRegistrationId() {
        return getFCMToken();
    }

    public static String getEnterpriseName() {
        return KSSharedPrefsUtil.getString2("enterprise_name_key", "");
    }

    public static void setEnterpriseName(String enterprise_name) {
        KSSharedPrefsUtil.putString2("enterprise_name_key", enterprise_name);
    }

    /**
     * The enterprise id, enterprise flags, mobile verification flag and default building id all
     * default to 0 when unset, so a stored 0 looks the same as a value never written.
     */
    public static int getEnterpriseID() {
        return KSSharedPrefsUtil.getInt2("enterprise_id_key", 0);
    }

    public static void setEnterpriseID(int enterprise_id) {
        KSSharedPrefsUtil.putInt2("enterprise_id_key", enterprise_id);
    }

    public static int getMobileVerificationFlag() {
        return KSSharedPrefsUtil.getInt2("mobile_verification_flag_key", 0);
    }

    public static void setMobileVerificationFlag(int mobile_verification_flag) {
        KSSharedPrefsUtil.putInt2("mobile_verification_flag_key", mobile_verification_flag);
    }

    public static boolean getIsIc() {
        return KSSharedPrefsUtil.getBoolean2("isic_key", false);
    }

    public static void setIsIc(boolean isIc) {
        KSSharedPrefsUtil.putBoolean2("isic_key", isIc);
    }

    public static int getDefaultBuildingID() {
        return KSSharedPrefsUtil.getInt2("default_building_key", 0);
    }

    public static void setDefaultBuildingId(int default_building_id) {
        KSSharedPrefsUtil.putInt2("default_building_key", default_building_id);
    }

    public static int getEnterpriseFlag() {
        return KSSharedPrefsUtil.getInt2("enterprise_flag_key", 0);
    }

    public static void setEnterpriseFlag(int enterprise_flag) {
        KSSharedPrefsUtil.putInt2("enterprise_flag_key", enterprise_flag);
    }

    /**
     * Stored and returned as a plain string under pin_key, defaulting to empty; passing null
     * removes the key.
     */
    public static void setPin(String pin) {
        KSSharedPrefsUtil.putString2("pin_key", pin);
    }

    public static String getPin() {
        return KSSharedPrefsUtil.getString2("pin_key", "");
    }

    /**
     * Defaults to 0 when unset, like the other int ids in this class.
     */
    public static int getInstId() {
        return KSSharedPrefsUtil.getInt2("instid_key", 0);
    }

    public static void setInstId(int inst_id) {
        KSSharedPrefsUtil.putInt2("instid_key", inst_id);
    }

    public static boolean getInstAlertEnabled() {
        return KSSharedPrefsUtil.getBoolean2("inst_alert_enabled_key", false);
    }

    public static void setInstAlertEnabled(boolean is_enabled) {
        KSSharedPrefsUtil.putBoolean2("inst_alert_enabled_key", is_enabled);
    }

    public static boolean getEMCEnabled() {
        return KSSharedPrefsUtil.getBoolean2("emcenabled_key", false);
    }

    public static void setEMCEnabled(boolean is_enabled) {
        KSSharedPrefsUtil.putBoolean2("emcenabled_key", is_enabled);
    }

    public static boolean isRemoteUnlockWithGeofenceEnabled() {
        return KSSharedPrefsUtil.getBoolean2("is_remote_unlock_with_geofence_key", false);
    }

    public static void setRemoteUnlockWithGeofenceEnabled(boolean isRemoteUnlockGeofenceEnabled) {
        KSSharedPrefsUtil.putBoolean2("is_remote_unlock_with_geofence_key", isRemoteUnlockGeofenceEnabled);
    }

    public static boolean isRemoteUnlockWithoutGeofenceEnabled() {
        return KSSharedPrefsUtil.getBoolean2("is_remote_unlock_without_geofence_key", false);
    }

    public static void setRemoteUnlockWithoutGeofenceEnabled(boolean isRemoteUnlockNonGeofenceEnabled) {
        KSSharedPrefsUtil.putBoolean2("is_remote_unlock_without_geofence_key", isRemoteUnlockNonGeofenceEnabled);
    }

    /**
     * True when either remote unlock mode is on; for example, with-geofence false and
     * without-geofence true gives true. The reader-group variants further down use other keys and
     * are not consulted here.
     */
    public static boolean isRemoteUnlockEnabled() {
        return isRemoteUnlockWithGeofenceEnabled() || isRemoteUnlockWithoutGeofenceEnabled();
    }

    /**
     * Returns -1 until setReaderRefreshTime has run once, so callers can tell that no refresh time
     * was ever recorded.
     */
    public static long getReadersRefreshTime() {
        return KSSharedPrefsUtil.getLong2("readerlist_update_key", -1);
    }

    /**
     * Records a timestamp from the current Calendar, in the default time zone, after setting its
     * HOUR, MINUTE and MILLISECOND fields to zero. The value is stored as epoch milliseconds.
     */
    public static void setReaderRefreshTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        KSSharedPrefsUtil.putLong2("readerlist_update_key", calendar.getTimeInMillis());
    }

    /**
     * Both modes of operation default to 1 rather than 0 when unset. The user mode below reads
     * mode_of_operation, a different key from the enterprise mode.
     */
    public static int getEnterpriseModeOfOperation() {
        return KSSharedPrefsUtil.getInt2("enterprise_mode_of_operation", 1);
    }

    public static void setEnterpriseModeOfOperation(int mode_of_operation) {
        KSSharedPrefsUtil.putInt2("enterprise_mode_of_operation", mode_of_operation);
    }

    public static int getUserModeOfOperation() {
        return KSSharedPrefsUtil.getInt2("mode_of_operation", 1);
    }

    public static boolean isGeofenceCreated() {
        return KSSharedPrefsUtil.getBoolean2("is_geofence_created", false);
    }

    public static void setGeofenceCreated(boolean is_geofence_created) {
        KSSharedPrefsUtil.putBoolean2("is_geofence_created", is_geofence_created);
    }

    /**
     * Reads the flag written by setAlreadyInGeoFence under the same is_already_in_geofence key;
     * false until set.
     */
    public static boolean isAleradyInGeofence() {
        return KSSharedPrefsUtil.getBoolean2("is_already_in_geofence", false);
    }

    /**
     * Returns a fresh copy that is empty when nothing is stored. Callers may modify it, but
     * changes are kept only after passing the set back to setGeofenceId.
     */
    public static Set<String> getGeofenceId() {
        return KSSharedPrefsUtil.getStringSet2("geofence_id");
    }

    /**
     * Replaces the whole stored set rather than merging; a null set removes the key.
     */
    public static void setGeofenceId(Set<String> geofenceIdList) {
        KSSharedPrefsUtil.putStringSet2("geofence_id", geofenceIdList);
    }

    public static void setAlreadyInGeoFence(boolean is_already_in_geofence) {
        KSSharedPrefsUtil.putBoolean2("is_already_in_geofence", is_already_in_geofence);
    }

    /**
     * Entry and exit times default to -1 when unset and are stored exactly as given, in whatever
     * unit the caller uses.
     */
    public static long getGeofenceEntryTime() {
        return KSSharedPrefsUtil.getLong2("geofence_entry_time", -1);
    }

    public static void setGeofenceEntryTime(long geofence_entry_time) {
        KSSharedPrefsUtil.putLong2("geofence_entry_time", geofence_entry_time);
    }

    public static long getGeofenceExitTime() {
        return KSSharedPrefsUtil.getLong2("geofence_exit_time", -1);
    }

    public static void setGeofenceExitTime(long geofence_exit_time) {
        KSSharedPrefsUtil.putLong2("geofence_exit_time", geofence_exit_time);
    }

    public static void setDeviceCallibration(String deviceCalibrarion) {
        KSSharedPrefsUtil.putString2("device_callibration_key", deviceCalibrarion);
    }

    public static String getDeviceCallibration() {
        return KSSharedPrefsUtil.getString2("device_callibration_key", "");
    }

    /**
     * Overwrites the single stored reader id; getCurrentProcessingReaderId returns 0 when nothing
     * has been saved.
     */
    public static void saveCurrentProcessingReaderId(int readerId) {
        KSSharedPrefsUtil.putInt2("recent_processing_reader_id", readerId);
    }

    public static void saveBLEServiceForceStopFlag(boolean flag) {
        KSSharedPrefsUtil.putBoolean2("is_ble_service_force_stopped", flag);
    }

    public static int getCurrentProcessingReaderId() {
        return KSSharedPrefsUtil.getInt2("recent_processing_reader_id", 0);
    }

    /**
     * False until saveBLEServiceForceStopFlag(true) has been called, and again after
     * clearAppPreferences.
     */
    public static boolean isBLEServiceForceStoped() {
        return KSSharedPrefsUtil.getBoolean2("is_ble_service_force_stopped", false);
    }

    /**
     * Reader major, minor and RSSI are three independent keys with 0 defaults. Each write commits
     * separately, so reading all three between writes can mix old and new values.
     */
    public static void setReaderMajor(int major){
        KSSharedPrefsUtil.putInt2("reader_major_key",major);
    }

    public static int getReaderMajor(){
        return  KSSharedPrefsUtil.getInt2("reader_major_key",0);
    }

    public static void setReaderMinor(int minor){
        KSSharedPrefsUtil.putInt2("reader_minor_key",minor);
    }

    public static int getReaderMinor(){
        return  KSSharedPrefsUtil.getInt2("reader_minor_key",0);
    }


    public static void setReaderRSSI(int rssi){
        KSSharedPrefsUtil.putInt2("reader_rssi_key",rssi);
    }

    public static int getReaderRSSI(){
        return  KSSharedPrefsUtil.getInt2("reader_rssi_key",0);
    }


    /**
     * Wipes every key written through this class, since they all share one preference file,
     * including the notification settings below. Returns false when there is no app context or the
     * commit fails.
     */
    public static boolean clearAppPreferences() {
        return KSSharedPrefsUtil.clearAll();
    }

    /**
     * Merges the given ids into the stored morning-alarm set as a union; for example, stored {a,
     * b} plus {b, c} is saved as {a, b, c}.
     */
    public static void saveOrUpdateMorningAlarmIds(Set<String> alarmIdList) {
        // A null or empty argument skips the merge and is written as is: an empty set clears the
        // stored ids, and null removes the key.
        if (null != alarmIdList && alarmIdList.size() != 0)
        {
            // getMorningAlarmIds returns a copy, so addAll does not touch the stored set until the
            // put below commits the merged result.
            Set<String> savedAlarmIdList = KSAppPreference.getMorningAlarmIds();
            if (null != savedAlarmIdList) {
                savedAlarmIdList.addAll(alarmIdList);
                KSSharedPrefsUtil.putStringSet2("morning_alarm_ids_key", savedAlarmIdList);
            } else {
                KSSharedPrefsUtil.putStringSet2("morning_alarm_ids_key", alarmIdList);
            }
        } else {
            KSSharedPrefsUtil.putStringSet2("morning_alarm_ids_key", alarmIdList);
        }
    }

    /**
     * Removing an id that is not present leaves the set unchanged but still rewrites it.
     */
    public static void removeMorningAlarmId(String alarmId) {
        Set<String> savedAlarmIdList = KSAppPreference.getMorningAlarmIds();
        if (null != savedAlarmIdList) {
            savedAlarmIdList.remove(alarmId);
            KSSharedPrefsUtil.putStringSet2("morning_alarm_ids_key", savedAlarmIdList);
        }
    }

    /**
     * Never returns null; an empty set comes back when nothing is stored or there is no app
     * context.
     */
    public static Set<String> getMorningAlarmIds() {
        return KSSharedPrefsUtil.getStringSet2("morning_alarm_ids_key");
    }

    /**
     * The failure list is stored and returned verbatim as one string; this class does no parsing,
     * and an empty string means no content.
     */
    public static String getBuildingEntryExitAPIFailureListContent() {
        return KSSharedPrefsUtil.getString2("building_entry_exit_list_key", "");
    }

    public static void setBuildingEntryExitAPIFailureListContent(String fullContent) {
        KSSharedPrefsUtil.putString2("building_entry_exit_list_key", fullContent);
    }

    /**
     * Writes an empty string instead of removing the key, so the getter returns the same empty
     * string either way.
     */
    public static void clearBuildingEntryExitAPIFailureListContent() {
        KSSharedPrefsUtil.putString2("building_entry_exit_list_key", "");
    }

    /**
     * Defaults to 0 when no retry time has been saved, unlike the geofence times, which default to
     * -1.
     */
    public static long getLastRetryTimeOfBuildingEntryExitListAPI() {
        return KSSharedPrefsUtil.getLong2("building_entry_exit_list_api", 0l);
    }

    public static void saveLastRetryTimeOfBuildingEntryExitListAPI(long time) {
        KSSharedPrefsUtil.putLong2("building_entry_exit_list_api", time);
    }

    /**
     * The CMS credential, integration, subscription and token strings are stored verbatim under
     * separate keys and default to empty strings. Each save replaces only its own key.
     */
    public static String getTelmetiaCredentialsID() {
        return KSSharedPrefsUtil.getString2("telmetia_cms_credentials_id_key", "");
    }

    public static void saveTelmetiaCredentialsID(String credentialsID) {
        KSSharedPrefsUtil.putString2("telmetia_cms_credentials_id_key", credentialsID);
    }

    public static String getTelmetiaIntegrationID() {
        return KSSharedPrefsUtil.getString2("telmetia_cms_integration_id_key", "");
    }

    public static void saveTelmetiaIntegrationID(String integrationID) {
        KSSharedPrefsUtil.putString2("telmetia_cms_integration_id_key", integrationID);
    }

    public static String getTelmetiaSubscriptionKey() {
        return KSSharedPrefsUtil.getString2("telmetia_cms_subscription_key", "");
    }

    public static void saveTelmetiaSubscriptionKey(String subscriptionKey) {
        KSSharedPrefsUtil.putString2("telmetia_cms_subscription_key", subscriptionKey);
    }

    public static String getTelmetiaAccessToken() {
        return KSSharedPrefsUtil.getString2("telmetia_cms_access_token_key", "");
    }

    public static void saveTelmetiaAccessToken(String accessToken) {
        KSSharedPrefsUtil.putString2("telmetia_cms_access_token_key", accessToken);
    }

    public static String getTelmetiaIdToken() {
        return KSSharedPrefsUtil.getString2("telmetia_cms_id_token_key", "");
    }

    public static void saveTelmetiaIdToken(String idToken) {
        KSSharedPrefsUtil.putString2("telmetia_cms_id_token_key", idToken);
    }

    public static int getUserEnterpriseFlag() {
        return KSSharedPrefsUtil.getInt2("user_enterprise_flag_key", 0);
    }

    public static void saveUserEnterpriseFlag(int userEnterpriseFlag) {
        KSSharedPrefsUtil.putInt2("user_enterprise_flag_key", userEnterpriseFlag);
    }

    public static boolean isTelmetiaEnrollmentFlag() {
        return KSSharedPrefsUtil.getBoolean2("telmetia_enrollment_flag_key", false);
    }

    public static void setTelmetiaEnrollmentFlag(boolean telmetiaEnrollmentFlag) {
        KSSharedPrefsUtil.putBoolean2("telmetia_enrollment_flag_key", telmetiaEnrollmentFlag);
    }

    public static boolean isTelmetia2LocksSupported() {
        return KSSharedPrefsUtil.getBoolean2("telmetia_2_locks_supported_flag_key", false);
    }

    public static void saveTelmetia2LockSupported(boolean flag) {
        KSSharedPrefsUtil.putBoolean2("telmetia_2_locks_supported_flag_key", flag);
    }

    /**
     * Reads the flag written by setEnterpriseType, where true means residential; false when unset.
     */
    public static boolean isEnterpriseTypeResidential(){
       return KSSharedPrefsUtil.getBoolean2("is_enterprise_type_residential_key",false);
    }

    public static void setEnterpriseType(boolean ks_is_enterprise_type_residential){
        KSSharedPrefsUtil.putBoolean2("is_enterprise_type_residential_key",ks_is_enterprise_type_residential);
    }

    public static void setHandsfreeSupportedForResidential(boolean isEnable){
        KSSharedPrefsUtil.putBoolean2("enterprise_residential_hands_free_process_key",isEnable);
    }

    public static boolean isHandfreeSupportedForResidential(){
        return KSSharedPrefsUtil.getBoolean2("enterprise_residential_hands_free_process_key",false);
    }

    /**
     * Stores the id list as a single string with no splitting or validation, so its format is
     * whatever the caller writes.
     */
    public static void setHandsFreeEnableInstIdList(String iid){
        KSSharedPrefsUtil.putString2("hand_wave_support_inst_ids_string",iid);
    }

    public static String getHandsFreeEnableInstIdList(){
        return KSSharedPrefsUtil.getString2("hand_wave_support_inst_ids_string","");
    }


    public static void setGeofenceBasedRemoteUnlockOnReaderGroup(boolean isEnabled){
        KSSharedPrefsUtil.putBoolean2("geo_fence_based_remote_unlock_on_reader_group",isEnabled);
    }

    public static boolean getGeofenceBasedRemoteUnlockOnReaderGroup(){
        return KSSharedPrefsUtil.getBoolean2("geo_fence_based_remote_unlock_on_reader_group",false);
    }

    public static void setNonGeofenceBasedRemoteUnlockOnReaderGroup(boolean isEnabled){
        KSSharedPrefsUtil.putBoolean2("non_geo_fence_based_remote_unlock_on_reader_group",isEnabled);
    }

    public static boolean getNonGeofenceBasedRemoteUnlockOnReaderGroup(){
        return KSSharedPrefsUtil.getBoolean2("non_geo_fence_based_remote_unlock_on_reader_group",false);
    }

    public static void setAppConfiguredEnterpriseType(int appConfiguredEnterpriseType){
        KSSharedPrefsUtil.putInt2("app_configured_enterprise_type",appConfiguredEnterpriseType);
    }

    /**
     * Returns 0 when unset. removeAppConfiguredEnterpriseTypeValue deletes the key, so this falls
     * back to 0 again.
     */
    public static int getAppConfiguredEnterpriseType(){
        return KSSharedPrefsUtil.getInt2("app_configured_enterprise_type",0);
    }

    /**
     * Returns the commit result, or false when there is no app context.
     */
    public static boolean removeAppConfiguredEnterpriseTypeValue(){
        return KSSharedPrefsUtil.remove2("app_configured_enterprise_type");
    }

    //Notification color
    public static void setNotificationColor(int notificationColor){
        KSSharedPrefsUtil.putInt2("notification_color",notificationColor);
    }

    /**
     * Defaults to -1, which as an ARGB int is opaque white, so reading -1 alone cannot tell a
     * stored white from no color. The configured flag below records that separately.
     */
    public static int getNotificationColor(){
        return KSSharedPrefsUtil.getInt2("notification_color",-1);
    }

    /**
     * Removes only the color; the configured flag keeps its value unless
     * removeIsNotificationColorConfiguredValue is also called.
     */
    public static boolean removeNotificationColorValue(){
        return KSSharedPrefsUtil.remove2("notification_color");
    }

    //Flag to check whether notificationColor is already configured or not
    public static void setIsNotificationColorConfigured(boolean isEnabled){
        KSSharedPrefsUtil.putBoolean2("notification_color_is_configured",isEnabled);
    }

    public static boolean getIsNotificationColorConfigured(){
        return KSSharedPrefsUtil.getBoolean2("notification_color_is_configured",false);
    }

    public static boolean removeIsNotificationColorConfiguredValue(){
        return KSSharedPrefsUtil.remove2("notification_color_is_configured");
    }


    //Small icon
    public static void setNotificationSmallIconResId(int notificationSmallIconResId){
        KSSharedPrefsUtil.putInt2("notification_small_icon_res_id",notificationSmallIconResId);
    }

    public static int getNotificationSmallIconResId(){
        // Returns 0 when unset, which is never a valid Android resource id.
        return KSSharedPrefsUtil.getInt2("notification_small_icon_res_id",0);
    }

    public static boolean removeNotificationSmallIconResIdValue(){
        return  KSSharedPrefsUtil.remove2("notification_small_icon_res_id");
    }

    //Title
    public static void setNotificationContentTitle(CharSequence notificationContentTitle){
        // Only plain text is kept, because toString drops any spans. A null title throws
        // NullPointerException before anything is written.
        KSSharedPrefsUtil.putString2("notification_content_title",notificationContentTitle.toString());
    }

    public static CharSequence getNotificationContentTitle(){
        // Returns the stored String as a CharSequence, or an empty string when unset.
        return KSSharedPrefsUtil.getString2("notification_content_title","");
    }

    public static boolean removeNotificationContentTitleValue(){
        return KSSharedPrefsUtil.remove2("notification_content_title");
    }

    //BLE service notification content text
    public static void setNotificationBLEServiceContentText(CharSequence notificationBLEServiceContentText){
        // Converted the same way as the title: stored as a plain String, and a null argument
        // throws before anything is written.
        KSSharedPrefsUtil.putString2("notification_ble_service_content_text",notificationBLEServiceContentText.toString());
    }

    public static CharSequence getNotificationBLEServiceContentText(){
        return KSSharedPrefsUtil.getString2("notification_ble_service_content_text","");
    }

    public static boolean removeNotificationBLEServiceContentTextValue(){
        return KSSharedPrefsUtil.remove2("notification_ble_service_content_text");
    }



}
