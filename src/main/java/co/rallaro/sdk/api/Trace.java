/*
 * Builds a typed trace with an optional event string and sends it through the SDK's trace call.
 */
package co.rallaro.sdk.api;

import co.rallaro.sdk.ProxySDK;
import co.rallaro.sdk.api.http.TraceCallback;

public class Trace {

    public enum TraceType {
        AutoUnlockTrace("auto_unlock_trace");

        public final String type;

        TraceType(String type) {
            this.type = type;
        }

        @Override
        public String toString() {
            return type;
        }

        /**
         * Exact, case-sensitive match on the wire string. Anything else, including null, returns
         * null.
         */
        public static TraceType fromString(String type) {
            for (TraceType traceType : TraceType.values()) {
                if (traceType.type.equals(type)) {
                    return traceType;
                }
            }

            return null;
        }
    }

    private TraceType type;
    private String event;

    public Trace(TraceType type) {
        this.type = type;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    /**
     * Fire-and-forget: both callback methods are empty, so neither success nor failure reaches the
     * caller.
     */
    public void post() {
        ProxySDK.sendTrace(this, new TraceCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(Throwable throwable) {

            }
        });
    }
}
