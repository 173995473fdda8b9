// Stand-in for the Braze (Appboy) Android SDK, which no registry serves. A plain local stand-in:
// it keeps the identified user and its attributes in memory and sends nothing anywhere.
package com.appboy;

import android.content.Context;

import com.appboy.enums.NotificationSubscriptionType;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public class Appboy {
    private static Appboy instance;
    private User currentUser;

    public static synchronized Appboy getInstance(Context context) {
        if (instance == null) instance = new Appboy();
        return instance;
    }

    public void changeUser(String userId) {
        if (currentUser == null || !currentUser.id.equals(userId)) currentUser = new User(userId);
    }

    public User getCurrentUser() {
        return currentUser;
    }

    public static class User {
        final String id;
        final Map<String, Object> attributes = new LinkedHashMap<>();

        User(String id) {
            this.id = id;
        }

        public String getUserId() { return id; }
        public Map<String, Object> getAttributes() { return attributes; }
        public boolean setFirstName(String v) { attributes.put("first_name", v); return true; }
        public boolean setLastName(String v) { attributes.put("last_name", v); return true; }
        public boolean setEmail(String v) { attributes.put("email", v); return true; }
        public boolean setEmailNotificationSubscriptionType(NotificationSubscriptionType v) { attributes.put("email_subscribe", v); return true; }
        /**
         * Every setter stores its value unchecked and returns true. The real SDK returns false
         * when it rejects a key or value.
         */
        public boolean setCustomUserAttribute(String key, int v) { attributes.put(key, v); return true; }
        public boolean setCustomUserAttribute(String key, long v) { attributes.put(key, v); return true; }
        public boolean setCustomUserAttribute(String key, String v) { attributes.put(key, v); return true; }
        public boolean setCustomUserAttribute(String key, double v) { attributes.put(key, v); return true; }
        public boolean setCustomUserAttribute(String key, float v) { attributes.put(key, v); return true; }
        public boolean setCustomUserAttribute(String key, boolean v) { attributes.put(key, v); return true; }
        public boolean setCustomAttributeArray(String key, String[] v) { attributes.put(key, Arrays.asList(v)); return true; }
    }
}
