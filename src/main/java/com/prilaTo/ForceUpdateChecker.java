/*
 * Reads values already held by the Remote Config singleton. When the update flag is true and the
 * configured version string differs from the installed versionName, it passes the update URL to
 * the listener. In every case it then hands the menu JSON to the same listener. Callers chain
 * with(context).onUpdateNeeded(listener).check(); check itself performs no fetch.
 */
package com.prilaTo;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/** Reads Remote Config: asks for an update when the required version differs from the app's, and hands on the drawer's menu. */
public class ForceUpdateChecker {

    public static final String KEY_UPDATE_REQUIRED = "force_update_required";
    public static final String KEY_CURRENT_VERSION = "force_update_current_version";
    public static final String KEY_UPDATE_URL = "force_update_store_url";

    /**
     * Both callbacks go to one listener, so it must be set before check, which always calls
     * onMenuItems.
     */
    public interface OnUpdateNeededListener {
        void onUpdateNeeded(String updateUrl);

        void onMenuItems(String jsonResponse);
    }

    private final Context context;
    private OnUpdateNeededListener onUpdateNeededListener;

    private ForceUpdateChecker(Context context) {
        this.context = context;
    }

    public static ForceUpdateChecker with(Context context) {
        return new ForceUpdateChecker(context);
    }

    public ForceUpdateChecker onUpdateNeeded(OnUpdateNeededListener onUpdateNeededListener) {
        this.onUpdateNeededListener = onUpdateNeededListener;
        return this;
    }

    public void check() {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        // The comparison is an exact string match, so a configured "1.0" against an installed
        // "1.0.1" counts as different and prompts, whether the app is older or newer.
        if (remoteConfig.getBoolean(KEY_UPDATE_REQUIRED)
                && !remoteConfig.getString(KEY_CURRENT_VERSION).equals(getAppVersion())) {
            onUpdateNeededListener.onUpdateNeeded(remoteConfig.getString(KEY_UPDATE_URL));
        }
        onUpdateNeededListener.onMenuItems(remoteConfig.getString(MainActivity.MENU_ITEMS));
    }

    private String getAppVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package gives an empty version, which differs from any non-empty
            // configured version, so the update is requested whenever the flag is set.
            return "";
        }
    }
}
