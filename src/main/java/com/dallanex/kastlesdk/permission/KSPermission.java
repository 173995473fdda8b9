/*
 * Holds one permission's name, status, flags and user-facing messages, and is passed in lists to
 * KSPermissionsStatusCallback. The permission string alone decides hashing and equality, so
 * collections treat two entries for the same permission as one, whatever their status or messages.
 */
package com.dallanex.kastlesdk.permission;

public class KSPermission {
    private String permission;
    private int status;
    private String description;
    private boolean mandatoryPermission;
    private boolean appSettingsPermission;
    private String disclosureMessage;
    private String rationalMessage;

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isMandatoryPermission() {
        return mandatoryPermission;
    }

    public void setMandatoryPermission(boolean mandatoryPermission) {
        this.mandatoryPermission = mandatoryPermission;
    }

    public boolean isAppSettingsPermission() {
        return appSettingsPermission;
    }

    public void setIsAppSettingsPermission(boolean appSettingsPermission) {
        this.appSettingsPermission = appSettingsPermission;
    }

    public String getDisclosureMessage() {
        return disclosureMessage;
    }

    public void setDisclosureMessage(String disclosureMessage) {
        this.disclosureMessage = disclosureMessage;
    }

    public String getRationalMessage() {
        return rationalMessage;
    }

    public void setRationalMessage(String rationalMessage) {
        this.rationalMessage = rationalMessage;
    }

    @Override
    public int hashCode() {
        // The hash uses only the permission string, matching equals, so entries that differ only
        // in status, flags or messages collide and a HashSet keeps just one.
        if (permission != null) {
            return permission.hashCode();
        }
        // With no permission set, the default identity hash is used. Such objects never equal
        // anything, so this keeps hashCode consistent with equals.
        return super.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // Objects whose permission is null, on either side, are never treated as equal.
        if (permission != null && obj instanceof KSPermission && ((KSPermission) obj).permission != null) {
            return permission.equals(((KSPermission) obj).permission);
        }
        return false;
    }
}
