/*
 * Sends each broadcast receiver its intent and inspects the notification it posts under id 1: its
 * title, its text, and the activity its content intent opens. TimeToOrderReceiver invites the user
 * to the giveaway list. PickupTimeReceiver repeats the saved pickup date and time and opens the
 * confirmation.
 */
package com.miroro.recruiting.perkpickup2017;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.miroro.recruiting.perkpickup2017.activities.GiveawaySelectionActivity;
import com.miroro.recruiting.perkpickup2017.activities.PickupConfirmationActivity;
import com.miroro.recruiting.perkpickup2017.receivers.PickupTimeReceiver;
import com.miroro.recruiting.perkpickup2017.receivers.TimeToOrderReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

    private final Application context = RuntimeEnvironment.getApplication();

    /** Sends the receiver its broadcast and returns the notification it posts. */
    private Notification broadcast(Class<?> receiver) {
        // The explicit intent reaches only the named receiver. Idling the main looper runs
        // onReceive before the notification manager is read.
        context.sendBroadcast(new Intent(context, receiver));
        shadowOf(getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Both receivers post under id 1, so a later notification with that id replaces an earlier
        // one.
        return shadowOf(manager).getNotification(1);
    }

    private static void assertOpens(Notification notification, Class<?> activity) {
        // The content intent may hold a stack of intents, and the last one is the activity shown,
        // so only that one is checked.
        Intent[] intents = shadowOf(notification.contentIntent).getSavedIntents();
        assertEquals(activity.getName(), intents[intents.length - 1].getComponent().getClassName());
    }

    @Test
    public void timeToOrderInvitesToTheGiveawayList() {
        Notification notification = broadcast(TimeToOrderReceiver.class);
        // The test fixes only the end of the title, not its start.
        assertTrue(notification.extras.getString(Notification.EXTRA_TITLE).endsWith(" Perk Available"));
        assertEquals("Select an item for the Grace Hopper Event", notification.extras.getString(Notification.EXTRA_TEXT));
        assertOpens(notification, GiveawaySelectionActivity.class);
    }

    @Test
    public void pickupTimeTellsTheSavedDateAndHourAndOpensTheConfirmation() {
        // PickupTimeReceiver reads these two keys from the default preferences and joins them with
        // a space at the end of its text.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("pickupDate", "Friday Oct. 4").putString("pickupTime", "1 PM").apply();
        Notification notification = broadcast(PickupTimeReceiver.class);
        assertEquals("Pickup Ready", notification.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(notification.extras.getString(Notification.EXTRA_TEXT).endsWith(" Perk is ready for pickup at Friday Oct. 4 1 PM"));
        assertOpens(notification, PickupConfirmationActivity.class);
    }
}
