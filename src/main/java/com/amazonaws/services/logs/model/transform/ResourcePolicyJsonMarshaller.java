/*
 * Writes a ResourcePolicy as one JSON object through the given AwsJsonWriter. It emits policyName,
 * policyDocument and lastUpdatedTime in that order, and leaves out any field whose getter returns
 * null. Callers get the marshaller through getInstance.
 */
package com.amazonaws.services.logs.model.transform;

import com.amazonaws.services.logs.model.ResourcePolicy;
import com.amazonaws.util.json.AwsJsonWriter;

class ResourcePolicyJsonMarshaller {

    public void marshall(ResourcePolicy resourcePolicy, AwsJsonWriter jsonWriter) throws Exception {

        jsonWriter.beginObject();

        // A null field is skipped entirely, so a policy with all three fields null produces an
        // empty object {}.
        if (resourcePolicy.getPolicyName() != null) {
            String policyName = resourcePolicy.getPolicyName();
            jsonWriter.name("policyName");
            jsonWriter.value(policyName);
        }
        if (resourcePolicy.getPolicyDocument() != null) {
            String policyDocument = resourcePolicy.getPolicyDocument();
            jsonWriter.name("policyDocument");
            jsonWriter.value(policyDocument);
        }
        if (resourcePolicy.getLastUpdatedTime() != null) {
            Long lastUpdatedTime = resourcePolicy.getLastUpdatedTime();
            jsonWriter.name("lastUpdatedTime");
            jsonWriter.value(lastUpdatedTime);
        }

        jsonWriter.endObject();
    }

    private static ResourcePolicyJsonMarshaller instance;

    public static ResourcePolicyJsonMarshaller getInstance() {
        // Creates the shared instance on the first call and returns the stored one on later calls.
        if (instance == null) instance = new ResourcePolicyJsonMarshaller();
        return instance;
    }
}
