/*
 * Shows a splash layout while the event configuration loads from the Firebase database root. An
 * AsyncTask registers a single-value listener and returns at once. When the snapshot arrives, the
 * listener copies ALLOWED_REGISTRATION_DATE, STARTING_DATE and NotificationTimer into static
 * fields and then into PickupConstants, starts GiveawaySelectionActivity and finishes this screen.
 * Navigation is driven by that callback, not by the task's completion, so the next screen opens
 * only after the configuration has been read.
 */
package com.miroro.recruiting.perkpickup2017.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.miroro.recruiting.perkpickup2017.R;
import com.miroro.recruiting.perkpickup2017.constants.PickupConstants;

import java.util.ArrayList;

public class LoadingScreen extends Activity {
    private static int SPLASH_TIME_OUT = 1000;
    public static String STARTING_DATE = "";
    public static String ALLOWED_REGISTRATION_DATE = "";
    public static int notificationTimer = 0;
    public static ArrayList configValue1;
    public static ArrayList configValue2;
    DatabaseReference mConfigDatabase = FirebaseDatabase.getInstance().getReference();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        new PrefetchData().execute();

    }

    private class PrefetchData extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            ValueEventListener configListener = new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // All three keys must exist and NotificationTimer must hold an integer;
                    // otherwise getValue() or parseInt throws inside this callback and no
                    // navigation happens.
                    ALLOWED_REGISTRATION_DATE = dataSnapshot.child("ALLOWED_REGISTRATION_DATE").getValue().toString();
                    STARTING_DATE = dataSnapshot.child("STARTING_DATE").getValue().toString();
                    notificationTimer = Integer.parseInt(dataSnapshot.child("NotificationTimer").getValue().toString());
                    postExecute();
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                }
            };
            // A single-value event is delivered once, so the configuration is read a single time
            // per launch.
            mConfigDatabase.addListenerForSingleValueEvent(configListener);

            return null;
        }

        /**
         * A plain method, not the AsyncTask postExecute hook, called from the Firebase data
         * callback.
         */
        public void postExecute() {
            /**
             * After the configuration is loaded
             * will close this Activity and takes user to next activity
             * */
            Intent i = new Intent(LoadingScreen.this, GiveawaySelectionActivity.class);
            // These are copied before startActivity because GiveawaySelectionActivity parses the
            // dates in its onCreate.
            PickupConstants.ALLOWED_REGISTRATION_DATE=ALLOWED_REGISTRATION_DATE;
            PickupConstants.STARTING_DATE=STARTING_DATE;
            PickupConstants.NotificationTimer=notificationTimer;
            startActivity(i);

            // close this activity
            finish();
        }

    }
}
