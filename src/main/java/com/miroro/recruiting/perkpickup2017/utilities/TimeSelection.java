/*
 * Tracks one selected time row in static fields. setSelectedTime returns the previous row's text
 * to its normal colour and highlights the new row. It then records the row's view, index and text,
 * and sets PickupConstants.timeSelected.
 */
package com.miroro.recruiting.perkpickup2017.utilities;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.miroro.recruiting.perkpickup2017.R;
import com.miroro.recruiting.perkpickup2017.constants.PickupConstants;

public class TimeSelection {

    public static View selectedTimeView;
    public static String selectedTime;
    public static int selectedIndex = -1;
    public static boolean timeSelected = false;

    public static void setSelectedTime(View view, int index) {

        // Only the stored previous view is reset, so exactly one row stays highlighted.
        if (selectedTimeView != null) {
            // Resets the color of the previously selected time
            TextView timeTextView = (TextView)selectedTimeView.findViewById(R.id.timeTextView);
            timeTextView.setTextColor(Color.parseColor("#000000"));
        }
        selectedIndex = index;
        selectedTimeView = view;
        TextView timeTextView = (TextView)selectedTimeView.findViewById(R.id.timeTextView);
        timeTextView.setTextColor(Color.parseColor("#f47321"));
        selectedTime = ((TextView) view.findViewById(R.id.timeTextView)).getText().toString();
        PickupConstants.timeSelected = true;
    }

    /**
     * Only the text is cleared. selectedIndex and selectedTimeView keep their values, so
     * getSelectedTime returns null while getSelectedIndex still returns the old index.
     */
    public static void resetTimeSlot() {
        selectedTime = null;
    }

    public static View getSelectedView() {
        return selectedTimeView;
    }

    public static String getSelectedTime() {
        return selectedTime;
    }

    public static int getSelectedIndex() {
        return selectedIndex;
    }

    public static boolean getTimeSelected() {
        return timeSelected;
    }

}
