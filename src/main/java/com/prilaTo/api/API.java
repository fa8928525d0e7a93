/*
 * Retrofit interface whose two calls POST form-encoded fields to paths relative to the base URL of
 * the Retrofit that creates it. One sends a customer id with a push player id; the other sends
 * walked steps to the coins path.
 */
package com.prilaTo.api;

import com.prilaTo.response.NotificationResponse;
import com.prilaTo.response.coins.DailyCoinsResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface API {

    @FormUrlEncoded
    @POST("notification")
    Call<NotificationResponse> sendNotificationDataToServer(@Field("id_customer") String idCustomer,
                                                            @Field("player_id") String playerId);

    /**
     * Every field is a String, so step counts must be converted to text before the call.
     */
    @FormUrlEncoded
    @POST("coins")
    Call<DailyCoinsResponse> sendDailyStepCountToServer(@Field("action") String action,
                                                        @Field("id_customer") String idCustomer,
                                                        @Field("type") String type,
                                                        @Field("walk_steps") String walkSteps);
}
