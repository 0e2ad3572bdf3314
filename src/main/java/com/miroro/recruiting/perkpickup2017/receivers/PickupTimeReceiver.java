/*
 * When its broadcast arrives, posts a "Pickup Ready" notification. The text shows the pickup date
 * and time saved in the default shared preferences. Tapping the notification opens
 * PickupConfirmationActivity on top of its parent stack.
 */
package com.miroro.recruiting.perkpickup2017.receivers;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import com.miroro.recruiting.perkpickup2017.R;
import com.miroro.recruiting.perkpickup2017.activities.PickupConfirmationActivity;

public class PickupTimeReceiver extends BroadcastReceiver {

    SharedPreferences sharedPref;
    /**
     * A fixed id means each new post replaces the last one. TimeToOrderReceiver also posts with id
     * 1 in the same app, so the two notifications replace each other.
     */
    int mId = 1;

    @Override
    public void onReceive(Context context, Intent intent) {

        sharedPref = PreferenceManager.getDefaultSharedPreferences(context);

        // If the "pickupDate" or "pickupTime" key is missing, the default strings are used
        // instead.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                .setAutoCancel(true)
                        .setSmallIcon(R.mipmap.ic_notification)
                        .setContentTitle("Pickup Ready")
                        .setContentText("Your free Walmart Perk is ready for pickup at " + sharedPref.getString("pickupDate", " \n") + " " + sharedPref.getString("pickupTime", ""));

        Intent resultIntent = new Intent(context, PickupConfirmationActivity.class);
        // Adding the parent stack first means Back from the opened activity goes to its declared
        // parent rather than leaving the app.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(PickupConfirmationActivity.class);
        stackBuilder.addNextIntent(resultIntent);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses any matching pending intent and updates
        // it, instead of creating a new one.
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                        0,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );

        mBuilder.setContentIntent(resultPendingIntent);

        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        mNotificationManager.notify(mId, mBuilder.build());
    }
}
