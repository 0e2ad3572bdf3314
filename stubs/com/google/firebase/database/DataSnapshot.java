/*
 * Stand-in for the Firebase Realtime Database client's snapshot: the value of one path of the
 * in-memory tree of FirebaseDatabase at the moment of an event.
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public DataSnapshot child(String path) {
        return new DataSnapshot(FirebaseDatabase.find(value, DatabaseReference.split(path)));
    }

    /** The children in the database's key order. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Object child : ((Map<?, ?>) value).values()) {
                children.add(new DataSnapshot(child));
            }
        }
        return children;
    }

    public Object getValue() {
        return value;
    }

    public <T> T getValue(Class<T> type) {
        if (type == Long.class && value instanceof Number) {
            return type.cast(((Number) value).longValue());
        }
        return type.cast(value);
    }
}
