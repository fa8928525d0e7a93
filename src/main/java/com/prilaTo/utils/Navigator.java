/*
 * Sends analytics for screen views, cart views and category list views, each through a fresh
 * FirebaseAnalytics.getInstance call on the activity. The two event methods go through logEvent,
 * which attaches one string parameter: item name or category.
 */
package com.prilaTo.utils;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class Navigator {

    public void trackScreenAnalytics(Activity activity, String screenName) {
        // The null class argument lets the screen class be taken from the activity itself.
        FirebaseAnalytics.getInstance(activity).setCurrentScreen(activity, screenName, null);
    }

    public void trackCartAnalytics(Activity activity, String name) {
        logEvent(activity, FirebaseAnalytics.Event.VIEW_CART, FirebaseAnalytics.Param.ITEM_NAME, name);
    }

    public void trackCategoryAnalytics(Activity activity, String category) {
        logEvent(activity, FirebaseAnalytics.Event.VIEW_ITEM_LIST, FirebaseAnalytics.Param.ITEM_CATEGORY, category);
    }

    private void logEvent(Activity activity, String event, String param, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(param, value);
        FirebaseAnalytics.getInstance(activity).logEvent(event, bundle);
    }
}
