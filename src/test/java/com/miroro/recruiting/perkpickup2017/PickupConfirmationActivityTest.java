/*
 * Checks PickupConfirmationActivity against the shared preferences a finished submission leaves.
 * It covers the five pickup details, an ordered-item list of one row or two rows when a bonus is
 * recorded, and back going home. setUp writes the baseline, and a test overrides single keys
 * before it builds the activity.
 */
package com.miroro.recruiting.perkpickup2017;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.miroro.recruiting.perkpickup2017.activities.PickupConfirmationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PickupConfirmationActivityTest {

    /**
     * These are the default preferences of the test application, the same store the activity
     * reads.
     */
    private SharedPreferences prefs;

    /** The prefs as a submission leaves them. */
    @Before
    public void setUp() {
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        prefs.edit().putBoolean("isSubmitted", true)
                .putString("selectedItem", "Equate 5 pc Travel Kit")
                .putInt("selectedItemId", R.drawable.travel)
                .putString("pickupPersonName", "Ada")
                .putString("pickupPersonEmail", "ada@example.com")
                .putString("pickupPersonSchool", "Analytical")
                .putBoolean("optionalItemSelected", false)
                .putString("pickupDate", "Friday Oct. 4")
                .putString("pickupTime", "1 PM").apply();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * The row is built through the adapter, and the resource id its drawable came from is
     * compared, so an image id stored in preferences must reach the ImageView unchanged.
     */
    private static void assertRow(ListView list, int position, String name, int imageId) {
        View row = list.getAdapter().getView(position, null, list);
        assertEquals(name, text(row, R.id.textView1));
        ImageView image = (ImageView) row.findViewById(R.id.imageView1);
        assertEquals(imageId, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void showsTheSavedPickupAndItsItemAndBackGoesHome() {
        PickupConfirmationActivity activity = Robolectric.buildActivity(PickupConfirmationActivity.class).setup().get();
        assertEquals("Ada", text(activity.getWindow().getDecorView(), R.id.pickupNameTextView));
        assertEquals("ada@example.com", text(activity.getWindow().getDecorView(), R.id.pickupEmailTextView));
        assertEquals("Analytical", text(activity.getWindow().getDecorView(), R.id.pickupSchoolTextView));
        assertEquals("Friday Oct. 4", text(activity.getWindow().getDecorView(), R.id.pickupDateTextView));
        assertEquals("1 PM", text(activity.getWindow().getDecorView(), R.id.pickupTimeTextView));
        ListView items = (ListView) activity.findViewById(R.id.orderedItemListView);
        assertEquals(1, items.getAdapter().getCount());
        // With optionalItemSelected false, the saved item alone gives exactly one row.
        assertRow(items, 0, "Equate 5 pc Travel Kit", R.drawable.travel);

        // Back starts a home-category intent rather than returning to the earlier screens.
        activity.onBackPressed();
        assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void aChosenBonusIsTheSecondRow() {
        // optionalItem and optionalItemId are shown only when optionalItemSelected is true. The
        // bonus image id here is only checked for being passed through unchanged.
        prefs.edit().putBoolean("optionalItemSelected", true)
                .putString("optionalItem", "Starbuck's Frappuccino")
                .putInt("optionalItemId", R.drawable.makeupremovercleansing).apply();
        PickupConfirmationActivity activity = Robolectric.buildActivity(PickupConfirmationActivity.class).setup().get();
        ListView items = (ListView) activity.findViewById(R.id.orderedItemListView);
        assertEquals(2, items.getAdapter().getCount());
        assertRow(items, 0, "Equate 5 pc Travel Kit", R.drawable.travel);
        // The bonus follows the selected item, so it is always row 1.
        assertRow(items, 1, "Starbuck's Frappuccino", R.drawable.makeupremovercleansing);
    }
}
