// Stand-in for com.amazonaws:aws-android-sdk-logs (not served): the resource policy model that the
// tree's ResourcePolicyJsonMarshaller (the one copy built) writes.
package com.amazonaws.services.logs.model;

/**
 * Immutable here, while the real model uses setters.
 */
public class ResourcePolicy {
    private final String policyName;
    private final String policyDocument;
    private final Long lastUpdatedTime;

    public ResourcePolicy(String policyName, String policyDocument, Long lastUpdatedTime) {
        this.policyName = policyName;
        this.policyDocument = policyDocument;
        this.lastUpdatedTime = lastUpdatedTime;
    }

    public String getPolicyName() {
        return policyName;
    }

    public String getPolicyDocument() {
        return policyDocument;
    }

    public Long getLastUpdatedTime() {
        return lastUpdatedTime;
    }
}
