/*
 * Displays the pickup details that were saved to the default shared preferences. The name, email,
 * school, date and time each go into a text view. The item list always holds the selected item and
 * adds the optional item only when optionalItemSelected is true. Back opens the home screen
 * instead of leaving this screen.
 */
package com.miroro.recruiting.perkpickup2017.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.miroro.recruiting.perkpickup2017.R;
import com.miroro.recruiting.perkpickup2017.adapters.OrderedItemListAdapter;

import java.util.ArrayList;

public class PickupConfirmationActivity extends AppCompatActivity {

  /**
   * Parallel lists: index i of the names matches index i of the image ids passed to
   * OrderedItemListAdapter.
   */
  ArrayList <String>orderedItemNames = new ArrayList <String>();
  ArrayList orderedItemImageIds = new ArrayList();
  private ListView mOrderedItemListView;
  Context context;
  SharedPreferences sharedPref;
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
    context = this;
    setTitle("Pickup Confirmation");
    setContentView(R.layout.activity_pickup_confirmation);

    TextView mPickupNameTextView = (TextView) findViewById(R.id.pickupNameTextView);
    mPickupNameTextView.setText(sharedPref.getString("pickupPersonName", ""));
    TextView mPickupEmailTextView = (TextView) findViewById(R.id.pickupEmailTextView);
    mPickupEmailTextView.setText(sharedPref.getString("pickupPersonEmail", ""));
    TextView mPickupSchoolTextView = (TextView) findViewById(R.id.pickupSchoolTextView);
    mPickupSchoolTextView.setText(sharedPref.getString("pickupPersonSchool", ""));
    TextView mPickupDateTextView = (TextView) findViewById(R.id.pickupDateTextView);
    mPickupDateTextView.setText(sharedPref.getString("pickupDate", ""));
    TextView mPickupTimeTextView = (TextView) findViewById(R.id.pickupTimeTextView);
    mPickupTimeTextView.setText(sharedPref.getString("pickupTime",""));
    orderedItemNames.add(sharedPref.getString("selectedItem",""));
    // Stores -1 when no image id was saved, keeping both lists the same length.
    orderedItemImageIds.add(sharedPref.getInt("selectedItemId",-1));
    // With optionalItemSelected true the list holds two entries; otherwise it holds one.
    if(sharedPref.getBoolean("optionalItemSelected",false)){
      orderedItemNames.add(sharedPref.getString("optionalItem",""));
      orderedItemImageIds.add(sharedPref.getInt("optionalItemId",-1));
    }
    mOrderedItemListView = (ListView) findViewById(R.id.orderedItemListView);
    mOrderedItemListView.setAdapter(new OrderedItemListAdapter(this, this, orderedItemNames, orderedItemImageIds));
  }

  public void onBackPressed(){
    // Back launches the home screen without calling finish, so this activity is not closed;
    // NEW_TASK lets the launcher start in its own task.
    Intent intent= new Intent(Intent.ACTION_MAIN);
    intent.addCategory(Intent.CATEGORY_HOME);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    startActivity(intent);

  }

}
