package com.dallanex.kastlesdk.services.api.model;

import com.google.gson.Gson;
import com.dallanex.kastlesdk.services.api.common.KSServiceConstants;

import java.util.Map;

/**
 * This class holds the common request parameters.
 */
public class KSRequestProvider<E> {
    /**
     * Holds the request method type.
     */
    private KSServiceConstants.MethodType methodType;

    /**
     * Holds the HTTP headers
     */
    private Map<String, String> headers;

    /**
     * Holds the API end point URL
     */
    private String url;

    /**
     * Holds the response pojo class
     */
    private Class<?> responseClass;

    /**
     * Holds the request POJO object
     */
    private E body;


    /**
     * Returns the request method type as an int code
     * (0 = GET, 1 = POST, 2 = PUT, 3 = DELETE).
     *
     * @return request method type code
     */
    public int getMethodType() {
        // A null methodType throws NullPointerException here, as a switch on an enum dereferences
        // it first.
        switch (methodType) {
            case POST:
                return 1;

            case DELETE:
                return 3;

            case PUT:
                return 2;

            // GET and any other constant added to the enum later both map to 0.
            default:
                // The codes run POST 1, PUT 2, DELETE 3, not in case order, so a reorder must keep
                // these values.
                return 0;
        }
    }

    /**
     * Sets the request HTTP method type.
     *
     * @param methodType request HTTP method type
     */
    public void setMethodType(KSServiceConstants.MethodType methodType) {
        this.methodType = methodType;
    }

    /**
     * Returns the HTTP headers.
     *
     * @return headers
     */
    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * Sets the HTTP headers
     *
     * @param headers HTTP headers
     */
    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    /**
     * Returns the API end point URL
     *
     * @return request  URL
     */
    public String getUrl() {
        return url;
    }

    /**
     * Sets the API end point URL
     *
     * @param url request API end point URL
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns the response POJO class.
     *
     * @return response POJO class
     */
    public Class<?> getResponseClass() {
        // The response body is deserialized into this type, so it must match the JSON the endpoint
        // returns.
        return responseClass;
    }

    /**
     * Sets the response POJO class type.
     *
     * @param responseClass POJO class type
     */
    public void setResponseClass(Class<?> responseClass) {
        this.responseClass = responseClass;
    }

    /**
     * Sets the request POJO value.
     *
     * @param body request body POJO
     */
    public void setBody(E body) {
        this.body = body;
    }

    /**
     * Method will return the request POJO value as JSON string.
     *
     * @return request body
     */
    public String getBodyToString() {
        // A null body gives a null string rather than the JSON literal "null". A new Gson is built
        // on each call.
        return body != null ? new Gson().toJson(body) : null;
    }
}
