/*
 * Tests StepActivity under Robolectric through the screens the app itself opens. Each test first
 * builds MainActivity, can hand it a customer id through the WebView's "Android" JavaScript
 * interface, and can register a step counter sensor before StepActivity is built. Counter readings
 * are then pushed through the shadow sensor manager, and results are read back from TextViews,
 * toasts, SweetAlert dialogs and notification 7837. State is shared across steps through
 * SharedPreferenceUtil, and coin conversion goes through the server that TestSupport points the
 * API at.
 */
package com.prilaTo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import com.prilaTo.step_count.StepActivity;
import com.prilaTo.utils.GeneralHelper;
import com.prilaTo.utils.SharedPreferenceUtil;
import com.prilaTo.web_interface.WebAppInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import cn.pedant.SweetAlert.SweetAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StepActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SensorManager sensorManager = context.getSystemService(SensorManager.class);
    /**
     * The same Sensor instance is registered and then set on every event, so listeners that
     * StepActivity registered for it receive the readings.
     */
    private final Sensor stepCounter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);

    /** The app opens the step screen from its drawer, after the main screen has opened its preferences. */
    private StepActivity openStepScreen(boolean withStepCounter, String customerId) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        if (customerId != null) {
            WebView webView = main.findViewById(R.id.webView);
            ((WebAppInterface) shadowOf(webView).getJavascriptInterface("Android")).getCustomerId(customerId);
        }
        if (withStepCounter) {
            // The sensor has to exist before StepActivity is built; without it the screen shows
            // the "not working" toast instead.
            shadowOf(sensorManager).addSensor(stepCounter);
        }
        return Robolectric.buildActivity(StepActivity.class).setup().get();
    }

    private void counterReads(float value) {
        shadowOf(sensorManager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(stepCounter).setValues(new float[]{value}).build());
    }

    private static String text(StepActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void firstReadingOfTheDayIsTheBaselineAndLaterOnesShowTodaysSteps() {
        StepActivity activity = openStepScreen(true, null);
        // The first reading of a day only sets the baseline, so 1000 shows 0 steps.
        counterReads(1000);
        assertEquals("0", text(activity, R.id.TV_STEPS));

        // 1250 minus the 1000 baseline gives 250 steps; the calorie and distance strings are the
        // ones StepActivity derives from those 250 steps.
        counterReads(1250);
        assertEquals("250", text(activity, R.id.TV_STEPS));
        assertEquals("11 calories", text(activity, R.id.TV_CALORIES));
        assertEquals("190.49 meter", text(activity, R.id.TV_DISTANCE));
    }

    @Test
    public void aNewDayStartsFromZeroAndARebootKeepsTodaysSteps() {
        StepActivity activity = openStepScreen(true, null);
        counterReads(1000);
        counterReads(1700);
        SharedPreferenceUtil.putString("TodayDate", "01 Jan 2000"); // midnight passes
        // The first reading after the stored date changes resets the count, so TodayDate becomes
        // today again and both the shown steps and FSteps are 0.
        counterReads(1800);
        assertEquals(GeneralHelper.Companion.getTodayDate(), SharedPreferenceUtil.getString("TodayDate"));
        assertEquals("0", text(activity, R.id.TV_STEPS));
        assertEquals(0, SharedPreferenceUtil.getInt("FSteps"));

        // 1850 minus the new 1800 baseline gives 50.
        counterReads(1850);
        assertEquals("50", text(activity, R.id.TV_STEPS));
        // A reading below the previous one is added to today's count instead of being subtracted,
        // so 50 plus 20 shows 70.
        counterReads(20); // the device restarted, and its counter with it
        assertEquals("70", text(activity, R.id.TV_STEPS));
    }

    @Test
    public void withoutAStepCounterSaysNotWorking() {
        openStepScreen(false, null);
        assertEquals("not working", ShadowToast.getTextOfLatestToast());
    }

    private static SweetAlertDialog convertCoins(StepActivity activity) throws InterruptedException {
        // The click asks for confirmation first; the second dialog appears only after the server
        // answers, which is why waitFor keeps idling the main looper until it shows up.
        activity.findViewById(R.id.btn_coins).performClick();
        SweetAlertDialog confirm = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are You Sure?", confirm.getTitleText());
        confirm.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != confirm && ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void stepsTurnIntoCoinsOnceADayThroughTheShop() throws Exception {
        TestSupport.useStandInServer();
        Uri sound = Uri.parse("android.resource://com.prilaTo/" + R.raw.coindropsm_wllmoj5f);
        // The coin sound played on success needs registered media info, because Robolectric's
        // media player does not accept a data source it has no info for.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, sound), new ShadowMediaPlayer.MediaInfo(500, 0));
        StepActivity activity = openStepScreen(true, "12");
        counterReads(100);
        // 1334 minus the 100 baseline gives 1234 steps, which the server turns into 1234 / 100 =
        // 12 coins.
        counterReads(1334);

        SweetAlertDialog earned = convertCoins(activity);
        assertEquals(SweetAlertDialog.SUCCESS_TYPE, earned.getAlertType());
        assertEquals("You earned 12 coins today!", earned.getTitleText());
        Notification coins = shadowOf(context.getSystemService(NotificationManager.class)).getNotification(7837);
        assertTrue(coins.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString().contains("You earn 12 coins today!"));

        // The server allows one conversion per customer per day, so a second try on the same day
        // gets the error dialog.
        SweetAlertDialog refused = convertCoins(activity);
        assertEquals(SweetAlertDialog.ERROR_TYPE, refused.getAlertType());
        assertEquals("You have already converted your steps today.", refused.getTitleText());
    }

    @Test
    public void coinsWithoutLoginAskToLogin() {
        // Without a customer id the click only shows a toast and opens no confirmation dialog.
        StepActivity activity = openStepScreen(true, null);
        activity.findViewById(R.id.btn_coins).performClick();
        assertEquals("Please login", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
    }

    @Test
    public void stepNotificationIsOngoingWithTheStepsAsProgress() {
        // Steps are the progress value, out of a maximum of 500, on an ongoing notification.
        GeneralHelper.Companion.updateNotification(context, 120);
        Notification notification = shadowOf(context.getSystemService(NotificationManager.class)).getNotification(7837);
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(120, notification.extras.getInt(Notification.EXTRA_PROGRESS));
        assertEquals(500, notification.extras.getInt(Notification.EXTRA_PROGRESS_MAX));
    }

    @Test
    public void demoScreenOpens() {
        assertFalse(Robolectric.buildActivity(Demo.class).setup().get().isFinishing());
    }
}
