/*
 * Collects a pickup date, a time and the contact details of the person picking up, then records
 * the pickup. onCreate builds three consecutive dates from PickupConstants.STARTING_DATE and hands
 * them to PickupTimeAdapter with the time grid; the chosen date and time are then read back
 * through the static DateSelection and TimeSelection. The checkout button runs validateInputs,
 * then submitDatabase, which checks the stock and time slot counts and writes the decremented
 * counts and a user record to Firebase, then successInSubmittingResponse. The keyboard Send action
 * on any text field runs validateInputs and then RequestTask, which posts a multipart form over
 * HTTP and runs its own success or error handler. validateInputs fills the pickup fields that
 * every later step reads, so it must run first, and each path shows the progress dialog before a
 * handler dismisses it.
 */
package com.miroro.recruiting.perkpickup2017.activities;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.miroro.recruiting.perkpickup2017.R;
import com.miroro.recruiting.perkpickup2017.adapters.PickupTimeAdapter;
import com.miroro.recruiting.perkpickup2017.constants.PickupConstants;
import com.miroro.recruiting.perkpickup2017.receivers.PickupTimeReceiver;
import com.miroro.recruiting.perkpickup2017.utilities.DateSelection;
import com.miroro.recruiting.perkpickup2017.utilities.ItemSelection;
import com.miroro.recruiting.perkpickup2017.utilities.TimeSelection;
import com.miroro.recruiting.perkpickup2017.utilities.UserData;

import java.io.IOException;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * This class handles the Time Selection module
 * Date and Time are Selected in this activity
 * When select Date layout appears, dates starting from STARTING_DATE in PickupConstants class are displayed
 */
public class TimeSelectionActivity extends AppCompatActivity {

    private LayoutInflater inflater = null;
    /**
     * Set to the activity in onCreate; used as the context for dialogs and toasts created inside
     * anonymous listener classes.
     */
    private Context context;
    private String selectedItemText;
    GridView mTimeGridView;
    ListView mDateListView;
    /**
     * Static and replaced on each onCreate; handleNotification indexes it with
     * DateSelection.getSelectedIndex(), so its order is the order the adapter was given.
     */
    public static ArrayList<Date> dateList;
    public static ArrayList<String> timeList;
    /**
     * Shown before each submission and dismissed by whichever success or error handler runs, so
     * those handlers require it to be non-null.
     */
    ProgressDialog progress;
    /**
     * Default shared preferences, where the success handlers store the submitted pickup under keys
     * such as isSubmitted, pickupDate and pickupTime.
     */
    SharedPreferences sharedPref;
    /**
     * These five fields are written only by validateInputs; submitDatabase, the success handlers
     * and handleNotification read them afterwards.
     */
    private String pickupName;
    private String pickupEmail;
    private String pickupSchool;
    private String pickupDate;
    private String pickupTime;
    private ArrayList timeSlot;
    /**
     * Parses PickupConstants.STARTING_DATE, which must be in day/month/year form with slashes.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTitle("Pickup Time");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_selection);

        // A new list is created on each onCreate, so the static field always holds the dates built
        // by the most recent instance.
        dateList = new ArrayList<Date>();
        context = this;
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        try {
            // Builds the starting date plus the next two days, three entries in all; Calendar.add
            // rolls over month ends, so a start on the 31st is followed by the 1st and 2nd of the
            // next month.
            Calendar c = Calendar.getInstance();
            Date startingDate = sdf.parse(PickupConstants.STARTING_DATE);
            c.setTime(startingDate);
            dateList.add(startingDate);
            for (int i = 0; i < 2; i++) {
                c.add(Calendar.DATE, 1);
                dateList.add(c.getTime());
            }
        } catch (ParseException e) {
            // If the constant does not parse, dateList stays empty and the adapter has no dates to
            // show.
            e.printStackTrace();
        }

        mTimeGridView = (GridView) findViewById(R.id.timeGridView);
        mDateListView = (ListView) findViewById(R.id.dateListView);
        // The adapter gets the same dateList instance that handleNotification later indexes,
        // together with the time grid it works with.
        mDateListView.setAdapter(new PickupTimeAdapter(this, this, dateList, mTimeGridView));

        Intent intent = getIntent();
        // Item name passed by the launching activity; submitDatabase compares it with the first
        // line of each ITEM_NAMES_LIST entry, while RequestTask sends it unchanged.
        selectedItemText = intent.getStringExtra("itemSelectionData");
        // Defaults to false when the extra is absent, in which case submitDatabase leaves the
        // bonus count untouched.
        final boolean bonusSelected = intent.getBooleanExtra("isBonusItemSelected", false);
        //get availability array
        final ArrayList pickList = PickupConstants.updatedInventory1;
        final ArrayList bonusList = PickupConstants.updatedInventory2;


        final Button mCheckoutButton = (Button) findViewById(R.id.checkoutButton);

        //To assign Content Descriptions to submit button for Accessabilities
        mCheckoutButton.setAccessibilityDelegate(new View.AccessibilityDelegate(){
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                CharSequence s = getResources().getText(R.string.submit);
                // Labels the click action with the string resource, so accessibility services
                // announce that text for this view.
                AccessibilityNodeInfo.AccessibilityAction customClick =
                        new AccessibilityNodeInfo.AccessibilityAction(AccessibilityNodeInfo.ACTION_CLICK, s);
                info.addAction(customClick);
            }
        });
        /**
         * Listener to Submit Pickup Details
         */
        mCheckoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this button path checks and decrements counts in the database; when
                // submitDatabase finds an exhausted count it has already shown its alert and
                // returns false, so nothing more happens.
                if (validateInputs()) {
                    if (submitDatabase(pickList, bonusList, bonusSelected)) {

                        // The dialog is dismissed again straight away inside
                        // successInSubmittingResponse, which runs here on the main thread and also
                        // saves the details and schedules the alarm.
                        progress = ProgressDialog.show(context, "Submitting", "Submitting Pickup Request", true);
                        successInSubmittingResponse();
                    }

                }
            }
        });


        EditText editTextName = (EditText)findViewById(R.id.pickupName);
        //To assign Content Descriptions to Enter Name Edit Text for  Accessabilities
        editTextName.setAccessibilityDelegate(new View.AccessibilityDelegate(){
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                CharSequence s = getResources().getText(R.string.enter_name);
                // The text fields label the focus action, where the submit button labels the click
                // action.
                AccessibilityNodeInfo.AccessibilityAction customClick =
                        new AccessibilityNodeInfo.AccessibilityAction(AccessibilityNodeInfo.ACTION_FOCUS, s);
                info.addAction(customClick);
            }
        });
        //Listener to Action Send in Enter Name Edit Text
        editTextName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false lets the framework go on to apply its default handling for the
                // editor action.
                boolean handled = false;
                // Only the keyboard's Send action submits; actions such as Done or Next are
                // ignored by this listener.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Closes the soft keyboard before validation runs and a toast or the progress
                    // dialog appears.
                    imm.hideSoftInputFromWindow(v.getWindowToken(),0);

                    if (validateInputs()) {
                        progress = ProgressDialog.show(context, "Submitting", "Submitting Pickup Request", true);
                        // Unlike the checkout button, this path posts the form in the background
                        // and neither checks nor decrements the counts in the database.
                        new RequestTask().execute();

                    }
                }
                return handled;
            }
        });

        EditText editTextEmail = (EditText)findViewById(R.id.pickupEmail);
        //To assign Content Descriptions to Enter Email Edit Text for Accessabilities
        editTextEmail.setAccessibilityDelegate(new View.AccessibilityDelegate(){
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                CharSequence s = getResources().getText(R.string.enter_email);
                AccessibilityNodeInfo.AccessibilityAction customClick =
                        new AccessibilityNodeInfo.AccessibilityAction(AccessibilityNodeInfo.ACTION_FOCUS, s);
                info.addAction(customClick);
            }
        });

        //Listener to Action Send in Email Edit Text
        editTextEmail.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(),0);
                    if (validateInputs()) {
                        progress = ProgressDialog.show(context, "Submitting", "Submitting Pickup Request", true);
                        new RequestTask().execute();

                    }
                }
                return handled;
            }
        });


        EditText editTextSchool = (EditText)findViewById(R.id.pickupSchool);
        //To assign Content Descriptions to School Name Edit Text for Accessabilities
        editTextSchool.setAccessibilityDelegate(new View.AccessibilityDelegate(){
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                CharSequence s = getResources().getText(R.string.enter_school);
                AccessibilityNodeInfo.AccessibilityAction customClick =
                        new AccessibilityNodeInfo.AccessibilityAction(AccessibilityNodeInfo.ACTION_FOCUS, s);
                info.addAction(customClick);
            }
        });

        //Listener to Action Send in School Edit text
        editTextSchool.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(),0);
                    if (validateInputs()) {

                        progress = ProgressDialog.show(context, "Submitting", "Submitting Pickup Request", true);
                        new RequestTask().execute();

                    }
                }
                return handled;
            }
        });


    }

    /**
     * Decrements the remaining item and time slot counts for the selection and stores the pickup request.
     * Shows an alert and returns false when the item or time slot is no longer available.
     */

    public boolean submitDatabase(ArrayList pickList, ArrayList bonusList, boolean bonusSelected) {
        // Root reference; every count path and the user record are written relative to it.
        DatabaseReference mConfigDatabase = FirebaseDatabase.getInstance().getReference();
        // Counts are cast to Long, so each list entry must be a Long or the cast throws
        // ClassCastException.
        ArrayList updatedInventory1 = PickupConstants.updatedInventory1;
        ArrayList updatedInventory2 = PickupConstants.updatedInventory2;
        // The new counts, by path, written only once every check has passed.
        Map<String, Object> updates = new HashMap<>();
        /**
         * Based on Item selected the database gets updated records
         */
        for (int j = 0; j < PickupConstants.ITEM_NAMES_LIST.length; j++) {
            // Only entries whose first line equals selectedItemText match, so an entry
            // "Mug\nLimited" matches "Mug"; each matching entry with stock gets a decrement, and
            // if none match, no item count changes and the method carries on.
            if (((Long)updatedInventory1.get(j)) > 0 && PickupConstants.ITEM_NAMES_LIST[j].split("\n")[0].equals(selectedItemText)) {
                // Stores the count minus one under pickItem/j, e.g. 5 left at index 2 becomes
                // pickItem/2 = 4.
                updates.put("pickItem/" + j, ((Long)updatedInventory1.get(j)) - 1);
            } else if (PickupConstants.ITEM_NAMES_LIST[j].split("\n")[0].equals(selectedItemText) && ((Long)updatedInventory1.get(j)) <= 0) {
                // Returning here stops the submission before anything is written, because updates
                // is applied only at the end.
                alertDisplay("item");
                return false;
            }

        }

        // Only index 0 of the bonus inventory is used; when no bonus is selected neither branch
        // runs.
        if ((Long)updatedInventory2.get(0) > 0 && bonusSelected) {
            updates.put("bonusItem/" + 0, ((Long)updatedInventory2.get(0)) - 1);
        } else if (bonusSelected && (Long)updatedInventory2.get(0) <= 0) {
            alertDisplay("item");
            return false;
        }
        /**
         * Time slots are stored under the selected day of month minus PickupConstants.dateDiff
         */
        String date = DateSelection.getSelectedDate().split("\\.+")[1].trim();
        // The selected date is split on runs of dots and the trimmed part after the first run is
        // taken, which for the "EEEE MMM. d" form is the day of month; a day of 9 with a dateDiff
        // of 8 gives the TimeSlot key 1. A string with no dot throws
        // ArrayIndexOutOfBoundsException.
        int dateDB = Integer.parseInt(date) - PickupConstants.dateDiff;

        boolean updatable = false;
        // lastDate chooses which label list pickupTime is matched against; timeSlotList is indexed
        // in parallel with that list, so it must be at least as long.
        if (!PickupConstants.lastDate) {
            for (int i = 0; i < PickupConstants.timeList1.length; i++) {
                // Every label equal to pickupTime with a positive count is decremented; if the
                // only match has a count of zero, or nothing matches, updatable stays false and
                // the time alert is shown.
                if ((Long)PickupConstants.timeSlotList.get(i) > 0 && PickupConstants.timeList1[i].equals(pickupTime)) {
                    // For example, key 1 and slot index 3 with 4 left writes 3 to TimeSlot/1/3.
                    updates.put("TimeSlot/" + dateDB + "/" + i, ((Long)PickupConstants.timeSlotList.get(i)) - 1);
                    updatable = true;
                }
            }
            if (!updatable) {
                alertDisplay("time");
                return false;
            }

        } else {
            // Same matching as the branch above, but against timeList2.
            for (int i = 0; i < PickupConstants.timeList2.length; i++) {
                if ((Long)PickupConstants.timeSlotList.get(i) > 0 && PickupConstants.timeList2[i].equals(pickupTime)) {
                    updates.put("TimeSlot/" + dateDB + "/" + i, ((Long)PickupConstants.timeSlotList.get(i)) - 1);
                    updatable = true;
                }
            }
            if (!updatable) {
                alertDisplay("time");
                return false;

            }
        }

        // The counts and the user record are written only after every count check has passed.
        // push() creates a new unique child, so repeated submissions add records instead of
        // overwriting one.
        for (Map.Entry<String, Object> update : updates.entrySet()) {
            // Each path gets its own setValue call, which overwrites the stored count with the
            // value computed from the locally held count.
            mConfigDatabase.child(update.getKey()).setValue(update.getValue());
        }
        // The bonus flag recorded here comes from ItemSelection, not from the bonusSelected value
        // passed in.
        UserData newUser = new UserData(pickupName, pickupEmail, pickupSchool, pickupDate, pickupTime,
                selectedItemText, ItemSelection.isBonusItemSelected());
        mConfigDatabase.child("User").push().setValue(newUser);
        return true;
    }

    /**
     * Shows an availability alert when the picked item or time slot is no longer available.
     * For items, OK takes the user back to the giveaway selection.
     */

    public void alertDisplay(String alert) {

        AlertDialog.Builder builder1 = new AlertDialog.Builder(context);

        // Only "item" and "time" produce a dialog; any other string shows nothing.
        if (alert.equals("item")) {
            builder1.setMessage("Sorry, item(s) you picked is no longer available, please pick others.");
            builder1.setCancelable(true);

            builder1.setPositiveButton(
                    "OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            // OK opens GiveawaySelectionActivity without finishing this activity,
                            // so Back returns here.
                            Intent intent = new Intent(context, GiveawaySelectionActivity.class);
                            startActivity(intent);
                        }
                    });
            builder1.setNegativeButton(

                    "Cancel",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Cancel only closes the dialog and leaves the user on this screen.
                            dialog.cancel();
                        }
                    });

            AlertDialog alert11 = builder1.create();
            alert11.show();
        } else if (alert.equals("time")) {
            builder1.setMessage("Sorry, the time slot you picked is no longer available.");
            builder1.setCancelable(true);

            builder1.setPositiveButton(
                    "OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });


            AlertDialog alert11 = builder1.create();
            alert11.show();
        }

    }

    /**
     * To Validate Name, email and school of pickup person and the selected date and time
     * and shows a message at the first incorrect input
     *
     * @return boolean whether input is valid entered
     */
    public boolean validateInputs() {
        // The fields are read again on each call, so later steps use whatever was on screen at the
        // most recent validation.
        TextView mPickupName = (TextView) findViewById(R.id.pickupName);
        TextView mPickupEmail = (TextView) findViewById(R.id.pickupEmail);
        TextView mPickupSchool = (TextView) findViewById(R.id.pickupSchool);
        pickupName = mPickupName.getText().toString();
        pickupEmail = mPickupEmail.getText().toString();
        pickupSchool = mPickupSchool.getText().toString();

        // A null selection counts as not yet chosen in the checks below.
        pickupDate = DateSelection.getSelectedDate();
        pickupTime = TimeSelection.getSelectedTime();
        String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+";

        // Only the first failing check shows a toast, in the order name, email, school, date,
        // time; comparing with "" only tests for emptiness, so a name made of spaces passes.
        if (pickupName.equalsIgnoreCase(""))
        {
            // runOnUiThread runs the action at once when already on the main thread, as on the
            // listener paths that call this method.
            runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(getBaseContext(), "Please enter name", Toast.LENGTH_LONG).show();

                }
            });
        } else if (pickupEmail.equalsIgnoreCase("") || !pickupEmail.matches(emailPattern))
        {
            runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(getBaseContext(), "Please enter valid email", Toast.LENGTH_LONG).show();
                }
            });
        } else if (pickupSchool.equalsIgnoreCase("")) {
            runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(getBaseContext(), "Please enter School or Company", Toast.LENGTH_LONG).show();
                }
            });
        } else if (pickupDate == null) {
            runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(getBaseContext(), "select a date", Toast.LENGTH_LONG).show();
                }
            });
        } else if (pickupTime == null) {
            runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(getBaseContext(), "select time", Toast.LENGTH_LONG).show();
                }
            });
        }
        // The return value repeats every check, so it is false exactly when one of the toasts
        // above was posted.
        return !pickupName.equalsIgnoreCase("")
                && !pickupEmail.equalsIgnoreCase("") && !pickupSchool.equalsIgnoreCase("")
                && pickupEmail.matches(emailPattern)
                && pickupDate != null && pickupTime != null;

    }

    /**
     * Based on availability and timeslots the pickup details are validated
     *
     * @return boolean whether input is valid entered
     */
    public boolean validateDataBase(ArrayList pickList) {
        boolean validItem = false;
        boolean validTime = false;
        for (int i = 0; i < PickupConstants.ITEM_NAMES_LIST.length; i++) {
            if (((Long)pickList.get(i)) > 0 && PickupConstants.ITEM_NAMES_LIST[i] == selectedItemText) {
                validTime = true;
            }
        }

        for (int j = 0; j < PickupConstants.timeSlotList.size(); j++) {
            if (((Long)PickupConstants.timeSlotList.get(j)) <=0)
                validTime = false;
        }
        return validItem && validTime;
    }

    public void goToSummaryPage() {
        // Opens the confirmation screen; this activity stays on the back stack.
        Intent intent = new Intent(this, PickupConfirmationActivity.class);
        startActivity(intent);
    }

    /**
     * Runs on the main thread from the checkout path, right after the progress dialog is shown.
     */
    private void successInSubmittingResponse() {
        progress.dismiss();
        // Each value uses its own editor and apply(), which updates the in-memory preferences at
        // once and writes to disk in the background.
        sharedPref.edit().putBoolean("isSubmitted", true).apply();
        // ItemSelection.selectedItem must be set by now, or getItemName throws
        // NullPointerException.
        sharedPref.edit().putString("selectedItem", ItemSelection.selectedItem.getItemName()).apply();
        sharedPref.edit().putInt("selectedItemId", ItemSelection.selectedItem.getResourceId()).apply();
        sharedPref.edit().putString("pickupPersonName", pickupName).apply();
        sharedPref.edit().putString("pickupPersonEmail", pickupEmail).apply();
        sharedPref.edit().putString("pickupPersonSchool", pickupSchool).apply();
        sharedPref.edit().putBoolean("optionalItemSelected", ItemSelection.isBonusItemSelected()).apply();
        // The optional item keys are written only when a bonus is selected, so values saved
        // earlier under those keys are not removed.
        if (ItemSelection.isBonusItemSelected()) {
            sharedPref.edit().putString("optionalItem", ItemSelection.optionalItem.getItemName()).apply();
            sharedPref.edit().putInt("optionalItemId", ItemSelection.optionalItem.getResourceId()).apply();
        }
        sharedPref.edit().putString("pickupDate", pickupDate).apply();
        sharedPref.edit().putString("pickupTime", pickupTime).apply();

        try {
            // If the date string does not parse, no alarm is scheduled but the submission still
            // completes.
            handleNotification();
        } catch (ParseException e) {
            e.printStackTrace();
        }


        runOnUiThread(new Runnable() {
            public void run() {
                goToSummaryPage();
                Toast.makeText(getBaseContext(), "Selected Submitted", Toast.LENGTH_LONG).show();
            }
        });
    }

    private Integer handleTimeFormat(String pickupTime) {
        // Expects the hour, whitespace, then AM or PM, with no minutes. "3 PM" gives 15, "12 PM"
        // gives 12 and "11 AM" gives 11. Any suffix other than exactly "PM" is treated as AM, and
        // "3:30 PM" throws NumberFormatException.
        if (pickupTime.split("\\s+")[1].trim().equals("PM")) {
         // The % 12 turns 12 into 0 before 12 is added, so "12 PM" stays 12; "12 AM" takes the
         // other branch and also gives 12.
         return Integer.parseInt(pickupTime.split("\\s+")[0].trim()) % 12 + 12;
        } else {
           return Integer.parseInt(pickupTime.split("\\s+")[0].trim());
        }
    }



    //Method to schedule the Broadcast Receiver for Notifying On time
    private void handleNotification() throws ParseException {
        // Targets PickupTimeReceiver; with request code 1 the PendingIntent matches the one from
        // an earlier submission, so AlarmManager replaces that alarm instead of adding a second
        // one.
        Intent alarmIntent = new Intent(this, PickupTimeReceiver.class);
        Calendar c1 = GregorianCalendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE MMM. d");
        // This pattern has no year, so only the day of month from the parsed Date is used. Year
        // and month come from the selected entry of dateList, and the day and month names are read
        // in the default locale.
        Date dateSelected = dateFormat.parse(DateSelection.getSelectedDate());
        // Year and month come from the listed date at the selected index; the day of month is then
        // overwritten with the parsed one.
        c1.setTime(dateList.get(DateSelection.getSelectedIndex()));
        // For example, a pickup at "3 PM" with a NotificationTimer of 1 gives hour 14; the default
        // Calendar is lenient, so an hour below 0 rolls back into the previous day.
        Integer notifyTime = handleTimeFormat(pickupTime) - PickupConstants.NotificationTimer;
        // getDate returns the day of month of the parsed Date in the default time zone.
        c1.set(Calendar.DAY_OF_MONTH, dateSelected.getDate());
        c1.set(Calendar.HOUR_OF_DAY, notifyTime);
        // The alarm fires one minute past the computed hour; milliseconds are not cleared and keep
        // the value from when the Calendar was created.
        c1.set(Calendar.MINUTE, 1);
        c1.set(Calendar.SECOND, 0);
        Long time = c1.getTimeInMillis();
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // RTC_WAKEUP fires at wall-clock time and wakes the device; a time already in the past
        // fires immediately.
        alarmManager.set(AlarmManager.RTC_WAKEUP, time, PendingIntent.getBroadcast(this, 1, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT));
    }

    /**
     * Posts the pickup over HTTP off the main thread and calls its own success or error handler
     * from the worker thread; the arguments to execute are ignored.
     */
    class RequestTask extends AsyncTask<String, String, Void> {

        @Override
        protected Void doInBackground(String... data) {
            Response response = null; //response of URL
            final String reqURL = "https://docs.google.com/forms/d/e/FORM_ID/formResponse";
            OkHttpClient client = new OkHttpClient(); //create new instance of OKHttpClient
            // The form carries the item, a Yes or No bonus flag, the selected date string and the
            // name; email and school are not sent.
            RequestBody body = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("entry.1639960902", selectedItemText)
                    .addFormDataPart("entry.375840691", ItemSelection.isBonusItemSelected() ? "Yes" : "No")
                    .addFormDataPart("entry.366473889", DateSelection.getSelectedDate())
                    .addFormDataPart("entry.635089279", pickupName)
                    .build();
            Request request = new Request.Builder()
                    .url(reqURL)
                    .post(body)
                    .build();
            try {
                try {
                    // execute() blocks until the response arrives, which doInBackground can do
                    // because it runs on a worker thread.
                    response = client.newCall(request).execute();
                    System.out.println("Response code: " + Integer.toString(response.code()));
                    // Only status 200 counts as success; any other code, including other 2xx
                    // codes, takes the error path.
                    if (response.code() == 200) {
                        successInSubmittingResponse();
                    } else {
                        errorInSubmittingResponse();
                    }
                } catch (UnknownHostException e) {
                    // UnknownHostException is a subclass of IOException and is caught first, so a
                    // host lookup failure is reported without a stack trace.
                    errorInSubmittingResponse();
                } catch (IOException e) {

                    e.printStackTrace();
                    errorInSubmittingResponse();
                }

            } catch (Throwable t) {

            }

            // The task returns no result, and onPostExecute adds nothing to the base behaviour.
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

        }

        /**
         * On error nothing is saved and no alarm is scheduled; the toast is posted to the main
         * thread because this runs from doInBackground.
         */
        private void errorInSubmittingResponse() {
            progress.dismiss();
            runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(getBaseContext(), "Problem saving selection. Please try again", Toast.LENGTH_LONG).show();
                }
            });
        }

        /**
         * Performs the same steps as the activity's successInSubmittingResponse but is called from
         * the worker thread, so only the navigation and toast are posted to the main thread.
         */
        private void successInSubmittingResponse() {
            progress.dismiss();
            sharedPref.edit().putBoolean("isSubmitted", true).apply();
            sharedPref.edit().putString("selectedItem", ItemSelection.selectedItem.getItemName()).apply();
            sharedPref.edit().putInt("selectedItemId", ItemSelection.selectedItem.getResourceId()).apply();
           sharedPref.edit().putString("pickupPersonName", pickupName).apply();
             sharedPref.edit().putString("pickupPersonEmail", pickupEmail).apply();
            sharedPref.edit().putString("pickupPersonSchool", pickupSchool).apply();
             sharedPref.edit().putBoolean("optionalItemSelected", ItemSelection.isBonusItemSelected()).apply();
            if (ItemSelection.isBonusItemSelected()) {
                sharedPref.edit().putString("optionalItem", ItemSelection.optionalItem.getItemName()).apply();
                sharedPref.edit().putInt("optionalItemId", ItemSelection.optionalItem.getResourceId()).apply();
            }
            sharedPref.edit().putString("pickupDate", pickupDate).apply();
            sharedPref.edit().putString("pickupTime", pickupTime).apply();

            try {
                handleNotification();
            } catch (ParseException e) {
                e.printStackTrace();
            }


            // Starting the next activity and showing the toast have to happen on the main thread,
            // so they are posted there.
            runOnUiThread(new Runnable() {
                public void run() {
                    goToSummaryPage();
                    Toast.makeText(getBaseContext(), "Selected Submitted", Toast.LENGTH_LONG).show();
                }
            });
        }
    }




}
