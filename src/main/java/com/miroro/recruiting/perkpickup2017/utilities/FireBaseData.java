package com.miroro.recruiting.perkpickup2017.utilities;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

public class FireBaseData {

    private DatabaseReference mConfigDatabase = FirebaseDatabase.getInstance().getReference();
    public static ArrayList configValue;

    public FireBaseData() {

        mConfigDatabase = FirebaseDatabase.getInstance().getReference();
    }

    public void setUser(final String name, final String email, final String school, final String pickDate, final String pickTime, final String pickItem) {

        UserData userData = new UserData(name, email, school, pickDate, pickTime, pickItem, false);
        mConfigDatabase.child("User").push().setValue(userData);
    }

    public void updateConfig(final String item, final int newInventory) {
        // Overwrites the count stored under Config/inventory/<item>.
        mConfigDatabase.child("Config").child("inventory").child(item).setValue(newInventory);
    }

    /**
     * Listens to Config/inventory and fills configValue with each child's count as a Long, in
     * snapshot child order. Data arrives asynchronously, so the list is empty right after this
     * returns. The listener stays attached, and each later change refills the list.
     */
    public void readConfig(){
        configValue = new ArrayList();

        ValueEventListener configListener = new ValueEventListener() {

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Collect the inventory count of each item
                configValue.clear();

                for(DataSnapshot postSnapshot: dataSnapshot.getChildren()) {

                    Long post = postSnapshot.getValue(Long.class);
                    configValue.add(post);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        };

        mConfigDatabase.child("Config").child("inventory").addValueEventListener(configListener);
    }

    public ArrayList getConfigValue() {
        return configValue;
    }
}
