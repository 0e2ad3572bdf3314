/*
 * Resets the app's static state between Robolectric tests and wraps database access for them.
 * reset drops FirebaseDatabase's cached instance by reflection and clears the selection holders.
 * openGiveaway sets the constants LoadingScreen would copy from the config. write and read go
 * through the database and idle the main looper so their callbacks land. idleUntil polls a
 * condition under a time limit.
 */
package com.miroro.recruiting.perkpickup2017;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.miroro.recruiting.perkpickup2017.activities.GiveawaySelectionActivity;
import com.miroro.recruiting.perkpickup2017.constants.PickupConstants;
import com.miroro.recruiting.perkpickup2017.utilities.DateSelection;
import com.miroro.recruiting.perkpickup2017.utilities.Item;
import com.miroro.recruiting.perkpickup2017.utilities.ItemSelection;
import com.miroro.recruiting.perkpickup2017.utilities.TimeSelection;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * The app keeps its selections and the database in static state, which outlives a Robolectric
 * test: this puts it back as a fresh start of the app finds it.
 */
public class TestState {

    public static void reset() throws Exception {
        // The instance is a private static field, so reflection is needed to set it to null, and
        // each test then starts without the previous test's database object.
        Field database = FirebaseDatabase.class.getDeclaredField("instance");
        database.setAccessible(true);
        database.set(null, null);
        // Fresh Item objects rather than null, so code that reads the selections finds empty
        // items.
        ItemSelection.selectedItem = new Item();
        ItemSelection.optionalItem = new Item();
        ItemSelection.isBonusItemSelected = false;
        DateSelection.selectedDateView = null;
        DateSelection.selectedDate = null;
        TimeSelection.selectedTimeView = null;
        TimeSelection.selectedTime = null;
    }

    /** Runs the main looper until done holds, while background tasks go on. */
    public static void idleUntil(Callable<Boolean> done) throws Exception {
        // The limit is twenty seconds of wall-clock time from the call.
        long end = System.currentTimeMillis() + 20000;
        shadowOf(getMainLooper()).idle();
        while (!done.call() && System.currentTimeMillis() < end) {
            // Sleeping lets background work post its callbacks, and each pass idles the main
            // looper to run them.
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        // Checking again after the loop turns a timeout into a test failure rather than a silent
        // return.
        assertTrue("timed out", done.call());
    }

    /** Opens the giveaway list as LoadingScreen leaves it: registration open, config copied. */
    public static GiveawaySelectionActivity openGiveaway() {
        // These are the same values LoadingScreenTest expects the config to supply.
        PickupConstants.ALLOWED_REGISTRATION_DATE = "01/12/2026";
        PickupConstants.STARTING_DATE = "04/10/2030";
        PickupConstants.NotificationTimer = 1;
        GiveawaySelectionActivity activity = Robolectric.buildActivity(GiveawaySelectionActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /**
     * Idling after setValue runs the main-looper listeners, so an open activity has already
     * reacted by the time write returns.
     */
    public static void write(String path, Object value) {
        FirebaseDatabase.getInstance().getReference().child(path).setValue(value);
        shadowOf(getMainLooper()).idle();
    }

    public static Object read(String path) throws Exception {
        // One-element arrays let the anonymous listener hand the value and the completion flag
        // back to this method.
        final Object[] value = new Object[1];
        final boolean[] done = new boolean[1];
        FirebaseDatabase.getInstance().getReference().child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // A path with no data gives null, which the tests use to assert that nothing was
                // stored, for example under User.
                value[0] = dataSnapshot.getValue();
                done[0] = true;
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        idleUntil(() -> done[0]);
        return value[0];
    }

    /** The one User record that Ada's pickup of the travel kit at 1 PM stores. */
    public static void assertOneUser(String pickDate, boolean pickBonus) throws Exception {
        // The User records' keys are ignored, and only the single record's fields are compared.
        Map<?, ?> users = (Map<?, ?>) read("User");
        assertEquals(1, users.size());
        Map<?, ?> user = (Map<?, ?>) users.values().iterator().next();
        assertEquals("Ada", user.get("name"));
        assertEquals("ada@example.com", user.get("email"));
        assertEquals("Analytical", user.get("school"));
        assertEquals(pickDate, user.get("pickDate"));
        assertEquals("1 PM", user.get("pickTime"));
        assertEquals("Equate 5 pc Travel Kit", user.get("pickItem"));
        // pickBonus is compared as a boxed Boolean, so it must be stored as a boolean, not as
        // text.
        assertEquals(pickBonus, user.get("pickBonus"));
    }
}
