/*
 * Drives TimeSelectionActivity through the real giveaway flow. openTimeSelection picks the travel
 * kit, and the bonus when asked, then follows the started intent, while the other helpers fill the
 * form, tap dates and hours, and read the reminder alarm. Tests cover each day's hour list and its
 * live updates, a checkout that takes one from the item, bonus and slot counts and stores the user
 * and preferences, validation order, sold-out alerts, the noon hour, a French locale and the
 * keyboard send action.
 */
package com.miroro.recruiting.perkpickup2017;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.miroro.recruiting.perkpickup2017.activities.GiveawaySelectionActivity;
import com.miroro.recruiting.perkpickup2017.activities.PickupConfirmationActivity;
import com.miroro.recruiting.perkpickup2017.activities.TimeSelectionActivity;
import com.miroro.recruiting.perkpickup2017.receivers.PickupTimeReceiver;
import com.miroro.recruiting.perkpickup2017.utilities.TimeSelection;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TimeSelectionActivityTest {

    @Before
    public void setUp() throws Exception {
        TestState.reset();
    }

    /** Chooses the travel kit, and the bonus when asked, on the giveaway list and goes on. */
    private static TimeSelectionActivity openTimeSelection(boolean bonus) {
        GiveawaySelectionActivity giveaway = TestState.openGiveaway();
        ((ListView) giveaway.findViewById(R.id.itemListView)).getChildAt(1).performClick();
        if (bonus) {
            ((ListView) giveaway.findViewById(R.id.bonusItemListView)).getChildAt(0).performClick();
        }
        giveaway.findViewById(R.id.addForPickupButton).performClick();
        Intent next = shadowOf(giveaway).getNextStartedActivity();
        // Building from the started intent passes the item and bonus extras just as the app does.
        TimeSelectionActivity activity = Robolectric.buildActivity(TimeSelectionActivity.class, next).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private static void fill(TimeSelectionActivity activity, String name, String email, String school) {
        ((EditText) activity.findViewById(R.id.pickupName)).setText(name);
        ((EditText) activity.findViewById(R.id.pickupEmail)).setText(email);
        ((EditText) activity.findViewById(R.id.pickupSchool)).setText(school);
    }

    /**
     * The idle loads the tapped day's slot data before its hours are read.
     */
    private static void tapDate(TimeSelectionActivity activity, int position) {
        ((ListView) activity.findViewById(R.id.dateListView)).getChildAt(position).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Hours are read through getView with a null convertView, so every hour is counted, not only
     * the laid-out ones.
     */
    private static List<String> hours(TimeSelectionActivity activity) {
        GridView grid = (GridView) activity.findViewById(R.id.timeGridView);
        List<String> hours = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            hours.add(((TextView) grid.getAdapter().getView(i, null, grid)).getText().toString());
        }
        return hours;
    }

    /** Ada's details filled in, and the given hour (2: 1 PM) on the first day chosen. */
    private static TimeSelectionActivity readyToSubmit(boolean bonus, int hour) {
        TimeSelectionActivity activity = openTimeSelection(bonus);
        fill(activity, "Ada", "ada@example.com", "Analytical");
        tapDate(activity, 0);
        ((GridView) activity.findViewById(R.id.timeGridView)).getChildAt(hour).performClick();
        return activity;
    }

    /** When the pickup reminder that checkout scheduled goes off. */
    private static String reminder(TimeSelectionActivity activity) {
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // The earliest scheduled alarm is taken, and it must target PickupTimeReceiver.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager).getNextScheduledAlarm();
        assertEquals(PickupTimeReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // Formatting down to the minute lets the tests compare the exact trigger time.
        return new SimpleDateFormat("dd/MM/yyyy HH:mm").format(alarm.triggerAtTime);
    }

    private static void checkout(TimeSelectionActivity activity) {
        activity.findViewById(R.id.checkoutButton).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void aDateTapChecksItAndListsItsHoursInStock() {
        // Slots sit under TimeSlot, then the day, then an index. On the first day, index 1 is 12
        // PM (as the noon test shows), so zeroing it drops that hour and leaves six.
        TestState.write("TimeSlot/4/1", 0);
        TimeSelectionActivity activity = openTimeSelection(false);
        ListView dates = (ListView) activity.findViewById(R.id.dateListView);

        tapDate(activity, 0);
        assertTrue(((RadioButton) dates.getChildAt(0).findViewById(R.id.radioButton)).isChecked());
        assertEquals(Arrays.asList("11 AM", "1 PM", "2 PM", "3 PM", "4 PM", "5 PM"), hours(activity));

        // Tapping another date unchecks the first, so the date choice is single across rows.
        tapDate(activity, 2);
        assertFalse(((RadioButton) dates.getChildAt(0).findViewById(R.id.radioButton)).isChecked());
        assertTrue(((RadioButton) dates.getChildAt(2).findViewById(R.id.radioButton)).isChecked());
        assertEquals(Arrays.asList("9 AM", "10 AM", "11 AM", "12 PM", "1 PM"), hours(activity));

        GridView grid = (GridView) activity.findViewById(R.id.timeGridView);
        TextView hour = (TextView) grid.getChildAt(1);
        hour.performClick();
        assertEquals("10 AM", TimeSelection.getSelectedTime());
        // The chosen hour's text switches to the highlight colour.
        assertEquals(Color.parseColor("#f47321"), hour.getCurrentTextColor());
        // a view the grid hands back for another hour shows that hour
        assertEquals("12 PM", ((TextView) grid.getAdapter().getView(3, grid.getChildAt(0), grid)).getText().toString());
        // a change to the day tapped before leaves this day's hours
        TestState.write("TimeSlot/4/0", 4);
        // The grid follows only the day now shown, so the write to the first day leaves this day's
        // five hours unchanged.
        assertEquals(5, hours(activity).size());
    }

    @Test
    public void checkoutTakesOneFromEachCountStoresTheUserAndOpensTheConfirmation() throws Exception {
        // The bonus is chosen, with 1 PM on the first day.
        TimeSelectionActivity activity = readyToSubmit(true, 2);
        // The date text is read from the screen, because the stored pickDate and the saved
        // preference are that display text.
        String date = ((TextView) activity.findViewById(R.id.dateTextView)).getText().toString();
        checkout(activity);

        // Each count drops by one: the kit from 20 to 19, the bonus to 29, and the 1 PM slot from
        // 5 to 4.
        assertEquals(19L, TestState.read("pickItem/1"));
        assertEquals(29L, TestState.read("bonusItem/0"));
        assertEquals(4L, TestState.read("TimeSlot/4/2"));
        TestState.assertOneUser(date, true);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        assertTrue(prefs.getBoolean("isSubmitted", false));
        assertEquals("Equate 5 pc Travel Kit", prefs.getString("selectedItem", null));
        assertEquals(R.drawable.travel, prefs.getInt("selectedItemId", -1));
        assertEquals("Ada", prefs.getString("pickupPersonName", null));
        assertEquals("ada@example.com", prefs.getString("pickupPersonEmail", null));
        assertEquals("Analytical", prefs.getString("pickupPersonSchool", null));
        assertEquals(date, prefs.getString("pickupDate", null));
        assertEquals("1 PM", prefs.getString("pickupTime", null));
        assertTrue(prefs.getBoolean("optionalItemSelected", false));
        assertEquals("Starbuck's Frappuccino", prefs.getString("optionalItem", null));

        // NotificationTimer (1) hours before 1 PM on the chosen day
        assertEquals("04/10/2030 12:01", reminder(activity));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PickupConfirmationActivity.class.getName(), next.getComponent().getClassName());
        // The success toast appears together with the move to the confirmation.
        assertEquals("Selected Submitted", ShadowToast.getTextOfLatestToast());
        PickupConfirmationActivity confirmation = Robolectric.buildActivity(PickupConfirmationActivity.class, next).setup().get();
        // The confirmation opened from that intent lists two rows, the item and the bonus.
        assertEquals(2, ((ListView) confirmation.findViewById(R.id.orderedItemListView)).getAdapter().getCount());
    }

    @Test
    public void checkoutStopsAtTheFirstMissingOrWrongFieldAndWritesNothing() throws Exception {
        // Validation checks name, email, school, date and time in that order, and each checkout
        // reports only the first failure.
        TimeSelectionActivity activity = openTimeSelection(false);
        checkout(activity);
        assertEquals("Please enter name", ShadowToast.getTextOfLatestToast());
        // An address without a domain suffix fails, while one with a capital letter, a hyphen and
        // a digit in its domain passes on the next step.
        fill(activity, "Ada", "ada@example", "");
        checkout(activity);
        assertEquals("Please enter valid email", ShadowToast.getTextOfLatestToast());
        fill(activity, "Ada", "ada@Mail.example-2.com", "");
        checkout(activity);
        assertEquals("Please enter School or Company", ShadowToast.getTextOfLatestToast());
        fill(activity, "Ada", "ada@example.com", "Analytical");
        checkout(activity);
        assertEquals("select a date", ShadowToast.getTextOfLatestToast());
        tapDate(activity, 0);
        checkout(activity);
        assertEquals("select time", ShadowToast.getTextOfLatestToast());

        // After the failed attempts, nothing was written: the kit count is still 20 and there is
        // no User node.
        assertEquals(20L, TestState.read("pickItem/1"));
        assertNull(TestState.read("User"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aPickSoldOutBeforeCheckoutShowsItsAlertAndStoresNoUser() throws Exception {
        TimeSelectionActivity activity = readyToSubmit(false, 2);

        // The item count is read live at checkout, so zeroing it after the form is ready triggers
        // the item alert, and the slot stays at 5.
        TestState.write("pickItem/1", 0);
        checkout(activity);
        assertEquals("Sorry, item(s) you picked is no longer available, please pick others.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(5L, TestState.read("TimeSlot/4/2"));

        TestState.write("pickItem/1", 20);
        // With the item restored and the slot emptied, the slot alert shows and the item count
        // stays at 20, so a full slot takes nothing from the item.
        TestState.write("TimeSlot/4/2", 0);
        checkout(activity);
        assertEquals("Sorry, the time slot you picked is no longer available.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(20L, TestState.read("pickItem/1"));
        assertNull(TestState.read("User"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aNoonPickupIsRemindedBeforeNoon() throws Exception {
        // Hour index 1 on the first day is 12 PM.
        TimeSelectionActivity activity = readyToSubmit(false, 1);
        assertEquals("12 PM", TimeSelection.getSelectedTime());
        checkout(activity);
        assertEquals(4L, TestState.read("TimeSlot/4/1"));
        // The trigger of 11:01 places 12 PM at noon, not midnight, and like 12:01 for 1 PM it
        // lands one minute past the hour before pickup.
        assertEquals("04/10/2030 11:01", reminder(activity));
    }

    /**
     * In the French locale, the month abbreviation in the date text ends in a dot, yet the day
     * still resolves to 4, so slot 4/2 is decremented.
     */
    @Test
    @Config(qualifiers = "fr-rFR")
    public void aMonthAbbreviationEndingInADotStillGivesTheDay() throws Exception {
        checkout(readyToSubmit(false, 2));
        assertEquals(4L, TestState.read("TimeSlot/4/2"));
    }

    @Test
    public void keyboardSendPostsTheFormAndClosesTheDialogWhenItFails() throws Exception {
        TimeSelectionActivity activity = readyToSubmit(false, 2);

        ((EditText) activity.findViewById(R.id.pickupSchool)).onEditorAction(EditorInfo.IME_ACTION_SEND);
        // The send action on the school field submits the form like checkout and shows a dialog.
        // When the save fails, the dialog closes and an error toast appears.
        final Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TestState.idleUntil(() -> !dialog.isShowing());
        assertEquals("Problem saving selection. Please try again", ShadowToast.getTextOfLatestToast());
    }
}
