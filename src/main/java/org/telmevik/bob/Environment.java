package org.telmevik.bob;

import java.lang.reflect.Array;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.telmevik.math.relation.DefaultRelation;
import org.telmevik.math.relation.Relation;
import org.telmevik.reflect.AdapterTable;
import org.telmevik.reflect.StringableObjectAdapter;

/**
 * What descriptions are read and written in: the objects known by an
 * identifier, the classes known by a short name (imported packages, aliases),
 * the class adapters, and how descriptions are written (beautified or not,
 * with null properties or not). It also holds the objects "bob.version" and
 * "bob.homepage".
 */
public class Environment {

    /**
     * Primitive types are kept by name ("int", "boolean"...) because Class.forName cannot load
     * them. void is not among them.
     */
    private static Map primitiveClasses = new HashMap();

    static {
        Class[] classes = { Boolean.TYPE, Character.TYPE, Byte.TYPE, Short.TYPE,
                            Integer.TYPE, Long.TYPE, Float.TYPE, Double.TYPE };
        for (int i = 0; i < classes.length; i++) {
            primitiveClasses.put(classes[i].getName(), classes[i]);
        }
    }

    /** Objects by identifier. */
    private Map objects = new HashMap();

    /** Identifiers by object, objects being matched by identity. */
    private Map ids = new IdentityHashMap();

    private int idCount = 0;

    /** Descriptions made of each object, objects being matched by identity. */
    private Map descriptions = new IdentityHashMap();

    private AdapterTable adapterTable = new AdapterTable();

    /** Full class names related to their aliases. */
    private Relation classnameAliasRelation = new DefaultRelation();

    private List importedPackageList = new Vector();

    private boolean beautifying = false;

    public Environment() {
        importedPackageList.add("java.lang");
        importedPackageList.add("java.util");
        objects.put("bob.version", "0.0.8");
        objects.put("bob.homepage", "org.telmevik.bob");
    }

    /** Returns the class of this name: a full class name, the short name of
        a class of an imported package, an alias, a primitive type, or any of
        them followed by "[]" for arrays.
        @throws NoClassDefFoundError if there is no such class */
    public Class getClass(String name) {
        // Whitespace is removed, so "int [ ]" and "int[]" name the same class.
        name = name.replaceAll("\\s", "");
        if (name.endsWith("[]")) {
            // This recurses, so "String[][]" resolves String[] and then String. The empty array is
            // only made to get its class.
            return Array.newInstance(getClass(name.substring(0, name.length() - 2)), 0).getClass();
        }
        Class clazz = (Class) primitiveClasses.get(name);
        if (clazz != null) return clazz;
        // An alias maps back to its full name through the inverse relation. A name with no alias
        // is tried as given.
        String classname = (String) classnameAliasRelation.getInverseRelation().getValue(name);
        clazz = loadClass((classname == null) ? name : classname);
        // Each imported package is tried in list order and the first that loads wins. For example,
        // "List" fails as given, then as java.lang.List, and loads as java.util.List.
        for (int i = 0; (clazz == null) && (i < importedPackageList.size()); i++) {
            clazz = loadClass(importedPackageList.get(i) + "." + name);
        }
        if (clazz == null) throw new NoClassDefFoundError(name);
        return clazz;
    }

    private Class loadClass(String name) {
        // The thread's context class loader comes first, so classes visible to the caller are
        // found. This class's loader is used when none is set.
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        try {
            // Static initializers run as soon as a class is looked up, because initialize is true.
            return Class.forName(name, true, (loader == null) ? Environment.class.getClassLoader() : loader);
        } catch (ClassNotFoundException ex) {
            return null;
        }
    }

    public AdapterTable getAdapterTable() {
        return adapterTable;
    }

    /** Returns the object of this identifier, or <code>null</code>. */
    public Object getObject(String id) {
        return objects.get(id);
    }

    /** Makes the object known under the identifier. */
    public void addObject(String id, Object object) {
        objects.put(id, object);
        // ids matches by identity, so two equal but distinct objects keep separate identifiers.
        ids.put(object, id);
    }

    /** Returns the identifier of the object (the very object, not an equal
        one), or <code>null</code> if it has none. */
    public String getId(Object object) {
        return (String) ids.get(object);
    }

    /** Returns the list of the descriptions made of the object (the very
        object) in this environment, to which a new description is added. */
    public List getDescriptions(Object object) {
        // The list is created on first request and kept, so callers add to the returned list
        // itself.
        List list = (List) descriptions.get(object);
        if (list == null) {
            list = new Vector();
            descriptions.put(object, list);
        }
        return list;
    }

    /** Returns a new identifier for the object. */
    public String createId(Object object) {
        String id;
        do {
            // Identifiers already taken in objects are skipped: with "o1" taken, the next is "o2".
            // The counter never goes back, and the new identifier is not registered here.
            id = "o" + (++idCount);
        } while (objects.containsKey(id));
        return id;
    }

    /** Tells whether the object may be described several times rather than
        referred to by its identifier: true for objects written as one string. */
    public boolean isMultipleDescriptionAllowed(Object object) {
        // The object must not be null, since its class is asked for.
        return getAdapterTable().getAdapter(object.getClass()) instanceof StringableObjectAdapter;
    }

    /** Tells whether properties whose value is null are described. */
    public boolean isNullPropertiesShown() {
        // This always returns false, so null properties are never written.
        return false;
    }

    /** Tells whether descriptions are made shorter (class names as
        description names, properties named after themselves). Such
        descriptions are written to XML documents only. */
    public boolean isBeautifying() {
        return beautifying;
    }

    public void setBeautifying(boolean beautifying) {
        this.beautifying = beautifying;
    }

    /** Returns the relation of full class names to their aliases. */
    public Relation getClassnameAliasRelation() {
        return classnameAliasRelation;
    }

    /** Returns the names of the packages whose classes are known by their short name. */
    public List getImportedPackageList() {
        return importedPackageList;
    }
}
