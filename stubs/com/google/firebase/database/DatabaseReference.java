// Plain stand-in for Firebase Realtime Database, which is not served here: a path into the
// in-memory tree kept by FirebaseDatabase.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        childPath.addAll(FirebaseDatabase.split(pathString));
        return new DatabaseReference(database, childPath);
    }

    /** Stores value here, replacing what was there; null removes the node. */
    public void setValue(Object value) {
        database.set(path, value);
    }

    /** Deletes this node and everything under it. */
    public void removeValue() {
        database.set(path, null);
    }

    /** Reader for tests: the value stored here (a Map of children for an inner node), or null. */
    public Object getValue() {
        return database.get(path);
    }
}
