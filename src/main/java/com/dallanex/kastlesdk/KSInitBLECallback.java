package com.dallanex.kastlesdk;

import com.dallanex.kastlesdk.permission.KSPermission;

import java.util.List;

/**
 * Result of {@link DallanexManager#initBLE(KSInitBLECallback)}: success, or a failure code with its
 * message and, for missing permissions, the permissions still to grant.
 */
public interface KSInitBLECallback {
    void onInitSuccess();

    void onInitFailure(int code, String message);

    /**
     * Implement both failure overloads. A permission failure arrives here, any other failure on
     * the two-argument one.
     */
    void onInitFailure(int code, String message, List<? extends KSPermission> permissions);
}
