// Stand-in for com.amazonaws:aws-android-sdk-logs (not served): a CloudWatch Logs client that speaks
// the service's JSON protocol (POST with X-Amz-Target Logs_20140328.<Action>) to one endpoint. The
// endpoint is the system property "aws.logs.endpoint" (default the loopback stand-in
// http://127.0.0.1:18080/aws/logs/), or whatever setEndpoint was given; the region is kept only for
// the request headers.
package com.amazonaws.services.logs;

import com.amazonaws.AmazonClientException;
import com.amazonaws.AmazonServiceException;
import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.auth.AWSSessionCredentials;
import com.amazonaws.regions.Region;
import com.amazonaws.services.logs.model.CreateLogStreamRequest;
import com.amazonaws.services.logs.model.DescribeLogStreamsRequest;
import com.amazonaws.services.logs.model.DescribeLogStreamsResult;
import com.amazonaws.services.logs.model.InputLogEvent;
import com.amazonaws.services.logs.model.InvalidSequenceTokenException;
import com.amazonaws.services.logs.model.LogStream;
import com.amazonaws.services.logs.model.PutLogEventsRequest;
import com.amazonaws.services.logs.model.PutLogEventsResult;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AmazonCloudWatchLogsClient {
    private final AWSCredentialsProvider credentialsProvider;
    private String endpoint = System.getProperty("aws.logs.endpoint", "http://127.0.0.1:18080/aws/logs/");
    private String region = "us-east-1";

    public AmazonCloudWatchLogsClient(AWSCredentialsProvider credentialsProvider) {
        this.credentialsProvider = credentialsProvider;
    }

    public void setRegion(Region region) {
        this.region = region.getName();
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public DescribeLogStreamsResult describeLogStreams(DescribeLogStreamsRequest request) {
        try {
            JSONObject body = new JSONObject().put("logGroupName", request.getLogGroupName());
            if (request.getLogStreamNamePrefix() != null) body.put("logStreamNamePrefix", request.getLogStreamNamePrefix());
            JSONObject response = call("DescribeLogStreams", body);
            ArrayList<LogStream> streams = new ArrayList<>();
            JSONArray array = response.optJSONArray("logStreams");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject stream = array.getJSONObject(i);
                // Only the name and upload token are kept. The real model also carries the
                // stream's times, ARN and stored bytes.
                streams.add(new LogStream().withLogStreamName(stream.getString("logStreamName"))
                        .withUploadSequenceToken(stream.optString("uploadSequenceToken", null)));
            }
            return new DescribeLogStreamsResult(streams, response.optString("nextToken", null));
        } catch (JSONException e) {
            throw new AmazonClientException("bad DescribeLogStreams response", e);
        }
    }

    public void createLogStream(CreateLogStreamRequest request) {
        try {
            call("CreateLogStream", new JSONObject().put("logGroupName", request.getLogGroupName())
                    .put("logStreamName", request.getLogStreamName()));
        } catch (JSONException e) {
            throw new AmazonClientException("bad CreateLogStream request", e);
        }
    }

    public PutLogEventsResult putLogEvents(PutLogEventsRequest request) {
        try {
            JSONArray events = new JSONArray();
            for (InputLogEvent event : request.getLogEvents()) {
                events.put(new JSONObject().put("timestamp", event.getTimestamp()).put("message", event.getMessage()));
            }
            JSONObject body = new JSONObject().put("logGroupName", request.getLogGroupName())
                    .put("logStreamName", request.getLogStreamName()).put("logEvents", events);
            if (request.getSequenceToken() != null) body.put("sequenceToken", request.getSequenceToken());
            JSONObject response = call("PutLogEvents", body);
            return new PutLogEventsResult(response.optString("nextSequenceToken", null));
        } catch (JSONException e) {
            throw new AmazonClientException("bad PutLogEvents response", e);
        }
    }

    private JSONObject call(String action, JSONObject body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(endpoint).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestProperty("Content-Type", "application/x-amz-json-1.1");
            connection.setRequestProperty("X-Amz-Target", "Logs_20140328." + action);
            AWSCredentials credentials = credentialsProvider.getCredentials();
            // This header carries no signature. The real client signs each request with Signature
            // Version 4.
            connection.setRequestProperty("Authorization", "AWS4-HMAC-SHA256 Credential="
                    + credentials.getAWSAccessKeyId() + "/" + region + "/logs/aws4_request");
            if (credentials instanceof AWSSessionCredentials) {
                connection.setRequestProperty("X-Amz-Security-Token", ((AWSSessionCredentials) credentials).getSessionToken());
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            String text = read(status < 400 ? connection.getInputStream() : connection.getErrorStream());
            JSONObject response = text.isEmpty() ? new JSONObject() : new JSONObject(text);
            if (status >= 400) {
                String type = response.optString("__type", "ServiceException");
                String message = response.optString("message", "HTTP " + status);
                AmazonServiceException error = type.endsWith("InvalidSequenceTokenException")
                        ? new InvalidSequenceTokenException(message, response.optString("expectedSequenceToken", null))
                        : new AmazonServiceException(message);
                error.setErrorCode(type.substring(type.indexOf('#') + 1));
                error.setStatusCode(status);
                error.setServiceName("AWSLogs");
                throw error;
            }
            return response;
        } catch (IOException | JSONException e) {
            throw new AmazonClientException("unable to reach " + endpoint, e);
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) return "";
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = stream.read(buffer)) > 0) out.write(buffer, 0, n);
            return out.toString("UTF-8");
        }
    }
}
