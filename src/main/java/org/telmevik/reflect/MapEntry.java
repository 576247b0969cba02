package org.telmevik.reflect;

/** A key and its value: the child a map is described with. */
public class MapEntry {

    private Object key;

    private Object value;

    public MapEntry() {
    }

    public MapEntry(Object key, Object value) {
        this.key = key;
        this.value = value;
    }

    public Object getKey() {
        return key;
    }

    public void setKey(Object key) {
        this.key = key;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
