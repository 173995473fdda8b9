/*
 * Maps file URLs to MIME types and MIME types back to extensions through the platform MimeTypeMap,
 * and checks a byte length against the upload limit.
 */
package com.dorralio.livesafesdk.utils;

import android.webkit.MimeTypeMap;

public class FileUtils {
    private static final int MAX_UPLOAD_SIZE_MB = 100;

    public static String getMimeType(String url) {
        String type = null;
        // Returns null when the URL yields no usable extension, or when neither the platform map
        // nor guessMimeType recognises it.
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            if (type == null) {
                type = guessMimeType(extension);
            }
        }
        return type;
    }

    /**
     * Fallback for extensions the platform map doesn't know.
     */
    private static String guessMimeType(String extension) {
        switch (extension){
            case "aac":
                return "audio/aac";
            case "mp4":
                return "video/mp4";
            case "jpg":
                return "image/jpeg";
        }

        return null;
    }

    public static String getFileExtFromMimeType(String mimeType) {
        String type = null;
        if (mimeType != null) {
            type = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
        }
        return type;
    }

    /**
     * Integer division truncates to whole megabytes, so anything below 105,906,176 bytes (101 MB)
     * counts as 100 or less and passes.
     */
    public static boolean checkFileSizeExceedsMax(long lengthofFile) {
        final long fileSizeInMB = lengthofFile / 1024 / 1024;
        return fileSizeInMB > MAX_UPLOAD_SIZE_MB;
    }
}
