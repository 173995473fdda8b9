package com.norvevik.mobileaccesscore;

import java.util.ArrayList;

/**
 * An entry or a reader as shown to the app: its ids, names, links and what the user may do with it.
 * The scheduled flags and isInRange are updated in place as shadows and readers change.
 */
public class OpenpathItem {
    public String type;
    public int id;
    public int acuId;
    public ArrayList<Integer> itemIds;
    public String name;
    public String description;
    public boolean isReaderConnected;
    public boolean isCloudConnected;
    /**
     * Not a constructor argument, so every item starts out of range until reader events update it.
     */
    public boolean isInRange;
    public boolean isRemoteUnlockAvailable;
    public boolean isScheduledUnlocked;
    public boolean isScheduledNoAccess;
    public boolean isScheduledRemoteUnlockAllowed;
    public boolean isScheduledTouchAllowed;
    public boolean isScheduledOverrideAllowed;
    public String color;

    OpenpathItem(String type, int id, int acuId, ArrayList<Integer> itemIds, String name, String description,
                 boolean isReaderConnected, boolean isCloudConnected, boolean isScheduledUnlocked,
                 boolean isScheduledNoAccess, boolean isScheduledRemoteUnlockAllowed,
                 boolean isScheduledTouchAllowed, boolean isScheduledOverrideAllowed, String color) {
        this.type = type;
        this.id = id;
        this.acuId = acuId;
        // The list is kept as passed, not copied, so later changes to it show here.
        this.itemIds = itemIds;
        this.name = name;
        this.description = description;
        this.isReaderConnected = isReaderConnected;
        this.isCloudConnected = isCloudConnected;
        // Starts equal to isCloudConnected; afterwards the two fields can be changed
        // independently.
        this.isRemoteUnlockAvailable = isCloudConnected;
        this.isScheduledUnlocked = isScheduledUnlocked;
        this.isScheduledNoAccess = isScheduledNoAccess;
        this.isScheduledRemoteUnlockAllowed = isScheduledRemoteUnlockAllowed;
        this.isScheduledTouchAllowed = isScheduledTouchAllowed;
        this.isScheduledOverrideAllowed = isScheduledOverrideAllowed;
        this.color = color;
    }
}
