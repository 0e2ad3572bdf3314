/*
 * Tracks one selected date row in static fields. setSelectedDate unchecks the radio button of the
 * previous row. It then records the new view, its index and its date text, and checks the new
 * row's radio button.
 */
package com.miroro.recruiting.perkpickup2017.utilities;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.miroro.recruiting.perkpickup2017.R;

public class DateSelection {

    public static View selectedDateView;
    public static String selectedDate;
    /**
     * -1 means no date has been chosen yet. Until the first setSelectedDate call, the view and
     * date getters return null.
     */
    public static int selectedIndex = -1;

    public static void setSelectedDate(View view, int index){
        if (selectedDateView != null){
            // Clears the currently selected radio button
            ((RadioButton)selectedDateView.findViewById(R.id.radioButton)).setChecked(false);
        }
        selectedIndex = index;
        selectedDateView = view;
        selectedDate = ((TextView)view.findViewById(R.id.dateTextView)).getText().toString();

        // Select radio button in new view that was selected
        ((RadioButton)view.findViewById(R.id.radioButton)).setChecked(true);
    }

    public static View getSelectedView(){
        return selectedDateView;
    }

    public static String getSelectedDate(){
        return selectedDate;
    }

    public static int getSelectedIndex(){
        return selectedIndex;
    }

}
