/*
 * Receives ProxySDK.RxBleClientState changes and failure causes.
 */
package co.rallaro.sdk.services;

import co.rallaro.sdk.ProxySDK;

public interface RxBleClientStateListener {

    void onStateChanged(ProxySDK.RxBleClientState state);

    void onFailure(Throwable cause);

}
