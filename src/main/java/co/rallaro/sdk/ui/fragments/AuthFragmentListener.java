package co.rallaro.sdk.ui.fragments;

import co.rallaro.sdk.api.Token;

/**
 * The authentication fragment listener.
 */
public interface AuthFragmentListener {

    /**
     * Request a token.
     *
     * @param email the email address
     */
    void onSignIn(String email);

    /**
     * On token.
     *
     * @param email the email address
     * @param token the token
     */
    void onToken(String email, Token token);

    /**
     * Request location permission.
     */
    void onLocationRequested();

    /**
     * Location allowed.
     */
    void onLocationAllowed();

    /**
     * Request bluetooth permission.
     */
    void onBluetoothRequested();

    /**
     * Bluetooth allowed.
     */
    void onBluetoothAllowed();

    /**
     * User verified.
     */
    void onUserVerified();
}
