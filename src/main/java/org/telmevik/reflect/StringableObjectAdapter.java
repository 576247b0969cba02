package org.telmevik.reflect;

/**
 * Adapter of classes whose objects are written as one string: strings,
 * numbers, booleans, characters, and classes built from one string (like
 * <code>java.io.File</code>).
 */
public class StringableObjectAdapter extends ClassAdapter {

    public StringableObjectAdapter(Class adaptedClass) {
        super(adaptedClass);
    }

    /** Returns the object the string stands for. */
    public Object makeInstance(String value) throws ReflectionException {
        if (adaptedClass == String.class) return value;
        if (adaptedClass == Character.class) {
            if (value.length() != 1) throw new ReflectionException("'" + value + "' is not one character");
            return Character.valueOf(value.charAt(0));
        }
        return makeInstance(new Object[] { value });
    }

    /** Returns the string the object is written as. */
    public String getValue(Object object) {
        return object.toString();
    }
}
