/*
 * Wraps a single Coins object under the JSON key "coin", so Gson reads and writes {"coin": {...}}.
 * toString puts the Coins string inside braces.
 */
package com.prilaTo.response.coins;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CoinResponse {
    @SerializedName("coin")
    @Expose
    private Coins coin;

    public Coins getCoin() {
        return coin;
    }

    public void setCoin(Coins coin) {
        this.coin = coin;
    }

    public CoinResponse() {
    }

    public CoinResponse(Coins coin) {
        this.coin = coin;
    }


    @Override
    public String toString() {
        return "{" +coin + "}";
    }

}
