// Stand-in for com.amazonaws:aws-android-sdk-logs (not served): the DescribeLogStreams request.
package com.amazonaws.services.logs.model;

public class DescribeLogStreamsRequest {
    private final String logGroupName;
    private String logStreamNamePrefix;

    public DescribeLogStreamsRequest(String logGroupName) {
        this.logGroupName = logGroupName;
    }

    public DescribeLogStreamsRequest withLogStreamNamePrefix(String prefix) {
        this.logStreamNamePrefix = prefix;
        return this;
    }

    public String getLogGroupName() {
        return logGroupName;
    }

    public String getLogStreamNamePrefix() {
        return logStreamNamePrefix;
    }
}
