/*
 * Exposes two methods to page JavaScript that pass the customer id and the cart count straight to
 * static methods on MainActivity. JavaScript calls them on a WebView background thread, not the
 * main thread.
 */
package com.prilaTo.web_interface;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.prilaTo.MainActivity;

/** The JavaScript bridge of the shop's pages. */
public class WebAppInterface {

    Context mContext;

    public WebAppInterface(Context context) {
        mContext = context;
    }

    @JavascriptInterface
    public void getCustomerId(String customerId) {
        MainActivity.getCustomerId(customerId);
    }

    @JavascriptInterface
    public void setCount(String itemInCart) {
        MainActivity.setCount(itemInCart);
    }
}
