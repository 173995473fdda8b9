/*
 * Moshi qualifier that sends the values it marks through PayloadAdapter; runtime retention lets
 * Moshi read it.
 */
package com.brilatix.miniappsdk.data.api.annotations

import com.squareup.moshi.JsonQualifier

@JsonQualifier
@Target(AnnotationTarget.FIELD, AnnotationTarget.FUNCTION, AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.RUNTIME)
internal annotation class RequestPayload
