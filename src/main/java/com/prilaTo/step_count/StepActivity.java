/*
 * Shows today's walked steps, with calories and distance, computed from the device's cumulative
 * step-counter sensor. A logged-in user can send the count to a server to turn it into coins. Each
 * sensor reading becomes a daily count measured against a stored baseline. Shared preferences hold
 * the baseline under "Steps", today's count under "FSteps" and the day under "TodayDate", so the
 * count survives restarts of the activity. setStepData writes the count into the dailySteps field,
 * and the coin button later sends that field.
 */
package com.prilaTo.step_count;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.prilaTo.R;
import com.prilaTo.api.API;
import com.prilaTo.api.RetrofitInstanceCoin;
import com.prilaTo.databinding.ActivityStepCountBinding;
import com.prilaTo.progress_bar.ProgressDialogClass;
import com.prilaTo.response.coins.CoinResponse;
import com.prilaTo.response.coins.DailyCoinsResponse;
import com.prilaTo.utils.GeneralHelper;
import com.prilaTo.utils.SharedPreferenceUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StepActivity extends AppCompatActivity implements SensorEventListener {

    SensorManager sensorManager;
    Sensor countSensor;
    /**
     * The latest daily count shown on screen; only setStepData writes it, and the coin request
     * reads it.
     */
    int dailySteps;
    ActivityStepCountBinding binding;
    CoinResponse coinResponse;

    ProgressDialogClass progressDialogClass;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_step_count);

        progressDialogClass = new ProgressDialogClass(this);
        coinResponse = new CoinResponse();
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // TYPE_STEP_COUNTER reports the steps counted since the last reboot. A null sensor means
        // the device has none, and the activity only shows a toast.
        countSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (countSensor != null) {
            sensorManager.registerListener(this, countSensor, SensorManager.SENSOR_DELAY_NORMAL);
            // Shows the count saved for today before the first sensor event arrives. This local
            // variable is separate from the field, but setStepData copies the value into the
            // field.
            int dailySteps = SharedPreferenceUtil.getInt("FSteps");
            setStepData(dailySteps);

        } else {
            Toast.makeText(StepActivity.this, "not working", Toast.LENGTH_SHORT).show();
        }

        binding.btnCoins.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Users who are not logged in only get a toast. Logged-in users must confirm in a
                // dialog before a request is sent.
                if(SharedPreferenceUtil.isLoggedIn()) {

                    new SweetAlertDialog(StepActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Are You Sure?")
                            .setContentText("You can convert coin once \n in a day.")
                            .setConfirmText("Yes")
                            .setCancelText("Cancel")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                    progressDialogClass.showProgressDialog(StepActivity.this);
                                    API api = RetrofitInstanceCoin.getCoinRetrofit().create(API.class);

                                    // Sends action "add", the stored customer id, type "walkbonus"
                                    // and the current count as text; for example, 520 steps are
                                    // sent as "520".
                                    Call<DailyCoinsResponse> call = api.sendDailyStepCountToServer("add",
                                            SharedPreferenceUtil.getDetailsFromPreference().getId_customer(),"walkbonus",
                                            String.valueOf(dailySteps));

                                    // Each of these log lines builds a separate call with empty
                                    // arguments only to print its URL, body or headers; those
                                    // calls are not enqueued.
                                    Log.d("Log30",  "url: "+api.sendDailyStepCountToServer("","","","").request().url());
                                    Log.d("Log30",  "body: "+api.sendDailyStepCountToServer("","","","").request().body());
                                    Log.d("Log30",  "header: "+api.sendDailyStepCountToServer("","","","").request().headers());
                                    // The progress dialog is hidden on every path: a missing body,
                                    // a reply reporting failure, or a failed call.
                                    call.enqueue(new Callback<DailyCoinsResponse>() {
                                        @Override
                                        public void onResponse(Call<DailyCoinsResponse> call, Response<DailyCoinsResponse> response) {
                                            if (response.body() != null) {
                                                progressDialogClass.hideDialog();
                                                if (response.body().getSuccess()) {
                                                    GeneralHelper.Companion.showSweetAlertMessage(StepActivity.this, response.body().getMessage(), SweetAlertDialog.SUCCESS_TYPE);
                                                    // On success, the payload's coins-added value is
                                                    // handed to the coin notification helper.
                                                    GeneralHelper.Companion.updateCoinNotification(StepActivity.this,response.body().getPayload().getCoinsAdded() );

                                                } else {
                                                    GeneralHelper.Companion.showSweetAlertMessage(StepActivity.this, response.body().getMessage(), SweetAlertDialog.ERROR_TYPE);
                                                }

                                            } else {
                                                progressDialogClass.hideDialog();
                                                Toast.makeText(StepActivity.this, "response is null", Toast.LENGTH_SHORT).show();
                                            }
                                            Log.d("Log11","response: "+response);
                                            Log.d("Log11","responseError: "+response.errorBody());
                                            Log.d("Log11","responseBody: "+ response.body());
                                            Log.d("Log11","code: "+response.code());
                                            Log.d("Log11","succ: "+response.isSuccessful());
                                        }

                                        @Override
                                        public void onFailure(Call<DailyCoinsResponse> call, Throwable t) {
                                            progressDialogClass.hideDialog();
                                            Log.d("Log11","Error: "+t.getMessage());
                                        }
                                    });

                                }
                            })
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                }
                            })
                            .show();
                }else {
                    Toast.makeText(StepActivity.this, "Please login", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {

        String currentDate = SharedPreferenceUtil.getString("TodayDate");
        // On the first reading of a new day, store the counter value as that day's baseline and start its steps at zero
        if(!currentDate.equals(GeneralHelper.Companion.getTodayDate())){
            // The raw reading is saved as the baseline, so a later reading of 1030 against a
            // baseline of 1000 gives 30 steps.
            SharedPreferenceUtil.putInt("Steps", (int) sensorEvent.values[0]);
            SharedPreferenceUtil.putString("TodayDate",GeneralHelper.Companion.getTodayDate());
            SharedPreferenceUtil.putInt("FSteps", 0);
            setStepData(0);

        }
        else {
            int lastSensorData = SharedPreferenceUtil.getInt("Steps");
            // Example: a baseline of 1000 and a reading of 1500 give 500 steps. After a reboot the
            // reading drops to, say, 20 while the saved count is 500. The baseline becomes -500,
            // so 20 - (-500) = 520, and the count continues from 500. The new baseline is saved so
            // later readings use it too.
            if (sensorEvent.values[0] < lastSensorData) {
                // The counter restarts at zero when the device reboots: count on from today's steps
                lastSensorData = -SharedPreferenceUtil.getInt("FSteps");
                SharedPreferenceUtil.putInt("Steps", lastSensorData);
            }
            int dailySteps = (int) sensorEvent.values[0] - lastSensorData;
            // A zero result, such as a reading equal to the baseline, neither overwrites the
            // stored count nor refreshes the labels.
            if (dailySteps > 0) {
                SharedPreferenceUtil.putInt("FSteps", dailySteps);
                setStepData(dailySteps);
                Toast.makeText(StepActivity.this, "final Steps: " + dailySteps, Toast.LENGTH_SHORT).show();
            }
        }
        Toast.makeText(StepActivity.this, "event working", Toast.LENGTH_SHORT).show();
    }

    /**
     * The calorie and distance texts are derived from the same count by GeneralHelper.
     */
    private void setStepData(int dailySteps) {
        this.dailySteps = dailySteps;
        binding.TVSTEPS.setText(String.valueOf(dailySteps));
        binding.TVCALORIES.setText(GeneralHelper.Companion.getCalories(dailySteps));
        binding.TVDISTANCE.setText(GeneralHelper.Companion.getDistanceCovered(dailySteps));
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Readings resume after onPause. Steps taken while paused are still counted, because the
        // sensor keeps counting and the next reading minus the stored baseline includes them, as
        // long as the day has not changed.
        sensorManager.registerListener(this, countSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    protected void onPause() {
        super.onPause();
        sensorManager.unregisterListener(this);
    }
}
