package com.brilatix.utils.tokenprovider;

import androidx.annotation.NonNull;

/**
 * Holds the current auth token in memory and in storage. (Java, so that Kotlin callers may read it
 * both as token and getToken().)
 */
public interface TokenProvider {

    /**
     * Annotated non-null, so Kotlin callers see String rather than a platform type.
     */
    @NonNull
    String getToken();

    void setToken(@NonNull String newToken);

}
