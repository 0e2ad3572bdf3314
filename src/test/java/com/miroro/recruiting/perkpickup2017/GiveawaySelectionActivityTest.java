/*
 * Drives GiveawaySelectionActivity through taps and saved state. It checks the single-choice item
 * list, the toggling bonus checkbox, hiding of items whose count is zero, the toast shown when
 * nothing is chosen, the not-yet-open screen with its one reminder alarm, the redirect after a
 * submission, and back behaviour that depends on a saved email. Each test starts from
 * TestState.reset, and most open the activity through TestState.openGiveaway.
 */
package com.miroro.recruiting.perkpickup2017;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.miroro.recruiting.perkpickup2017.activities.GiveawaySelectionActivity;
import com.miroro.recruiting.perkpickup2017.activities.PickupConfirmationActivity;
import com.miroro.recruiting.perkpickup2017.activities.TimeSelectionActivity;
import com.miroro.recruiting.perkpickup2017.constants.PickupConstants;
import com.miroro.recruiting.perkpickup2017.receivers.TimeToOrderReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GiveawaySelectionActivityTest {

    @Before
    public void setUp() throws Exception {
        TestState.reset();
    }

    /**
     * getChildAt counts laid-out rows, so it matches the adapter position only while the list is
     * unscrolled, as it is right after setup.
     */
    private static View row(GiveawaySelectionActivity activity, int listId, int position) {
        ListView list = (ListView) activity.findViewById(listId);
        return list.getChildAt(position);
    }

    @Test
    public void tapsChooseOneItemAndToggleTheBonusThenAddForPickupOpensTimeSelection() {
        GiveawaySelectionActivity activity = TestState.openGiveaway();
        View first = row(activity, R.id.itemListView, 0);
        View second = row(activity, R.id.itemListView, 1);
        View bonus = row(activity, R.id.bonusItemListView, 0);
        assertEquals("Starbuck's Frappuccino", ((TextView) bonus.findViewById(R.id.textView1)).getText().toString());

        // Tapping the second row after the first moves the single radio choice, so the first row
        // ends unchecked.
        first.performClick();
        second.performClick();
        assertFalse(((RadioButton) first.findViewById(R.id.radioButton)).isChecked());
        assertTrue(((RadioButton) second.findViewById(R.id.radioButton)).isChecked());
        CheckBox checkbox = (CheckBox) bonus.findViewById(R.id.itemCheckbox);
        // Three taps leave the bonus checked, unchecked, then checked again, so the next intent
        // carries isBonusItemSelected as true.
        bonus.performClick();
        assertTrue(checkbox.isChecked());
        bonus.performClick();
        assertFalse(checkbox.isChecked());
        bonus.performClick();

        activity.findViewById(R.id.addForPickupButton).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TimeSelectionActivity.class.getName(), next.getComponent().getClassName());
        // Row 1 is the travel kit, and it is passed on by name in the itemSelectionData extra.
        assertEquals("Equate 5 pc Travel Kit", next.getStringExtra("itemSelectionData"));
        assertTrue(next.getBooleanExtra("isBonusItemSelected", false));
    }

    @Test
    public void zeroCountsHideTheirItemAndTheBonusAsTheDatabaseChanges() {
        // A zero count stored before the activity opens leaves that item out, so four items become
        // three rows and none of them is the sponge.
        TestState.write("pickItem/2", 0);
        GiveawaySelectionActivity activity = TestState.openGiveaway();
        ListView items = (ListView) activity.findViewById(R.id.itemListView);
        assertEquals(3, items.getChildCount());
        for (int i = 0; i < 3; i++) {
            assertFalse(((TextView) items.getChildAt(i).findViewById(R.id.textView1)).getText().toString()
                    .equals("Equate Makeup Beauty Sponge"));
        }
        assertEquals(1, ((ListView) activity.findViewById(R.id.bonusItemListView)).getAdapter().getCount());

        // A later zero write empties the bonus list without reopening the activity, so the
        // activity follows changes in the database rather than reading it once.
        TestState.write("bonusItem/0", 0);
        assertEquals(0, ((ListView) activity.findViewById(R.id.bonusItemListView)).getAdapter().getCount());
    }

    @Test
    public void addForPickupWithNothingChosenOnlyToasts() {
        GiveawaySelectionActivity activity = TestState.openGiveaway();
        activity.findViewById(R.id.addForPickupButton).performClick();
        // The idle lets the toast be shown before its text is read.
        shadowOf(getMainLooper()).idle();
        assertEquals("Please select an item before proceeding", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void beforeRegistrationOpensItSaysSoAndSchedulesTheReminderOnce() {
        // PickupConstants fields are static, so setting the date directly, without openGiveaway,
        // puts the activity in its not-open state.
        PickupConstants.ALLOWED_REGISTRATION_DATE = "01/01/2099";
        GiveawaySelectionActivity activity = Robolectric.buildActivity(GiveawaySelectionActivity.class).setup().get();
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // The message view replaces the usual layout as the first child of the content root.
        assertEquals("Registration has not opened yet.", ((TextView) content.getChildAt(0)).getText().toString());
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf(alarmManager).getScheduledAlarms();
        assertEquals(1, alarms.size());
        assertEquals(TimeToOrderReceiver.class.getName(),
                shadowOf(alarms.get(0).operation).getSavedIntent().getComponent().getClassName());
        // The alarm fires on the registration date. Only the day is compared here, not the time of
        // day.
        assertEquals("01/01/2099", new SimpleDateFormat("dd/MM/yyyy").format(alarms.get(0).triggerAtTime));

        // With the alarm cancelled, a second launch schedules nothing, so the first scheduling is
        // remembered somewhere other than the AlarmManager.
        alarmManager.cancel(alarms.get(0).operation);
        Robolectric.buildActivity(GiveawaySelectionActivity.class).setup();
        assertTrue(shadowOf(alarmManager).getScheduledAlarms().isEmpty());
    }

    @Test
    public void afterASubmissionItOpensTheConfirmation() {
        // Any value of true under isSubmitted makes the activity forward straight to the
        // confirmation screen.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("isSubmitted", true).apply();
        GiveawaySelectionActivity activity = TestState.openGiveaway();
        assertEquals(PickupConfirmationActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backGoesHomeOnceAPickupEmailIsSaved() {
        GiveawaySelectionActivity activity = TestState.openGiveaway();
        // With no pickup email saved, back just finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Once pickupPersonEmail is saved, back starts a home-category intent instead of
        // finishing.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString("pickupPersonEmail", "ada@example.com").apply();
        activity = TestState.openGiveaway();
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }
}
