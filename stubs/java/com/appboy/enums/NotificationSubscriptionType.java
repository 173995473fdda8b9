// Stand-in for the Braze (Appboy) Android SDK, which no registry serves: the email subscription states.
package com.appboy.enums;

public enum NotificationSubscriptionType {
    OPTED_IN, SUBSCRIBED, UNSUBSCRIBED
}
