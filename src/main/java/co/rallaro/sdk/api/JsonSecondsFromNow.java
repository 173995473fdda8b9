/*
 * Moshi qualifier that selects the seconds-from-now conversion for a Date; runtime retention lets
 * Moshi see it through reflection.
 */
package co.rallaro.sdk.api;

import com.squareup.moshi.JsonQualifier;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@JsonQualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface JsonSecondsFromNow {
}
