// Stand-in for com.amazonaws:aws-android-sdk-logs (not served): the PutLogEvents request.
package com.amazonaws.services.logs.model;

import java.util.List;

public class PutLogEventsRequest {
    private final String logGroupName;
    private final String logStreamName;
    private final List<InputLogEvent> logEvents;
    private String sequenceToken;

    public PutLogEventsRequest(String logGroupName, String logStreamName, List<InputLogEvent> logEvents) {
        this.logGroupName = logGroupName;
        this.logStreamName = logStreamName;
        this.logEvents = logEvents;
    }

    public PutLogEventsRequest withSequenceToken(String sequenceToken) {
        this.sequenceToken = sequenceToken;
        return this;
    }

    public String getLogGroupName() {
        return logGroupName;
    }

    public String getLogStreamName() {
        return logStreamName;
    }

    public List<InputLogEvent> getLogEvents() {
        return logEvents;
    }

    public String getSequenceToken() {
        return sequenceToken;
    }
}
