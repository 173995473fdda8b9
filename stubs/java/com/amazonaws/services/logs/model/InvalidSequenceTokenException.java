// Stand-in for com.amazonaws:aws-android-sdk-logs (not served): the service refused the sequence
// token and names the one it expects.
package com.amazonaws.services.logs.model;

import com.amazonaws.AmazonServiceException;

public class InvalidSequenceTokenException extends AmazonServiceException {
    private final String expectedSequenceToken;

    public InvalidSequenceTokenException(String message, String expectedSequenceToken) {
        super(message);
        this.expectedSequenceToken = expectedSequenceToken;
    }

    public String getExpectedSequenceToken() {
        return expectedSequenceToken;
    }
}
