/*
 * Checks FireBaseData against the test database. readConfig followed by an idle of the main looper
 * yields the four item counts in key order, updateConfig rewrites one of them, and setUser stores
 * a single User record. TestState.reset clears the cached database before each test.
 */
package com.miroro.recruiting.perkpickup2017;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.miroro.recruiting.perkpickup2017.utilities.FireBaseData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FireBaseDataTest {

    @Before
    public void setUp() throws Exception {
        TestState.reset();
    }

    @Test
    public void readConfigCollectsTheInventoryAndUpdateConfigChangesOne() {
        FireBaseData data = new FireBaseData();
        data.readConfig();
        // The database answers through main-looper callbacks, so the looper is idled before
        // getConfigValue is read.
        shadowOf(getMainLooper()).idle();
        // colorcorrectingkit, makeupremovercleansing, miraclepowder, travel
        assertEquals(Arrays.asList(15L, 25L, 10L, 20L), data.getConfigValue());

        // Only the travel entry, the fourth in the list, changes from 20 to 7. The other three
        // counts stay as they were.
        data.updateConfig("travel", 7);
        shadowOf(getMainLooper()).idle();
        assertEquals(Arrays.asList(15L, 25L, 10L, 7L), data.getConfigValue());
    }

    @Test
    public void setUserStoresOneRecord() throws Exception {
        new FireBaseData().setUser("Ada", "ada@example.com", "Analytical", "Friday Oct. 4", "1 PM", "Equate 5 pc Travel Kit");
        TestState.assertOneUser("Friday Oct. 4", false);
    }
}
