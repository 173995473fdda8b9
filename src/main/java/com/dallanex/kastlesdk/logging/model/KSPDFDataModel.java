package com.dallanex.kastlesdk.logging.model;

import android.net.Uri;

/**
 * Holds the outcome of a PDF operation: a message, an error code, and where the file ended up, as
 * a content Uri and as a path. The fields are independent, so any of them may be left null or
 * zero.
 */
public class KSPDFDataModel {
    private String message;
    private int errorCode;
    private Uri fileUri;
    private String path;

    /**
     * To get the response message of the operation
     *
     * @return Response message
     */
    public String getMessage() {
        return message;
    }

    /**
     * To set the response message of the operation
     *
     * @param message Response message
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * To get the error code of the operation
     *
     * @return Error code
     */
    public int getErrorCode() {
        return errorCode;
    }

    /**
     * To set the error code of the operation
     *
     * @param errorCode error code
     */
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * To get the Uri of the PDF file
     * @return Uri
     */
    public Uri getFileUri() {
        return fileUri;
    }

    /**
     * To set the Uri of the PDF file
     * @param fileUri Uri
     */
    public void setFileUri(Uri fileUri) {
        this.fileUri = fileUri;
    }

    /**
     * To get the path of PDF file
     *
     * @return Path
     */
    public String getPath() {
        return path;
    }

    /**
     * To set the path of PDF file
     *
     * @param path Path
     */
    public void setPath(String path) {
        this.path = path;
    }
}
