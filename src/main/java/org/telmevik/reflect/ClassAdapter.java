package org.telmevik.reflect;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Handles the objects of a class in an abstract way: makes them, reads and
 * sets their bean properties, adds their children and listeners, invokes
 * their methods. Children are the elements of lists, sets and arrays and the
 * entries of maps (as {@link MapEntry map entries}).
 */
public class ClassAdapter {

    protected Class adaptedClass;

    private List properties;

    public ClassAdapter(Class adaptedClass) {
        this.adaptedClass = adaptedClass;
    }

    /** Returns the bean properties of the class, sorted by name. */
    public Collection getProperties() {
        if (properties == null) {
            properties = new Vector();
            try {
                PropertyDescriptor[] descriptors = Introspector.getBeanInfo(adaptedClass).getPropertyDescriptors();
                for (int i = 0; i < descriptors.length; i++) {
                    PropertyDescriptor d = descriptors[i];
                    if (d.getPropertyType() != null) {
                        properties.add(new Property(d.getName(), d.getPropertyType(), d.getReadMethod(), d.getWriteMethod()));
                    }
                }
            } catch (IntrospectionException ex) {
                throw new IllegalArgumentException(adaptedClass.getName() + ": " + ex.getMessage());
            }
        }
        return properties;
    }

    /** Returns the property of this name, or <code>null</code> if the class
        has none. If setters of the property take several parameters, the
        property is a {@link MethodProperty}. */
    public Property getProperty(String name) {
        Property property = null;
        for (Iterator i = getProperties().iterator(); i.hasNext(); ) {
            Property p = (Property) i.next();
            if (p.getName().equals(name)) property = p;
        }
        String setterName = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
        Vector setters = new Vector();
        Method[] methods = adaptedClass.getMethods();
        for (int i = 0; i < methods.length; i++) {
            if (methods[i].getName().equals(setterName) && methods[i].getParameterTypes().length > 1) {
                setters.add(methods[i]);
            }
        }
        if (setters.isEmpty()) return property;
        Method[] array = (Method[]) setters.toArray(new Method[0]);
        if (property == null) {
            return new MethodProperty(name, array[0].getParameterTypes()[0], null, null, array);
        }
        return new MethodProperty(name, property.getValueClass(), property.getter, property.setter, array);
    }

    /** Returns the children of the object. */
    public Collection getChildren(Object object) {
        Vector children = new Vector();
        if (object instanceof Collection) {
            children.addAll((Collection) object);
        } else if (object instanceof Map) {
            for (Iterator i = ((Map) object).entrySet().iterator(); i.hasNext(); ) {
                Map.Entry entry = (Map.Entry) i.next();
                children.add(new MapEntry(entry.getKey(), entry.getValue()));
            }
        } else if (object.getClass().isArray()) {
            for (int i = 0; i < Array.getLength(object); i++) {
                children.add(Array.get(object, i));
            }
        }
        return children;
    }

    /** Adds the child to the object: at the index of an array, as an entry
        of a map, else through the object's <code>add</code> method.
        @return the object */
    public Object addChild(Object object, int index, Object child) throws ReflectionException {
        if (object.getClass().isArray()) {
            try {
                Array.set(object, index, child);
            } catch (IllegalArgumentException ex) {
                throw new ReflectionException("cannot set element " + index + " of " + adaptedClass.getName() + ": " + ex.getMessage());
            }
        } else if ((object instanceof Map) && (child instanceof MapEntry)) {
            MapEntry entry = (MapEntry) child;
            ((Map) object).put(entry.getKey(), entry.getValue());
        } else {
            invokeMethod(object, "add", new Object[] { child });
        }
        return object;
    }

    /** Adds the listener of events of the type ("action" calls
        <code>addActionListener</code>). */
    public void addListener(Object object, String eventType, Object listener) throws ReflectionException {
        String name = "add" + Character.toUpperCase(eventType.charAt(0)) + eventType.substring(1) + "Listener";
        invokeMethod(object, name, new Object[] { listener });
    }

    /** Invokes the public method of this name whose parameters fit the arguments. */
    public Object invokeMethod(Object object, String name, Object[] args) throws ReflectionException {
        Method[] methods = adaptedClass.getMethods();
        for (int i = 0; i < methods.length; i++) {
            if (methods[i].getName().equals(name) && fits(methods[i].getParameterTypes(), args)) {
                return Property.invoke(methods[i], object, args);
            }
        }
        throw new ReflectionException("no method " + name + " of " + adaptedClass.getName() + " takes " + args.length + " such arguments");
    }

    /** Makes an instance with the public constructor whose parameters fit
        the arguments (none if <code>args</code> is <code>null</code>). */
    public Object makeInstance(Object[] args) throws ReflectionException {
        if (args == null) args = new Object[0];
        Constructor[] constructors = adaptedClass.getConstructors();
        for (int i = 0; i < constructors.length; i++) {
            if (fits(constructors[i].getParameterTypes(), args)) {
                try {
                    return constructors[i].newInstance(args);
                } catch (InvocationTargetException ex) {
                    throw new ReflectionException("cannot make a " + adaptedClass.getName() + ": " + ex.getTargetException());
                } catch (InstantiationException ex) {
                    throw new ReflectionException("cannot make a " + adaptedClass.getName() + ": it is abstract");
                } catch (IllegalAccessException ex) {
                    throw new ReflectionException("cannot make a " + adaptedClass.getName() + ": " + ex.getMessage());
                }
            }
        }
        throw new ReflectionException("no public constructor of " + adaptedClass.getName() + " takes " + args.length + " such arguments");
    }

    /** Returns the first method whose parameters fit the arguments. */
    static Method findMethod(Method[] methods, Object[] args) {
        for (int i = 0; i < methods.length; i++) {
            if (fits(methods[i].getParameterTypes(), args)) return methods[i];
        }
        return null;
    }

    /** Tells whether the arguments may be passed as parameters of these types. */
    static boolean fits(Class[] types, Object[] args) {
        if (types.length != args.length) return false;
        for (int i = 0; i < types.length; i++) {
            if (args[i] == null) {
                if (types[i].isPrimitive()) return false;
            } else if (!Utilities.getEnveloppeClass(types[i]).isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }
}
