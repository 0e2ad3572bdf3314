/*
 * When its broadcast arrives, posts a notification asking the user to pick an item. Tapping the
 * notification opens GiveawaySelectionActivity on top of its declared parent stack, so Back
 * returns to the parent.
 */
package com.miroro.recruiting.perkpickup2017.receivers;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.miroro.recruiting.perkpickup2017.R;
import com.miroro.recruiting.perkpickup2017.activities.GiveawaySelectionActivity;

public class TimeToOrderReceiver extends BroadcastReceiver {

    /**
     * Same id as PickupTimeReceiver's, so whichever receiver posts last replaces the other's
     * notification.
     */
    int mId = 1;

    @Override
    public void onReceive(Context context, Intent intent) {

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setAutoCancel(true)
                        .setSmallIcon(R.mipmap.ic_notification)
                        .setContentTitle("Walmart Perk Available")
                        .setContentText("Select an item for the Grace Hopper Event");

        Intent resultIntent = new Intent(context, GiveawaySelectionActivity.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(GiveawaySelectionActivity.class);
        stackBuilder.addNextIntent(resultIntent);

        // With request code 0 and FLAG_UPDATE_CURRENT, a matching pending intent is reused and
        // updated rather than duplicated.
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
