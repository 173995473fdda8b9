/*
 * Reports screens and events to analytics through two routes. trackScreen and the two trackEvent
 * overloads check their strings and forward to the AnalyticsManager singleton, ignoring the
 * Tracker argument. trackEventCustomDimens instead builds a Google Analytics event hit on the
 * given Tracker. It tags the hit with organization and cartel dimensions read from the ZensaRixSDK
 * singleton plus caller-supplied dimensions. The remaining members are string and index constants
 * used as event names, labels and custom-dimension slots, and a helper that fills the tip-abandon
 * label template.
 */
package com.dorralio.livesafesdk.utils;

import android.content.Context;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zensarix.analytics.AnalyticsManager;
import com.zensarix.reactive.TextUtils;
import com.dorralio.livesafesdk.R;
import com.dorralio.livesafesdk.base.ZensaRixSDK;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsUtils {
    public static final String BROADCAST = "Broadcast";
    public static final String CATEGORY_SYSTEM = "system";
    public static final String MAP_PIN_TAPPED = "mapPinTapped";
    public static final String GET_DIRECTIONS = "getDirections";
    public static final String SYSTEM = "system";
    public static final String UI = "ui";
    public static final String LOCATION_UPDATE = "LocationUpdate";
    public static final String LOCATION_THROWN = "locationUpdateFailure";
    public static final String PUSH_DATA_NULL = "pushDataNull";
    public static final String TIP_CHAT = "TipChat";
    public static final String NON_FATAL = "non-fatal";
    public static final String TRAY_EXPAND = "trayExpand";
    public static final String TIP_ABANDON = "tipAbandon";
    public static final String SAFETY_MAP = "SafetyMap";
    public static final String SAFEWALK_FROM_SAFETYMAP = "safeWalkFromSafetyMap";
    public static final String LAYER_MENU_ACTIVATE = "layer_MenuActivate";
    public static final String LAYER_ITEM_TAPPED = "layer_ItemTapped";


    public final static String REPORT_TIP_SUBMIT_CONFIRM = "Report_tipSubmitConfirm";
    public final static String REPORT_TIP_DETAILS = "Report_tipDetails";
    public final static String REPORT_SELECT_TIP_TYPE = "Report_selectTipType";

    public final static int SDK_VERSION = 6;
    public final static String LABEL_200 = "200";
    public final static String LABEL_500 = "500";
    public final static String LABEL_OTHER = "other";

    /**
     * Custom-dimension indices for hits; AVG_DISTANCE and AVG_TIME reuse slots 1 and 2, the same
     * indices as LEAF_ID and LEAF_NAME.
     */
    public final static int LEAF_ID = 1;
    public final static int LEAF_NAME = 2;
    public final static int AVG_DISTANCE = 1;
    public final static int AVG_TIME = 2;
    public final static int CARTEL_ID = 3;
    public final static int CARTEL_NAME = 4;
    public final static int BUNDLE_ID = 5;

    public static final int SAMPLE_SIZE = 3;

    /**
     * The tracker is not used; trackScreen_New drops a null or empty label without reporting
     * anything.
     */
    public static void trackScreen(Tracker tracker, String label) {
        trackScreen_New(label);
    }

    static private void trackScreen_New(String label) {
        if (!TextUtils.isEmpty(label)) {
            AnalyticsManager.Companion.getAnalyticsManager().reportScreen(label);
        }
    }

    /**
     * Sets the screen name on the tracker and sends a screen-view hit, adding the four
     * organization and cartel dimensions only when both the organization and its cartel are
     * present.
     */
    static private void trackScreen_Old(Tracker tracker, String label) {
        if (tracker != null && !TextUtils.isEmpty(label)) {
            tracker.setScreenName(label);
            HitBuilders.ScreenViewBuilder screenViewBuilder = new HitBuilders.ScreenViewBuilder();

            // Set Dimensions for the organization and its cartel
            if (ZensaRixSDK.getInstance().getOrganization() != null
                    && ZensaRixSDK.getInstance().getOrganization().getCartel() != null) {
                screenViewBuilder.setCustomDimension(AnalyticsUtils.LEAF_ID, String.valueOf(ZensaRixSDK.getInstance().getOrganizationId()));
                screenViewBuilder.setCustomDimension(AnalyticsUtils.LEAF_NAME, ZensaRixSDK.getInstance().getOrganization().getName());
                screenViewBuilder.setCustomDimension(AnalyticsUtils.CARTEL_ID, String.valueOf(ZensaRixSDK.getInstance().getOrganization().getCartel().getId()));
                screenViewBuilder.setCustomDimension(AnalyticsUtils.CARTEL_NAME, ZensaRixSDK.getInstance().getOrganization().getCartel().getName());
            }

            tracker.send(screenViewBuilder.build());
        }
    }

    /**
     * Reports with an empty label; nothing is sent if category or action is empty, and the tracker
     * is ignored.
     */
    public static void trackEvent(Tracker tracker, String category, String action) {
        if (!TextUtils.isEmpty(category) && !TextUtils.isEmpty(action)) {
            trackEvent_New(category, action, "");
        }
    }

    /**
     * The tracker is ignored, and all three of category, action and label must be non-empty or
     * nothing is reported.
     */
    public static void trackEvent(Tracker tracker, String category, String action, String label) {
        if (!TextUtils.isEmpty(category) && !TextUtils.isEmpty(action) && !TextUtils.isEmpty(label)) {
            trackEvent_New(category, action, label);
        }
    }

    /**
     * Returns without sending when tracker is null. customDimens is iterated without a null check,
     * so callers pass an empty map when they have no extra dimensions.
     */
    public static void trackEventCustomDimens(Tracker tracker, String category, String action, String label, HashMap<Integer, String> customDimens) {
        if (tracker == null) {
            return;
        }

        HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action);

        // An empty label is left unset rather than sent as an empty string.
        if (!TextUtils.isEmpty(label)) {
            eventBuilder.setLabel(label);
        }

        // Organization id and name are set whenever an organization exists; the cartel dimensions
        // additionally need a cartel, whereas trackScreen_Old needs both before it sets any.
        if(ZensaRixSDK.getInstance().getOrganization() != null) {
            eventBuilder.setCustomDimension(AnalyticsUtils.LEAF_ID, String.valueOf(ZensaRixSDK.getInstance().getOrganizationId()));
            eventBuilder.setCustomDimension(AnalyticsUtils.LEAF_NAME, ZensaRixSDK.getInstance().getOrganization().getName());

            if(ZensaRixSDK.getInstance().getOrganization().getCartel() != null) {
                eventBuilder.setCustomDimension(AnalyticsUtils.CARTEL_ID, String.valueOf(ZensaRixSDK.getInstance().getOrganization().getCartel().getId()));
                eventBuilder.setCustomDimension(AnalyticsUtils.CARTEL_NAME, ZensaRixSDK.getInstance().getOrganization().getCartel().getName());
            }
        }

        // Caller dimensions are applied last, so a key matching a built-in slot replaces it: an
        // entry {1: "x"} overwrites the organization id set above.
        for (Map.Entry<Integer, String> entry : customDimens.entrySet()) {
            eventBuilder.setCustomDimension(entry.getKey(), entry.getValue());
        }

        tracker.send(eventBuilder.build());
    }


    static private void trackEvent_New(String category, String action, String label) {
        // AnalyticsManager takes the arguments in action, label, category order, which differs
        // from this method's parameter order.
        AnalyticsManager.Companion.getAnalyticsManager().reportEvent(action, label, category);
    }


    /**
     * Fills the three placeholders of the tip_abandon_label string resource with the arguments
     * rendered as text; for createMode true, step 2 and broadcast false the values passed are
     * "true", "2" and "false".
     */
    public static String getTipAbandonLabel(Context context, boolean createMode,
                                            int step, boolean broadcast) {
        return String.format(context.getString(R.string.tip_abandon_label), //template
                String.valueOf(createMode),
                String.valueOf(step),
                String.valueOf(broadcast)
        );
    }
}
