package com.dorralio.livesafesdk.common;

/**
 * Upload state of a locally stored tip, media file or chat message; the value is what the tables
 * store.
 */
public enum UploadStatus {
    /**
     * The numbers are stored in table rows; changing them misreads rows already written.
     */
    QUEUED(0), IN_PROGRESS(1), SUCCEEDED(2), FAILED(3);

    private final int value;

    UploadStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * An unknown stored value throws rather than mapping to some status.
     */
    public static UploadStatus from(int value) {
        for (UploadStatus status : values()) {
            if (status.value == value) {
                return status;
            }
        }
        throw new IllegalArgumentException("unknown upload status: " + value);
    }
}
