// Stand-in for com.amazonaws:aws-android-sdk-logs (not served): one log stream of a group.
package com.amazonaws.services.logs.model;

public class LogStream {
    private String logStreamName;
    private String uploadSequenceToken;

    public LogStream withLogStreamName(String name) {
        this.logStreamName = name;
        return this;
    }

    public LogStream withUploadSequenceToken(String token) {
        this.uploadSequenceToken = token;
        return this;
    }

    public String getLogStreamName() {
        return logStreamName;
    }

    public String getUploadSequenceToken() {
        return uploadSequenceToken;
    }
}
