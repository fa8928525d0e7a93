package com.prilaTo.api;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitInstance {

    /** The shop's API; the system property points it elsewhere, such as the stand-in server. */
    public static final String BASE_URL_PROPERTY = "prilato.api.url";

    public static Retrofit getRetrofitInstance() {
        // The default applies only when the property is unset. Retrofit rejects a base URL that
        // does not end in a slash.
        return build(System.getProperty(BASE_URL_PROPERTY, "https://www.shop.example/api/"));
    }

    /** Answers are handed to the main thread, as Retrofit does on a device, whatever the host. */
    static Retrofit build(String baseUrl) {
        // A new Retrofit and Handler are built on each call. Callbacks run on the main looper, not
        // on the network thread.
        Handler mainThread = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainThread::post)
                .build();
    }
}
