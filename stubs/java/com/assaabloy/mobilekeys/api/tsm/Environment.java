// Stand-in for the mobile-keys SDK class of this name (not served by any registry): only the members this tree calls.
package com.assaabloy.mobilekeys.api.tsm;

import java.net.URI;

/**
 * A server environment of the SDK. The shipped environments point at the stand-in server on this
 * machine: system property {@code mobilekeys.server.url}, else http://127.0.0.1:18080/mobilekeys/.
 */
public class Environment {

    private static final String LOCAL_URL =
            System.getProperty("mobilekeys.server.url", "http://127.0.0.1:18080/mobilekeys/");

    public static final Environment PROD = new Environment("PROD", LOCAL_URL, 0, "Production");
    public static final Environment INTEGRATION = new Environment("INTEGRATION", LOCAL_URL, 5, "Integration");
    public static final Environment NONE = new Environment("NONE", "", -1, "None");

    /** Code of an environment the application configures itself. */
    public static final int CUSTOM_CODE = 4;

    private final String name;
    private final String url;
    private final int code;
    private final String displayName;

    protected Environment(String name, String url, int code, String displayName) {
        this.name = name;
        this.url = url;
        this.code = code;
        this.displayName = displayName;
    }

    public Environment(String name, String url, String displayName) {
        this(name, url, CUSTOM_CODE, displayName);
    }

    public String name() {
        return name;
    }

    public String url() {
        return url;
    }

    public int code() {
        return code;
    }

    public String displayName() {
        return displayName;
    }

    public String host() {
        try {
            String host = URI.create(url).getHost();
            return host == null ? "" : host;
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    /** Certificate pin of the environment's server; the loopback stand-in serves plain HTTP. */
    public String publicKey() {
        return "";
    }
}
