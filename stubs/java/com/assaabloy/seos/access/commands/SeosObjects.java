// Stand-in for the Seos access SDK class of this name (not served by any registry): only the members this tree calls.
package com.assaabloy.seos.access.commands;

import com.assaabloy.seos.access.domain.DataObject;
import com.assaabloy.seos.access.domain.EndpointParameters;
import com.assaabloy.seos.access.domain.OtpCounter;
import com.assaabloy.seos.access.domain.OtpValue;
import com.assaabloy.seos.access.domain.SeosObject;
import com.assaabloy.seos.access.domain.SeosTag;

/** The objects a session can read, by tag, with the type each answer is read as. */
public final class SeosObjects {

    /** A readable object: its tag and how its value is wrapped. */
    public abstract static class ObjectId {
        private final SeosTag tag;

        ObjectId(SeosTag tag) {
            this.tag = tag;
        }

        public SeosTag tag() {
            return tag;
        }

        abstract SeosObject wrap(byte[] value);
    }

    public static final ObjectId ENDPOINT_PARAMETERS = new ObjectId(EndpointParameters.TAG) {
        @Override
        SeosObject wrap(byte[] value) {
            return new EndpointParameters(value);
        }
    };

    public static final ObjectId OTP_VALUE = new ObjectId(OtpValue.TAG) {
        @Override
        SeosObject wrap(byte[] value) {
            return new OtpValue(value);
        }
    };

    public static final ObjectId OTP_COUNTER_VALUE = new ObjectId(OtpCounter.TAG) {
        @Override
        SeosObject wrap(byte[] value) {
            return new OtpCounter(value);
        }
    };

    private SeosObjects() {
    }

    public static ObjectId dataObject(final int tag) {
        return new ObjectId(new SeosTag(tag)) {
            @Override
            SeosObject wrap(byte[] value) {
                return new DataObject(tag(), value);
            }
        };
    }
}
