package co.rallaro.sdk.api;

import com.squareup.moshi.JsonQualifier;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Moshi qualifier marking a local timestamp value.
 */
@JsonQualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface JsonLocalTimestamp {}
