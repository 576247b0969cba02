package org.telmevik.text;

import java.beans.Introspector;

/** Text helpers for names of properties and classes. */
public class TextUtilities {

    /** Returns the name as a bean property name: its first letter in lower
        case, unless its two first letters are capitals (like "URL"). */
    public static String normalizePropertyName(String name) {
        return Introspector.decapitalize(name);
    }

    /** Returns the name of the class as it is written in Java sources:
        the full class name, followed by "[]" for each array dimension. */
    public static String getNiceClassName(Class clazz) {
        if (clazz.isArray()) {
            return getNiceClassName(clazz.getComponentType()) + "[]";
        }
        return clazz.getName();
    }
}
