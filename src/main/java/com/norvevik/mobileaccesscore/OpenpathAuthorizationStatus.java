package com.norvevik.mobileaccesscore;

/**
 * The state of one permission: 1 granted, -1 denied.
 */
public class OpenpathAuthorizationStatus {
    public String type;
    /**
     * Stored as given; nothing here checks that it is 1 or -1.
     */
    public int status;

    OpenpathAuthorizationStatus(String type, int status) {
        this.type = type;
        this.status = status;
    }
}
