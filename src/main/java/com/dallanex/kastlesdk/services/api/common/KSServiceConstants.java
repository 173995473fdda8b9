/*
 * Names the HTTP method a request provider is given when building a request.
 */
package com.dallanex.kastlesdk.services.api.common;

public class KSServiceConstants {
    public enum MethodType {
        GET, POST, PUT, DELETE
    }
}
