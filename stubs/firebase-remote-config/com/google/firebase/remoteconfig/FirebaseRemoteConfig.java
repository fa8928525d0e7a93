/*
 * Stand-in for Firebase Remote Config, which is not served here: only the members that Prilato calls.
 * It keeps the values the app sets as its defaults and answers with them; nothing is fetched.
 */
package com.google.firebase.remoteconfig;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {

    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    private final Map<String, Object> values = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public void setDefaultsAsync(Map<String, Object> defaults) {
        values.putAll(defaults);
    }

    public String getString(String key) {
        Object value = values.get(key);
        return value == null ? "" : value.toString();
    }

    public boolean getBoolean(String key) {
        // Unlike Firebase, "1" or "yes" give false here.
        return Boolean.parseBoolean(getString(key));
    }
}
