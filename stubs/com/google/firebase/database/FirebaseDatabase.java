/*
 * Stand-in for the Firebase Realtime Database client, which no registry reached here serves and
 * whose server can't be had. It keeps the whole database as one in-memory tree, first read from
 * firebase-database.json (stubs/), and calls its listeners back on the main looper.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.TreeMap;

public class FirebaseDatabase {

    /** The database's key order: integer keys first, numerically, then the rest as strings. */
    static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            Integer x = asInteger(a);
            Integer y = asInteger(b);
            if (x != null && y != null) {
                return x.compareTo(y);
            }
            if (x != null || y != null) {
                return x != null ? -1 : 1;
            }
            return a.compareTo(b);
        }
    };

    private static FirebaseDatabase instance;

    /** A node is a leaf value or a map of child nodes; a write copies the maps on its path. */
    private Object root;
    private final List<Listener> listeners = new ArrayList<>();
    private long lastPushTime;

    private FirebaseDatabase() {
        try (InputStream in = FirebaseDatabase.class.getResourceAsStream("/firebase-database.json")) {
            root = toNode(new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("firebase-database.json can't be read", e);
        }
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<String>());
    }

    synchronized Object read(List<String> path) {
        return find(root, path);
    }

    synchronized void write(List<String> path, Object value) {
        root = put(root, path, toNode(value));
        // Every listener on an ancestor or descendant path is called back, even when its value did
        // not change, whereas the client raises events only when the data under the listener
        // changes.
        for (Listener listener : listeners) {
            int common = Math.min(path.size(), listener.path.size());
            if (path.subList(0, common).equals(listener.path.subList(0, common))) {
                deliver(listener.callback, listener.path);
            }
        }
    }

    synchronized void listen(List<String> path, ValueEventListener callback, boolean keep) {
        if (keep) {
            listeners.add(new Listener(path, callback));
        }
        deliver(callback, path);
    }

    synchronized void unlisten(List<String> path, ValueEventListener callback) {
        for (Iterator<Listener> i = listeners.iterator(); i.hasNext(); ) {
            Listener listener = i.next();
            if (listener.path.equals(path) && listener.callback == callback) {
                i.remove();
            }
        }
    }

    /** A new key that sorts after every earlier one. */
    synchronized String pushKey() {
        lastPushTime = Math.max(System.currentTimeMillis(), lastPushTime + 1);
        // Keys are a dash and a 13-digit millisecond count, unlike the client's 20-character push
        // IDs, which add random characters.
        return String.format("-%013d", lastPushTime);
    }

    private void deliver(final ValueEventListener callback, List<String> path) {
        final DataSnapshot snapshot = new DataSnapshot(read(path));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onDataChange(snapshot);
            }
        });
    }

    static Object find(Object node, List<String> path) {
        for (String key : path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }

    /** Returns node with value at path; null removes, and a map left empty goes too. */
    private static Object put(Object node, List<String> path, Object value) {
        if (path.isEmpty()) {
            return value;
        }
        Map<String, Object> map = newMap();
        if (node instanceof Map) {
            map.putAll((Map<String, Object>) node);
        }
        String key = path.get(0);
        Object child = put(map.get(key), path.subList(1, path.size()), value);
        if (child == null) {
            map.remove(key);
        } else {
            map.put(key, child);
        }
        return map.isEmpty() ? null : map;
    }

    /** Stores whole numbers as Long, JSON as it reads, and any other object by its public fields. */
    private static Object toNode(Object value) {
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        if (value instanceof Number) {
            double number = ((Number) value).doubleValue();
            return number == Math.rint(number) ? (Object) ((Number) value).longValue() : (Object) number;
        }
        if (value instanceof String || value instanceof Boolean) {
            return value;
        }
        Map<String, Object> map = newMap();
        try {
            if (value instanceof JSONObject) {
                JSONObject object = (JSONObject) value;
                for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    putChild(map, key, object.get(key));
                }
            } else if (value instanceof JSONArray) {
                JSONArray array = (JSONArray) value;
                for (int i = 0; i < array.length(); i++) {
                    putChild(map, "" + i, array.get(i));
                }
            } else {
                // Only public instance fields are read, so getters are ignored and a Map or List
                // turns into null and removes the node, whereas the client stores maps, lists and
                // getter properties by their contents.
                for (Field field : value.getClass().getFields()) {
                    if (!Modifier.isStatic(field.getModifiers())) {
                        putChild(map, field.getName(), field.get(value));
                    }
                }
            }
        } catch (JSONException | IllegalAccessException e) {
            throw new IllegalArgumentException(e);
        }
        return map.isEmpty() ? null : map;
    }

    private static void putChild(Map<String, Object> map, String key, Object value) {
        Object child = toNode(value);
        if (child != null) {
            map.put(key, child);
        }
    }

    private static Map<String, Object> newMap() {
        return new TreeMap<>(KEY_ORDER);
    }

    private static Integer asInteger(String key) {
        try {
            return Integer.valueOf(key);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static class Listener {
        final List<String> path;
        final ValueEventListener callback;

        Listener(List<String> path, ValueEventListener callback) {
            this.path = path;
            this.callback = callback;
        }
    }
}
