package com.dallanex.kastlesdk.permission;

import java.util.List;

/**
 * Receives permission status changes. The boolean summarises whether the permissions are granted,
 * and the list carries each permission's own status.
 */
public interface KSPermissionsStatusCallback {

    /**
     * To notify the permission status changes for given permissions.
     *
     * @param status permissions are granted or not
     * @param ksPermissionList List of permissions and status
     */
    void onPermissionStatusUpdate(boolean status, List<KSPermission> ksPermissionList);
}
