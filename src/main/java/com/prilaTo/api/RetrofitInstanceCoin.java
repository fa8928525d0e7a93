package com.prilaTo.api;

public class RetrofitInstanceCoin {

    /** The shop's coin API; the system property points it elsewhere, such as the stand-in server. */
    public static final String BASE_URL_PROPERTY = "prilato.coin.api.url";

    public static retrofit2.Retrofit getCoinRetrofit() {
        // This shares build(), so coin answers also arrive on the main thread.
        return RetrofitInstance.build(System.getProperty(BASE_URL_PROPERTY, "https://www.shop.example/module/customeraccount/"));
    }
}
