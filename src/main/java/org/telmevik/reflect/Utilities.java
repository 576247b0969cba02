package org.telmevik.reflect;

/** Reflection helpers. */
public class Utilities {

    /** Returns the class wrapping values of the primitive class (Integer for
        int...), or the class itself if it is not primitive. */
    public static Class getEnveloppeClass(Class clazz) {
        if (clazz == Integer.TYPE) return Integer.class;
        if (clazz == Boolean.TYPE) return Boolean.class;
        if (clazz == Long.TYPE) return Long.class;
        if (clazz == Double.TYPE) return Double.class;
        if (clazz == Float.TYPE) return Float.class;
        if (clazz == Character.TYPE) return Character.class;
        if (clazz == Short.TYPE) return Short.class;
        if (clazz == Byte.TYPE) return Byte.class;
        if (clazz == Void.TYPE) return Void.class;
        return clazz;
    }
}
