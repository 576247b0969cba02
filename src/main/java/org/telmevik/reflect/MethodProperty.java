package org.telmevik.reflect;

import java.lang.reflect.Method;

/** A property that may also be set with several values at once, through
    setters taking several parameters (like <code>setLocation(int, int)</code>). */
public class MethodProperty extends Property {

    private Method[] setters;

    public MethodProperty(String name, Class valueClass, Method getter, Method setter, Method[] setters) {
        super(name, valueClass, getter, setter);
        this.setters = setters;
    }

    /** Sets the values through the setter whose parameters fit them. */
    public void setValues(Object object, Object[] values) throws ReflectionException {
        Method setter = ClassAdapter.findMethod(setters, values);
        if (setter == null) {
            throw new ReflectionException("no setter of " + getName() + " takes " + values.length + " such values");
        }
        invoke(setter, object, values);
    }
}
