/*
 * Shows a grid of pickup dates. When one is tapped, it loads that date's slot counts from Firebase
 * and fills a second grid with the times whose count is positive. getView builds each date cell
 * and disables past dates; a click sets PickupConstants.lastDate, records the choice through
 * DateSelection, then calls timeSlotCheck. timeSlotCheck keeps one live value listener on
 * TimeSlot/<position + 4>, and each snapshot replaces the time grid's adapter with a new
 * PickupTimeSlotAdapter. PickupConstants.timeSlotList is overwritten with the raw counts on every
 * snapshot.
 */
package com.miroro.recruiting.perkpickup2017.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.miroro.recruiting.perkpickup2017.R;
import com.miroro.recruiting.perkpickup2017.activities.TimeSelectionActivity;
import com.miroro.recruiting.perkpickup2017.constants.PickupConstants;
import com.miroro.recruiting.perkpickup2017.utilities.DateSelection;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class PickupTimeAdapter extends BaseAdapter {

    /**
     * Formats a date as weekday, abbreviated month with a dot, and day of month, for example
     * "Monday Oct. 5". The same text is compared to detect today, and its dot is what
     * timeSlotCheck splits on when it reads the day back from the selected label.
     */
    SimpleDateFormat localDateFormat = new SimpleDateFormat("EEEE MMM. d");
    ArrayList<Date> result;
    Context context;
    int[] imageId;
    Activity mActivity;
    TimeSelectionActivity timeSelectionActivity;
    ArrayList timeSlotResult;
    /**
     * The grid that receives a new PickupTimeSlotAdapter whenever slot data arrives.
     */
    GridView gridView;
    private Activity activity;
    private LayoutInflater inflater = null;
    ArrayList timeList;
    // The slot listener of the date tapped last, and where it listens
    private DatabaseReference slotReference;
    private ValueEventListener slotListener;

    public PickupTimeAdapter(Activity a, TimeSelectionActivity timeSelection, ArrayList<Date> dateList, GridView mTimeGridView) {
        activity = a;
        result = dateList;
        context = timeSelection;
        mActivity = a;
        timeSelectionActivity = timeSelection;
        gridView = mTimeGridView;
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View grid;
        grid = inflater.inflate(R.layout.date_item_view, null);
        TextView date = (TextView) grid.findViewById(R.id.dateTextView);
        date.setText(localDateFormat.format(result.get(position)));
        Date currentTime = Calendar.getInstance().getTime();
        // Past dates other than today are shown greyed out and disabled
        if (currentTime.after(result.get(position))
                && !localDateFormat.format(currentTime).equals(localDateFormat.format(result.get(position)))) {
            grid.setEnabled(false);
            date.setTextColor(Color.parseColor("#808080"));
        }

        grid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares days of month with the first date in the list. If the first date is the
                // 4th, tapping the 6th sets lastDate true, and any other date sets it false.
                if (result.get(position).getDate() - result.get(0).getDate() == 2) {
                    PickupConstants.lastDate = true;
                } else
                    PickupConstants.lastDate = false;
                // The date is recorded first, because the slot listener reads it back through
                // DateSelection.getSelectedDate when the data arrives.
                DateSelection.setSelectedDate(v, position);

                try {
                    timeSlotCheck(position);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });

        return grid;
    }

    /***
     * A method to check the data of selected date in the firebase
     *
     * @param position
     * @throws ParseException
     */
    public void timeSlotCheck(int position) throws ParseException {

        DatabaseReference mConfigDatabase = FirebaseDatabase.getInstance().getReference();
        ValueEventListener configListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                ArrayList timeSlot = new ArrayList<>();
                ArrayList timeListUpdated = new ArrayList<>();
                if (!timeSlot.isEmpty())
                    timeSlot.clear();
                // Children arrive in Firebase key order, and index i in the loop below is a
                // child's place in that order, not its key.
                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                    Long post = postSnapshot.getValue(Long.class);
                    timeSlot.add(post);
                }
                timeSlotResult = timeSlot;
                PickupConstants.timeSlotList = timeSlot;
                // Keeps the text after the first run of dots. For "Monday Oct. 5" this gives "5",
                // which PickupTimeSlotAdapter compares with today's day of month.
                String selectedDate = DateSelection.getSelectedDate().split("\\.+")[1].trim();
                // Only slots with a positive count are offered; the third day starts earlier
                for (int i = 0; i < timeSlot.size(); i++) {
                    // For days other than position 2, index 0 becomes "11 AM", 1 becomes "12 PM"
                    // (which handleTimeFormat reads as hour 12), and 2 becomes "1 PM".
                    if ((Long) timeSlot.get(i) > 0 && position != 2) {
                        if (i < 2)
                            timeListUpdated.add(i + 11 + (i < 1 ? " AM" : " PM"));
                        else
                            timeListUpdated.add((i - 1) + " PM");
                    } else if ((Long) timeSlot.get(i) > 0 && position == 2) {
                        // For position 2, index 0 becomes "9 AM", 3 becomes "12 PM", and 4 becomes
                        // "1 PM".
                        if (i < 4)
                            timeListUpdated.add(i + 9 + (i < 3 ? " AM" : " PM"));
                        else
                            timeListUpdated.add((i - 3) + " PM");
                    }
                }
                // The raw counts, zeros included, go in alongside the filtered labels, so the two
                // lists can differ in length and index.
                PickupTimeSlotAdapter timeSlotAdapter =
                        new PickupTimeSlotAdapter(mActivity, timeSelectionActivity, timeListUpdated,
                                timeSlotResult, selectedDate);
                // The listener stays registered until another date is tapped, so any later change
                // under this TimeSlot node rebuilds the slot grid.
                gridView.setAdapter(timeSlotAdapter);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };

        // Position 0 reads child "4", and position 2 reads child "6".
        String pickedDate = "" + (position + 4);
        // Only one date's listener stays attached. Without removing the previous one, a change
        // under an earlier date would still replace the grid with that date's slots.
        if (slotListener != null) {
            slotReference.removeEventListener(slotListener);
        }
        slotReference = mConfigDatabase.child("TimeSlot").child(pickedDate);
        slotListener = slotReference.addValueEventListener(configListener);

    }
}
