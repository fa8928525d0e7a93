/*
 * Runs once at process start. It initialises push messaging and registers Remote Config defaults
 * for the update keys and the drawer menu, so ForceUpdateChecker has values before any fetch. On
 * Android 8 and later it also creates the low-importance notification channel.
 */
package com.prilaTo;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.onesignal.OneSignal;

import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

public class PrilatoApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        OneSignal.startInit(this).init();

        Map<String, Object> defaults = new HashMap<>();
        defaults.put(ForceUpdateChecker.KEY_UPDATE_REQUIRED, false);
        defaults.put(ForceUpdateChecker.KEY_CURRENT_VERSION, "1.0");
        defaults.put(ForceUpdateChecker.KEY_UPDATE_URL, "https://play.google.com/store/apps/details?id=" + getPackageName());
        // The \A delimiter matches only at the start of input, so next() returns the whole raw
        // resource as one string: the bundled menu JSON.
        defaults.put(MainActivity.MENU_ITEMS, new Scanner(getResources().openRawResource(R.raw.menu_items)).useDelimiter("\\A").next());
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(defaults);

        // the step and coin notifications are posted on "CHANNEL_ID"
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel("CHANNEL_ID", getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
    }
}
