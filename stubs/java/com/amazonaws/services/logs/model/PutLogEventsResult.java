// Stand-in for com.amazonaws:aws-android-sdk-logs (not served): the PutLogEvents result.
package com.amazonaws.services.logs.model;

public class PutLogEventsResult {
    private final String nextSequenceToken;

    public PutLogEventsResult(String nextSequenceToken) {
        this.nextSequenceToken = nextSequenceToken;
    }

    public String getNextSequenceToken() {
        return nextSequenceToken;
    }
}
