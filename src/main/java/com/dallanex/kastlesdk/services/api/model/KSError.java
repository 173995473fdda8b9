package com.dallanex.kastlesdk.services.api.model;

/**
 * POJO holds the error property returned from the server.
 */
public class KSError {

    /**
     * Error code return from the server.
     */
    private int code;

    /**
     * Error description return from the server.
     */
    private String description;

    /**
     * Returns the error code returned from the server.
     *
     * @return code
     */
    public int getCode() {
        // Zero when the server sent no code, since an unset int field keeps its default and is
        // never null.
        return code;
    }

    /**
     * Sets the error code.
     *
     * @param code error code
     */
    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Returns the error description from the server.
     *
     * @return description
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the error description returned from the server.
     *
     * @param description error description
     */
    public void setDescription(String description) {
        this.description = description;
    }
}
