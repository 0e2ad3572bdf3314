/*
 * Stand-in for the Firebase Realtime Database client's error. The in-memory tree of
 * FirebaseDatabase refuses no read, so nothing raises one.
 */
package com.google.firebase.database;

public class DatabaseError {
}
