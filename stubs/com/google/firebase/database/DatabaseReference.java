/*
 * Stand-in for the Firebase Realtime Database client's reference to one path of the database;
 * the work is done by the in-memory tree of FirebaseDatabase.
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DatabaseReference {

    private final FirebaseDatabase database;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    /**
     * Path segments with characters such as . # $ [ ] are not checked here, whereas the client's
     * child() throws a DatabaseException.
     */
    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        childPath.addAll(split(pathString));
        return new DatabaseReference(database, childPath);
    }

    public DatabaseReference push() {
        return child(database.pushKey());
    }

    public void setValue(Object value) {
        database.write(path, value);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(path, listener, true);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.listen(path, listener, false);
    }

    public void removeEventListener(ValueEventListener listener) {
        database.unlisten(path, listener);
    }

    static List<String> split(String pathString) {
        List<String> keys = new ArrayList<>(Arrays.asList(pathString.split("/")));
        keys.removeAll(Arrays.asList(""));
        return keys;
    }
}
