package org.telmevik.reflect;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/** A bean property: a getter and a setter of the same value. */
public class Property {

    private String name;

    private Class valueClass;

    Method getter;

    Method setter;

    public Property(String name, Class valueClass, Method getter, Method setter) {
        this.name = name;
        this.valueClass = valueClass;
        this.getter = getter;
        this.setter = setter;
    }

    public String getName() {
        return name;
    }

    public Class getValueClass() {
        return valueClass;
    }

    public boolean isGettable() {
        return getter != null;
    }

    public boolean isSettable() {
        return setter != null;
    }

    /** Returns the value of the property of the object. */
    public Object getValue(Object object) throws ReflectionException {
        if (getter == null) throw new ReflectionException("property " + name + " cannot be read");
        return invoke(getter, object, new Object[0]);
    }

    /** Sets the value of the property of the object. */
    public void setValue(Object object, Object value) throws ReflectionException {
        if (setter == null) throw new ReflectionException("property " + name + " cannot be set");
        invoke(setter, object, new Object[] { value });
    }

    /** Invokes the method, turning its failures into reflection exceptions. */
    static Object invoke(Method method, Object object, Object[] args) throws ReflectionException {
        try {
            return method.invoke(object, args);
        } catch (InvocationTargetException ex) {
            throw new ReflectionException(method.getName() + ": " + ex.getTargetException());
        } catch (IllegalAccessException ex) {
            throw new ReflectionException(method.getName() + ": " + ex.getMessage());
        } catch (IllegalArgumentException ex) {
            throw new ReflectionException(method.getName() + ": " + ex.getMessage());
        }
    }
}
