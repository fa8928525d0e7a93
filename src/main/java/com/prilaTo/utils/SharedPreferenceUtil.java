/*
 * Stores login state, the customer record as JSON, and loose int and string values in one private
 * preferences file. The file handle is a static field set by the constructor, so an instance must
 * be created before any static method runs, and each new instance replaces the handle. Writes use
 * apply, which updates memory at once and saves to disk in the background.
 */
package com.prilaTo.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.prilaTo.model.DetailModel;

public class SharedPreferenceUtil {

    private static final String LOGGED_IN = "logged_in";
    private static final String CUSTOMER = "customer";
    private static SharedPreferences preferences;

    public SharedPreferenceUtil(Context context) {
        preferences = context.getSharedPreferences("prilato", Context.MODE_PRIVATE);
    }

    public static boolean isLoggedIn() {
        return preferences.getBoolean(LOGGED_IN, false);
    }

    public static void saveLoggedIn() {
        preferences.edit().putBoolean(LOGGED_IN, true).apply();
    }

    public void saveCustomer(DetailModel detailModel) {
        preferences.edit().putString(CUSTOMER, new Gson().toJson(detailModel)).apply();
    }

    public static DetailModel getDetailsFromPreference() {
        // With no saved record the string is null, which Gson turns into null, so callers always
        // get an object, blank when nothing was stored.
        DetailModel detailModel = new Gson().fromJson(preferences.getString(CUSTOMER, null), DetailModel.class);
        return detailModel != null ? detailModel : new DetailModel();
    }

    public static int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public static void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public static String getString(String key) {
        return preferences.getString(key, "");
    }

    public static void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
