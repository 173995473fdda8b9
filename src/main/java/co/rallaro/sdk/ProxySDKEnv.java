package co.rallaro.sdk;

import com.squareup.moshi.JsonClass;

/**
 * Adapter generation is off, so Moshi serialises this enum by constant name.
 */
@JsonClass(generateAdapter = false)
public enum ProxySDKEnv {

    /**
     * DEV has no photo host; its empty photoBaseUrl cannot build a usable absolute photo URL.
     */
    DEV("http://localhost:5000/v1/", "", "http://localhost:5000/"),
    STAGING("https://api.stage.service.example/v1/", "https://photos.stage.service.example/", "https://api.stage.service.example/"),
    /**
     * PROD uses the same trace host as STAGING.
     */
    PROD("https://api.service.example/v1/", "https://photos.service.example/", "https://api.stage.service.example/");

    public final String apiBaseUrl;
    public final String photoBaseUrl;
    public final String traceApiBaseUrl;

    ProxySDKEnv(String apiBaseUrl, String photoBaseUrl, String traceApiBaseUrl) {
        this.apiBaseUrl = apiBaseUrl;
        this.photoBaseUrl = photoBaseUrl;
        this.traceApiBaseUrl = traceApiBaseUrl;
    }

}
