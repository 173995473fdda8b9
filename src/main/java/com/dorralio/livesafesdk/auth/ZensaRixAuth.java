package com.dorralio.livesafesdk.auth;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.dorralio.livesafesdk.R;
import com.dorralio.livesafesdk.utils.Validate;

import java.io.UnsupportedEncodingException;

/**
 * Represents an access key and access token pair. The access key's prefix selects the live, test or mock
 * environment.
 */
@SuppressWarnings("unused")
public final class ZensaRixAuth {

    /** The access key with its environment prefix removed. */
    private final String key;

    /** The access token. */
    private final String token;

    /** A flag to determine if the auth keys are for a production or sandboxed source. */
    private boolean production = false;

    /** The base url or mock server used to interact with the SDK. */
    private String url;

    /** The pre-configured mock server url. */
    private String mockUrl;

    /** The base64-encoded key. */
    @SuppressWarnings("FieldCanBeLocal")
    private String hashedKey;

    /** The path's major version used for API calls. */
    private static final int API_VERSION = 3;

    private String environmentIndicator;
    private transient final String LIVE_SDK_INDICATOR = "key_live_";
    private transient final String TEST_SDK_INDICATOR = "key_test_";
    private transient final String MOCK_SDK_INDICATOR = "key_mock_";

    /**
     * Creates the auth pair.
     * @param accessKey The prefixed access key; must start with a live, test or mock indicator.
     * @param token The access token.
     */
    public ZensaRixAuth(final String accessKey, final String token) {
        // Both values are checked before the prefix is stripped, so an empty key fails here and
        // not in cleanAccessKey.
        Validate.bool(!TextUtils.isEmpty(accessKey), "must provide a value for accessKey!");
        Validate.bool(!TextUtils.isEmpty(token), "must provide a value for accessToken!");
        // Also sets environmentIndicator and production, which getUrl and isProduction depend on.
        this.key = cleanAccessKey(accessKey);
        this.token = token;

        // If UTF-8 were unsupported the error is only printed and hashedKey stays null.
        try {
            this.hashedKey = Base64.encodeToString(key.getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the environment from the key prefix; only a live prefix sets production. Any other key
     * throws IllegalArgumentException.
     */
    private String cleanAccessKey(final String accessKey) {
        final String key;

        if (accessKey.startsWith(LIVE_SDK_INDICATOR)) {
            // replace removes every occurrence of the prefix, not just the leading one, so
            // "key_live_abkey_live_" becomes "ab".
            key = accessKey.replace(LIVE_SDK_INDICATOR, "");
            environmentIndicator = LIVE_SDK_INDICATOR;
            production = true;
        } else if (accessKey.startsWith(TEST_SDK_INDICATOR)) {
            key = accessKey.replace(TEST_SDK_INDICATOR, "");
            environmentIndicator = TEST_SDK_INDICATOR;
        } else if (accessKey.startsWith(MOCK_SDK_INDICATOR)) {
            key = accessKey.replace(MOCK_SDK_INDICATOR, "");
            environmentIndicator = MOCK_SDK_INDICATOR;
        } else {
            throw new IllegalArgumentException("Unrecognized Access Key");
        }

        return key;
    }

    /**
     * @return The access key with its environment prefix removed.
     */
    public String getKey() {
        return key;
    }

    /**
     * @return The access token.
     */
    public String getToken() {
        return token;
    }

    /**
     * @return The base64-encoded key.
     */
    public String getHashedKey() {
        return hashedKey;
    }

    /**
     * @return True, if auth's are being sent to a production server; otherwise, false for a test or mock server.
     */
    public boolean isProduction() {
        return production;
    }

    /**
     * @return The server url used for the toolset to make API calls.
     */
    public String getUrl(Context context) {

        // environmentIndicator is always set once the constructor returns, since cleanAccessKey
        // either assigns it or throws.
        switch (environmentIndicator) {

            case LIVE_SDK_INDICATOR:
                // The format string is filled with API_VERSION, so a "%d" pattern yields a path
                // version of 3.
                return String.format(context.getString(R.string.base_url_format_prod), API_VERSION);

            case TEST_SDK_INDICATOR:
                return String.format(context.getString(R.string.base_url_format_stg), API_VERSION);

            case MOCK_SDK_INDICATOR:
                // Null unless setMockUrl was called before this.
                return mockUrl;

            default:
                return String.format(context.getString(R.string.base_url_format_stg), API_VERSION);
        }
    }

    /**
     * Assigns a mock url for the toolset to interface with during development.
     * @param mockUrl The url used to target the toolset to a mock server.
     */
    public void setMockUrl(String mockUrl) {
        this.mockUrl = mockUrl;
    }
}
