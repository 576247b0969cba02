package org.telmevik.reflect;

import java.util.HashMap;
import java.util.Map;

/** Gives each class its adapter. */
public class AdapterTable {

    private Map adapters = new HashMap();

    /** Returns the adapter of the class: a {@link StringableObjectAdapter}
        for strings, characters and classes built from one string with no
        constructor without parameters (numbers, booleans, files...), else
        a {@link ClassAdapter}. */
    public ClassAdapter getAdapter(Class clazz) {
        ClassAdapter adapter = (ClassAdapter) adapters.get(clazz);
        if (adapter == null) {
            adapter = isStringable(clazz) ? new StringableObjectAdapter(clazz) : new ClassAdapter(clazz);
            adapters.put(clazz, adapter);
        }
        return adapter;
    }

    private static boolean isStringable(Class clazz) {
        if (clazz == String.class || clazz == Character.class) return true;
        try {
            clazz.getConstructor(new Class[] { String.class });
        } catch (NoSuchMethodException ex) {
            return false;
        }
        try {
            clazz.getConstructor(new Class[0]);
            return false;
        } catch (NoSuchMethodException ex) {
            return true;
        }
    }
}
