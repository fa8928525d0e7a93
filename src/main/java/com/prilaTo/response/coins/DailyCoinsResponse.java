/*
 * Gson shape of the coins call's reply, with read-only getters. Any key absent from the JSON
 * leaves its field null, including success.
 */
package com.prilaTo.response.coins;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DailyCoinsResponse {
    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("payload")
    @Expose
    private CoinsPayload payload;

    public Boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public CoinsPayload getPayload() {
        return payload;
    }
}
