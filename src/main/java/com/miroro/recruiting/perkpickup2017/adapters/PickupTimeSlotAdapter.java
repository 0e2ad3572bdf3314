/*
 * Fills the time grid with hour labels such as "11 AM" or "1 PM" built by PickupTimeAdapter. When
 * the chosen date is today, slots whose hour has passed are greyed out and disabled.
 * handleTimeFormat turns a label into a 24-hour value for that check, and each cell's click goes
 * to TimeSelection.setSelectedTime with its position.
 */
package com.miroro.recruiting.perkpickup2017.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miroro.recruiting.perkpickup2017.R;
import com.miroro.recruiting.perkpickup2017.activities.TimeSelectionActivity;
import com.miroro.recruiting.perkpickup2017.utilities.TimeSelection;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class PickupTimeSlotAdapter extends BaseAdapter {

    ArrayList<String> result;
    Context context;
    int[] imageId;
    /**
     * Day of month of the chosen date, as text; getView parses it with Integer.parseInt, so it
     * must hold only digits.
     */
    String selectedDate;
    /**
     * Raw slot counts for the date, kept alongside the filtered labels in result.
     */
    ArrayList timeSlot;
    private Activity activity;
    private LayoutInflater inflater = null;
    ArrayList availableTime;


    public PickupTimeSlotAdapter(Activity a, TimeSelectionActivity timeSelection, ArrayList timeList,
                                 ArrayList timeSlot, String date) {
        activity = a;
        result = timeList;
        context = timeSelection;
        this.timeSlot = timeSlot;
        selectedDate = date;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        return result.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public int getAvailablePos(int position) {
        return position;
    }

    // Converts a label like "3 PM" to its hour of the day
    private Integer handleTimeFormat(String pickupTime) {
        // Each label needs two whitespace-separated tokens. For example, "3 PM" gives 15, "9 AM"
        // gives 9, and "12 PM" gives 12.
        if (pickupTime.split("\\s+")[1].trim().equals("PM")) {
            return Integer.parseInt(pickupTime.split("\\s+")[0].trim()) % 12 + 12;
        } else
            return Integer.parseInt(pickupTime.split("\\s+")[0].trim());
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View gridView;

        // Inflates only when the grid offers no recycled cell; a reused cell may arrive disabled
        // and grey from an earlier position.
        if (convertView == null) {

            // set layout
            gridView = inflater.inflate(R.layout.time_slot_view, null);
        } else {
            gridView = convertView;
        }
        // set value into textview; a view handed back for reuse gets this position's label and state
        final TextView textView = (TextView) gridView
                .findViewById(R.id.timeTextView);
        textView.setText(result.get(position));
        gridView.setEnabled(true);
        textView.setTextColor(Color.parseColor("#000000"));

        Date currentTime = Calendar.getInstance().getTime();
        // Slots already past on today's date are greyed out and disabled
        if (currentTime.getHours() > handleTimeFormat(this.result.get(position)) &&
                currentTime.getDate() == Integer.parseInt(selectedDate)) {
            gridView.setEnabled(false);
            textView.setTextColor(Color.parseColor("#808080"));
        }


        gridView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is an index into the labels shown, not into the raw counts.
                TimeSelection.setSelectedTime(v, position);
            }
        });

        return gridView;
    }

}
