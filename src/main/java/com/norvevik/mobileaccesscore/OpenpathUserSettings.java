/*
 * Holds a user's remote unlock and override flags and cloud keys, and compares two settings by
 * those three values.
 */
package com.norvevik.mobileaccesscore;

import com.norvevik.mobileaccesscore.helium.CloudKey;

import java.util.ArrayList;

public class OpenpathUserSettings {
    public boolean hasRemoteUnlock;
    public boolean hasOverride;
    public ArrayList<CloudKey> cloudKeys;

    OpenpathUserSettings(boolean hasRemoteUnlock, boolean hasOverride, ArrayList<CloudKey> cloudKeys) {
        this.hasRemoteUnlock = hasRemoteUnlock;
        this.hasOverride = hasOverride;
        this.cloudKeys = cloudKeys;
    }

    /**
     * Takes OpenpathUserSettings rather than Object, so it overloads Object.equals and is chosen
     * only when the argument's static type is OpenpathUserSettings. Keys compare in list order, so
     * the same keys in another order are unequal; o and both lists must be non-null.
     */
    public boolean equals(OpenpathUserSettings o) {
        boolean cloudKeysEqual = cloudKeys.size() == o.cloudKeys.size();
        if (cloudKeysEqual) {
            for (int i = 0; i < cloudKeys.size(); ++i) {
                if (!cloudKeys.get(i).equals(o.cloudKeys.get(i))) {
                    cloudKeysEqual = false;
                }
            }
        }

        return hasRemoteUnlock == o.hasRemoteUnlock
                && hasOverride == o.hasOverride
                && cloudKeysEqual;
    }
}
