// Stand-in for com.amazonaws:aws-android-sdk-logs (not served): the CreateLogStream request.
package com.amazonaws.services.logs.model;

public class CreateLogStreamRequest {
    private final String logGroupName;
    private final String logStreamName;

    public CreateLogStreamRequest(String logGroupName, String logStreamName) {
        this.logGroupName = logGroupName;
        this.logStreamName = logStreamName;
    }

    public String getLogGroupName() {
        return logGroupName;
    }

    public String getLogStreamName() {
        return logStreamName;
    }
}
