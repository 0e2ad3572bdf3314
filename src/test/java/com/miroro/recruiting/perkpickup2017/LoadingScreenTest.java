/*
 * Launches LoadingScreen against the test database and waits until it starts the giveaway list. It
 * then checks that the config's dates and notification timer were copied into PickupConstants, and
 * that the list built from the forwarded intent shows four items, first the makeup remover wipes.
 */
package com.miroro.recruiting.perkpickup2017;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.miroro.recruiting.perkpickup2017.activities.GiveawaySelectionActivity;
import com.miroro.recruiting.perkpickup2017.activities.LoadingScreen;
import com.miroro.recruiting.perkpickup2017.constants.PickupConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class LoadingScreenTest {

    @Before
    public void setUp() throws Exception {
        TestState.reset();
    }

    @Test
    public void launchReadsTheConfigAndOpensTheGiveawayList() throws Exception {
        LoadingScreen loading = Robolectric.buildActivity(LoadingScreen.class).setup().get();
        final ShadowActivity shadow = shadowOf(loading);
        // The config read completes through callbacks delivered to the main looper, so the looper
        // is idled repeatedly until an activity is started, up to TestState's time limit.
        TestState.idleUntil(() -> shadow.peekNextStartedActivity() != null);

        Intent next = shadow.getNextStartedActivity();
        assertEquals(GiveawaySelectionActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(loading.isFinishing());
        assertEquals("01/12/2026", PickupConstants.ALLOWED_REGISTRATION_DATE);
        assertEquals("04/10/2030", PickupConstants.STARTING_DATE);
        assertEquals(1, PickupConstants.NotificationTimer);

        // Building the giveaway list from the captured intent continues the flow as the app would.
        // The item list view is not guaranteed right after setup, so the test waits for it to
        // appear.
        GiveawaySelectionActivity giveaway = Robolectric.buildActivity(GiveawaySelectionActivity.class, next).setup().get();
        TestState.idleUntil(() -> giveaway.findViewById(R.id.itemListView) != null);
        ListView items = (ListView) giveaway.findViewById(R.id.itemListView);
        assertEquals(4, items.getAdapter().getCount());
        // Row 0 is built through the adapter with a null convertView, so the check does not depend
        // on layout.
        TextView first = (TextView) items.getAdapter().getView(0, null, items).findViewById(R.id.textView1);
        assertEquals("Equate Makeup Remover Wipes", first.getText().toString());
    }
}
