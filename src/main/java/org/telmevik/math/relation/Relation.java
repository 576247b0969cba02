package org.telmevik.math.relation;

import java.util.Collection;

/** A binary relation: a set of (key, value) pairs, a key being related to
    any number of values. */
public interface Relation {

    /** Relates the value to the key. */
    public void add(Object key, Object value);

    /** Returns the values related to the key, or <code>null</code> if there is none. */
    public Collection getValues(Object key);

    /** Returns one of the values related to the key, or <code>null</code> if there is none. */
    public Object getValue(Object key);

    /** Returns the keys that have values. */
    public Collection getKeys();

    /** Returns the relation holding the same pairs, values becoming keys. */
    public Relation getInverseRelation();

    /** Removes every pair. */
    public void clear();
}
