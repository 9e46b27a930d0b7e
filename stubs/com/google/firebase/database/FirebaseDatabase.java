// Plain stand-in for Firebase Realtime Database, which is not served here: a working in-memory tree
// of values by path, shared process-wide.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    /** An inner node of the tree; any other object stored in it is a leaf value, kept as given. */
    private static final class Node extends LinkedHashMap<String, Object> {
    }

    private Object root; // null when the tree is empty

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<String>());
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    /** Splits on "/" and drops empty segments. */
    static List<String> split(String path) {
        List<String> segments = new ArrayList<>();
        for (String s : path.split("/")) if (!s.isEmpty()) segments.add(s);
        return segments;
    }

    /** Stores value at path, replacing what was there; null removes it. Emptied inner nodes go too. */
    synchronized void set(List<String> path, Object value) {
        root = put(root, path, 0, value);
    }

    /** The value at path: a leaf as stored, a copy of an inner node as nested LinkedHashMaps, or null. */
    synchronized Object get(List<String> path) {
        Object node = root;
        for (String key : path) node = node instanceof Node ? ((Node) node).get(key) : null;
        return copy(node);
    }

    private static Object put(Object node, List<String> path, int i, Object value) {
        if (i == path.size()) return value;
        Node map = node instanceof Node ? (Node) node : new Node();
        String key = path.get(i);
        Object child = put(map.get(key), path, i + 1, value);
        if (child == null) map.remove(key); else map.put(key, child);
        return map.isEmpty() ? null : map;
    }

    private static Object copy(Object node) {
        if (!(node instanceof Node)) return node;
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : ((Node) node).entrySet()) out.put(e.getKey(), copy(e.getValue()));
        return out;
    }
}
