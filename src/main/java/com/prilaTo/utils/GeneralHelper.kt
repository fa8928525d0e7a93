/*
 * Companion helpers for date text, step-derived figures, notifications and alert dialogs. Both
 * notification methods post on the "CHANNEL_ID" channel and open MainActivity when tapped. They
 * share one notification id, so whichever runs last replaces the other's notification. getCalories
 * and getDistanceCovered turn a raw step count into display strings that end in their unit.
 */
package com.prilaTo.utils

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import androidx.core.app.NotificationCompat
import cn.pedant.SweetAlert.SweetAlertDialog
import com.prilaTo.MainActivity
import com.prilaTo.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class GeneralHelper {
    companion object {

        /**
         * Gives a two-digit day, abbreviated month and four-digit year. With no Locale passed, the
         * month name follows the device's default locale.
         */
        fun getTodayDate(): String {
            val c = Calendar.getInstance()
            val format = "dd MMM yyyy"
            return SimpleDateFormat(format).format(c.getTime())
        }

        fun getPreviousDate(): String {
            val c = Calendar.getInstance()
            c.getTime()
            return "null"
        }


        @SuppressLint("WrongConstant")
        fun updateCoinNotification(context: Context, coins: String) {
            // Builds an android.resource URI from the package name and raw resource id, so
            // MediaPlayer plays the coin sound before the notification is posted.
            var uri =
                Uri.parse("android.resource://" + context.getApplicationContext().getPackageName() + "/" + R.raw.coindropsm_wllmoj5f)
            var mp = MediaPlayer.create(context, uri)
            mp.start()
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            val intent = Intent(context, MainActivity::class.java)
            val pendingIntent = PendingIntent.getActivity(context, 0, intent, 0)
            // On Android 8 and later, this appears only if a channel with the id "CHANNEL_ID" has
            // been registered.
            val notification = NotificationCompat.Builder(context, "CHANNEL_ID")
                .setContentTitle("\uD83C\uDF89Hurray\uD83C\uDF89")
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(Notification.CATEGORY_SERVICE)
                .setStyle(
                    NotificationCompat.BigTextStyle()
                        .bigText("Hurray")
                )
                .setStyle(
                    NotificationCompat.BigTextStyle()
                        .bigText("You earn " + coins + " coins today! Keep Running Keep Shopping.")
                )
                .setSmallIcon(R.drawable.coins)
                .setContentIntent(pendingIntent)
                .setPriority(Notification.PRIORITY_MIN).build()
            notificationManager.notify(7837, notification)

        }


        @SuppressLint("WrongConstant")
        fun updateNotification(context: Context, step: Int) {

            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val intent = Intent(context, MainActivity::class.java)
            val pendingIntent = PendingIntent.getActivity(context, 0, intent, 0)
            // Shows the step count as text and as a progress bar out of 500, so 250 steps draws a
            // half-full bar. setOngoing keeps the user from swiping it away.
            val notification = NotificationCompat.Builder(context, "CHANNEL_ID")
                .setContentTitle("Prilato")
                .setContentText(step.toString())
                .setTicker(step.toString())
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(Notification.CATEGORY_SERVICE)
                .setStyle(
                    NotificationCompat.BigTextStyle()
                        .bigText("Prilato")
                )
                .setStyle(
                    NotificationCompat.BigTextStyle()
                        .bigText(step.toString())
                )
                .setSmallIcon(R.drawable.loading_butterfly)
                .setContentIntent(pendingIntent)
                .setProgress(500, step, false)
                .setVisibility(NotificationCompat.VISIBILITY_SECRET)
                .setPriority(Notification.PRIORITY_MIN)
                .setOngoing(true)
                .build()
            // Uses the same id as the coin notification, so each update replaces whatever was last
            // shown under it.
            notificationManager.notify(7837, notification)

        }


        /**
         * Truncates the product, so 1000 steps gives 45 and returns "45 calories".
         */
        fun getCalories(steps: Int): String {
            return ((steps * 0.045).toInt()).toString() + " calories"
        }


        fun getDistanceCovered(steps: Int): String {
            // The product is truncated to a whole number before dividing. For example, 1000 steps
            // gives 2500, and 2500 / 3.281 ≈ 761.96.
            val distance = ((steps * 2.5).toInt()).toDouble() / 3.281

            val doubleDistance = String.format(Locale.US, "%.2f", distance).toDouble()
            return doubleDistance.toString() + " meter"
        }


        /**
         * type selects the SweetAlertDialog style, and message becomes the title above an "ok"
         * button.
         */
        fun showSweetAlertMessage(context: Context, message: String, type: Int) {
            var pDialog = SweetAlertDialog(context, type).setTitleText(message).setConfirmText("ok")
            pDialog.show()
        }

    }
}
