/*
 * Callback pair: onResponse on success with no data, onFailure with the error.
 */
package co.rallaro.sdk.api;

public interface CardCallback {
    void onResponse();

    void onFailure(Throwable throwable);
}
