/*
 * Shared constants for the SDK: background job ids, notification ids and groups, disk cache names,
 * keys and versions, device model strings, and request settings.
 */
package co.rallaro.sdk;

public interface ProxySDKConstants {
    String ACCEPT_VERSION = "2019-11-23";

    /**
     * Job ids run 1 to 6 with no repeats, so a new job needs an unused number.
     */
    int FILE_LOGGING_JOB_ID = 3;
    int REFRESH_JOB_ID = 1;
    int ADVERTISER_GUARD_JOB_ID = 2;
    int SCANNER_GUARD_JOB_ID = 4;
    int HEALTH_JOB_ID = 5;
    int GEO_FENCE_JOB_ID = 6;

    /**
     * Notification ids 2, 3 and 4 differ from each other; keep new ones apart from them.
     */
    int NOTIFICATION_BATTERY_ID = 3;
    int NOTIFICATION_EXPERIENCE_ID = 4;

    int GROUP_SUMMARY_NOTIFICATION_ID = 2;

    String GROUP_BATTERY = "battery";
    String GROUP_ALERTS = "alerts";
    String GROUP_EXPERIENCE = "experience";

    /**
     * Sizes are in bytes: 5 * 1048576 gives 5,242,880 and 50 * 1048576 gives 52,428,800.
     */
    int MIN_DISK_CACHE_SIZE = 5 * 1048576; // 5 MB
    int MAX_DISK_CACHE_SIZE = 50 * 1048576; // 50 MB

    String PICASSO_CACHE = "picasso-cache";

    String PRESENCE_CACHE = "presence-cache";
    /**
     * Each cache name is paired with a key and a version number, kept together per cache.
     */
    int PRESENCE_CACHE_VER = 1;
    String PRESENCE_SELF_CACHE_KEY = "self";

    String CARDS_CACHE = "cards-cache";
    String CARDS_CACHE_KEY = "cards";
    int CARDS_CACHE_VER = 2;

    String TIMELINE_CACHE = "timeline-cache";
    String TIMELINE_CACHE_KEY = "timeline";
    int TIMELINE_CACHE_VER = 1;

    String EXPIRABLES_CACHE = "expirables-cache";
    String EXPIRABLES_CACHE_KEY = "expirables";
    int EXPIRABLES_CACHE_VER = 2;

    String GEOFENCES_CACHE = "geofences-cache";
    String GEO_FENCES_CACHE_KEY = "geo_fences";
    int GEOFENCES_CACHE_VER = 1;

    String PROTOTYPE_PROXY = "proto-52";
    String PROTOTYPE_EDGE = "proto-edge-52";

    String MODEL_NANO = "nano";
    String MODEL_NANO_PREFIX = "n";
    String MODEL_PRO_PREFIX = "pr";
    String MODEL_EDGE_PREFIX = "pe";

    String PROXY_FCM_APP = "PROXY";

    int HTTP_TIMEOUT = 3000;
}
