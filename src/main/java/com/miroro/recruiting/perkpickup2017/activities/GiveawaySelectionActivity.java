/*
 * Chooses what the launch screen shows from the dates in PickupConstants and a few
 * shared-preference flags. Before registration opens, it schedules a one-time alarm and shows a
 * not-started layout. If a submission is already stored, it opens the confirmation screen.
 * Otherwise it listens on the Firebase database root, reads the pickItem and bonusItem number
 * lists, stores them through PickupConstants.setItemList and fills two list views. The
 * add-for-pickup button reads the choice held by ItemSelection and passes the item name, the bonus
 * flag and both lists to TimeSelectionActivity as extras.
 */
package com.miroro.recruiting.perkpickup2017.activities;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.miroro.recruiting.perkpickup2017.R;
import com.miroro.recruiting.perkpickup2017.adapters.BonusItemSelectionAdapter;
import com.miroro.recruiting.perkpickup2017.adapters.ItemSelectionAdapter;
import com.miroro.recruiting.perkpickup2017.constants.PickupConstants;
import com.miroro.recruiting.perkpickup2017.receivers.TimeToOrderReceiver;
import com.miroro.recruiting.perkpickup2017.utilities.ItemSelection;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class GiveawaySelectionActivity extends AppCompatActivity  {

  ListView mItemListView;
  ListView mBonusItemListView;
  Context context;
  SharedPreferences sharedPref;
  public static final String ITEM_SELECTION = "itemSelectionData";
  public static final String IS_BONUS_ITEM_SELECTED = "isBonusItemSelected";
  public static final String PICK_ITEM = "pickitem";
  public static final String BONUS_ITEM = "bonusitem";
  /**
   * Day/month/year pattern: "10/08/2017" parses to midnight local time on 10 August 2017.
   */
  SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
  private Date registrationDate;
  ArrayList itemNamel;
  public static String emailAddress;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

    try{
      // If either date string fails to parse, the catch block still loads the item lists, so the
      // event-not-started check is skipped.
      registrationDate= sdf.parse(PickupConstants.ALLOWED_REGISTRATION_DATE);
      // getDate() is the day of the month, so a STARTING_DATE of "14/08/2017" stores 10 in
      // dateDiff.
      PickupConstants.dateDiff = sdf.parse(PickupConstants.STARTING_DATE).getDate()-4;
      // registrationDate is midnight of that day, so on the registration day itself this is false
      // and the flow goes on to the submission check.
      if (new Date().before(registrationDate)) {
        setDayToOrderNotification(registrationDate);
        setContentView(R.layout.event_not_started);
      } else if (sharedPref.getBoolean("isSubmitted", false)) {
        Intent intent1 = new Intent(this, PickupConfirmationActivity.class);
        startActivity(intent1);
      }else {
        dataBaseCheck();
      }
    }
    catch (ParseException e){
      dataBaseCheck();
      e.printStackTrace();
    }
  }


  //Method to use Firebase DB configuration for itemlist in pick up page.
  public void dataBaseCheck() {
    // Root reference: the pickItem and bonusItem children are read directly beneath it.
    DatabaseReference mConfigDatabase = FirebaseDatabase.getInstance().getReference();
    ValueEventListener configListener = new ValueEventListener() {

      @Override
      public void onDataChange(DataSnapshot dataSnapshot) {
        // Each list holds the child values as Long in the order Firebase returns the children; a
        // missing child gives an empty list.
        ArrayList configValue1 = new ArrayList<Long>();
        ArrayList configValue2 = new ArrayList<Long>();
        for (DataSnapshot postSnapshot : dataSnapshot.child("pickItem").getChildren()) {
          Long post = postSnapshot.getValue(Long.class);
          configValue1.add(post);
        }
        for (DataSnapshot postSnapshot : dataSnapshot.child("bonusItem").getChildren()) {
          Long post = postSnapshot.getValue(Long.class);
          configValue2.add(post);
        }
        showGiveawayPage(configValue1,configValue2);
      }

      @Override
      public void onCancelled(DatabaseError databaseError) {
      }
    };
    // A value listener stays registered, so every later change under the root runs onDataChange
    // again and rebuilds the whole page through showGiveawayPage.
    mConfigDatabase.addValueEventListener(configListener);
  }


  public void  showGiveawayPage(final ArrayList configValue1, final ArrayList configValue2) {
    // The lists are stored in PickupConstants before the layout and adapters are created.
    PickupConstants.setItemList(configValue1,configValue2);
    setContentView(R.layout.activity_giveaway_selection);
    // goToTimeSelection builds its Intent from context, which is set only here, so navigation
    // needs the page to have been shown first.
    context = this;

    mItemListView = (ListView) findViewById(R.id.itemListView);
    mItemListView.setAdapter(new ItemSelectionAdapter(this, this));
    mBonusItemListView = (ListView) findViewById(R.id.bonusItemListView);
    mBonusItemListView.setAdapter(new BonusItemSelectionAdapter(this, this));

    Button mAddForPickupButton = (Button) findViewById(R.id.addForPickupButton);
    // Labels the button's click action for accessibility services with the add_for_pickup
    // text.
    mAddForPickupButton.setAccessibilityDelegate(new View.AccessibilityDelegate(){
      @Override
      public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        // add the custom action
        CharSequence description=getResources().getText(R.string.add_for_pickup);
        final AccessibilityNodeInfo.AccessibilityAction customClick =
                new AccessibilityNodeInfo.AccessibilityAction(AccessibilityNodeInfo.ACTION_CLICK,
                        description);
        info.addAction(customClick);
      }

    });

    mAddForPickupButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // A null item name means no choice has been recorded in ItemSelection yet, so a toast is
        // shown instead of moving on.
        if (ItemSelection.getSelectedItem().getItemName() !=null) {
            goToTimeSelection(ItemSelection.getSelectedItem().getItemName(),
                    ItemSelection.isBonusItemSelected(),configValue1,configValue2);
        }else{
          runOnUiThread(new Runnable() {

            @Override
            public void run() {
              Toast.makeText(getBaseContext(), "Please select an item before proceeding", Toast.LENGTH_LONG).show();
            }
          });
        }
      }
    });
  }

  private boolean isItemSelected() {
    return false;
  }

  public void onBackPressed(){
    // When a pickup email is saved, Back sends the user to the home screen instead of returning
    // to an earlier screen.
    if (!sharedPref.getString("pickupPersonEmail", "").equalsIgnoreCase("")) {
      Intent intent= new Intent(Intent.ACTION_MAIN);
      intent.addCategory(Intent.CATEGORY_HOME);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      startActivity(intent);
    }else{
      super.onBackPressed();
    }
  }


  private void goToTimeSelection(String selection, boolean isBonusItemSelected,
                                 ArrayList config1, ArrayList config2) {

    // The keys below are the public constants above, so the receiving activity can read the same
    // extras; both lists travel as Serializable ArrayLists.
    Intent intent = new Intent(context, TimeSelectionActivity.class);
    intent.putExtra(ITEM_SELECTION, selection);
    intent.putExtra(IS_BONUS_ITEM_SELECTED, isBonusItemSelected);
    intent.putExtra(PICK_ITEM,config1);
    intent.putExtra(BONUS_ITEM,config2);
    startActivity(intent);
  }

  private void setDayToOrderNotification(Date dateForNotification) throws ParseException {
    // The registerNotificationCreated flag limits scheduling to one time per install, even though
    // every launch before the registration date reaches here.
    if(!sharedPref.getBoolean("registerNotificationCreated", false)) {
      Intent alarmIntent = new Intent(this, TimeToOrderReceiver.class);
      Calendar c1=GregorianCalendar.getInstance();
      Calendar c2=GregorianCalendar.getInstance();
      c2.setTime(dateForNotification);
      Date newDate=c2.getTime();
      // The hour and minute stay at the current time. For example, at 14:30 with the date
      // 10/08/2017, the alarm is set for 10 Aug 2017 at 14:30.
      c1.set(c2.get(Calendar.YEAR),newDate.getMonth(),newDate.getDate());
      Long time=c1.getTimeInMillis();

      AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
      // RTC_WAKEUP fires at wall-clock time even if the device sleeps; request code 1 with
      // FLAG_UPDATE_CURRENT reuses the same PendingIntent for TimeToOrderReceiver.
      alarmManager.set(AlarmManager.RTC_WAKEUP, time,
              PendingIntent.getBroadcast(this, 1, alarmIntent,
                      PendingIntent.FLAG_UPDATE_CURRENT));
      sharedPref.edit().putBoolean("registerNotificationCreated", true).apply();
    }
  }

 }
