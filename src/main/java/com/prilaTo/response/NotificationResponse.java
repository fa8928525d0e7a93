/*
 * Gson shape of the notification call's reply: a success flag, a message and a payload, read from
 * those JSON keys.
 */
package com.prilaTo.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationResponse {
    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("payload")
    @Expose
    private Payload payload;

}
