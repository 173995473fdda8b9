/*
 * Lists the backend environments, each holding base URLs for the main API, photos and trace API.
 * Enum constants are single shared instances and these fields are public and mutable. So
 * setBaseUrls on one constant changes the URLs seen by every caller in the process.
 */
package co.rallaro.sdk;

import com.squareup.moshi.JsonClass;

@JsonClass(generateAdapter = false)
public enum ProxySDKEnv {

    DEV("http://localhost:5000/v1/", "", "http://localhost:5000/"),
    STAGING("https://api.stage.service.example/v1/", "https://photos.stage.service.example/", "https://api.stage.service.example/"),
    PROD("https://api.service.example/v1/", "https://photos.service.example/", "https://api.stage.service.example/");

    /**
     * Public and non-final, so code outside this enum can also replace them directly.
     */
    public String apiBaseUrl;
    public String photoBaseUrl;
    public String traceApiBaseUrl;

    ProxySDKEnv(String apiBaseUrl, String photoBaseUrl, String traceApiBaseUrl) {
        this.apiBaseUrl = apiBaseUrl;
        this.photoBaseUrl = photoBaseUrl;
        this.traceApiBaseUrl = traceApiBaseUrl;
    }

    /**
     * Points this environment at other hosts, such as a local server; a null or empty value keeps
     * the current one.
     */
    public void setBaseUrls(String apiBaseUrl, String photoBaseUrl, String traceApiBaseUrl) {
        if (apiBaseUrl != null && !apiBaseUrl.isEmpty()) this.apiBaseUrl = apiBaseUrl;
        if (photoBaseUrl != null && !photoBaseUrl.isEmpty()) this.photoBaseUrl = photoBaseUrl;
        if (traceApiBaseUrl != null && !traceApiBaseUrl.isEmpty()) this.traceApiBaseUrl = traceApiBaseUrl;
    }

}
