package com.dallanex.kastlesdk;

/**
 * Handles the SDK's push events: a new messaging token and a received data message.
 */
public interface KSPushNotificationInteractor {
    /**
     * Call with every new messaging token.
     */
    void processToken(String token);

    /**
     * data is the raw payload string of the received message.
     */
    void processReceivedMessage(String data);
}
