package co.rallaro.sdk.api;

import com.squareup.moshi.FromJson;
import com.squareup.moshi.ToJson;

import java.util.Date;

/**
 * Moshi adapter which passes values directly to and from JSON without any conversion.
 */
class JsonAbsoluteTimestampAdapter {

    /**
     * Both directions return the date unchanged; the annotation only selects this adapter for
     * qualified Date fields.
     */
    @FromJson @JsonSecondsFromNow Date fromJson(Date input) {
        return input;
    }

    @ToJson Date toJson(@JsonSecondsFromNow Date input) {
        return input;
    }
}
