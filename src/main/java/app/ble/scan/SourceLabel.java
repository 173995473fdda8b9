/*
 * Source-only annotation, for both Java and Kotlin, carrying one required string value.
 */
package app.ble.scan;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.annotation.AnnotationRetention;

@Retention(RetentionPolicy.SOURCE)
@kotlin.annotation.Retention(AnnotationRetention.SOURCE)
public @interface SourceLabel {
    String value();
}
