package org.telmevik.math.relation;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/** A relation held in a map from each key to the container of its values. */
public class DefaultRelation implements Relation {

    private Map map = new LinkedHashMap();

    /** Returns a new container for the values of a key. Override to keep
        values in another kind of collection (a list keeps them in order). */
    public Collection createValueContainer() {
        return new HashSet();
    }

    /** {@inheritDoc} */
    public void add(Object key, Object value) {
        Collection values = (Collection) map.get(key);
        if (values == null) {
            values = createValueContainer();
            map.put(key, values);
        }
        values.add(value);
    }

    /** {@inheritDoc} */
    public Collection getValues(Object key) {
        return (Collection) map.get(key);
    }

    /** {@inheritDoc} */
    public Object getValue(Object key) {
        Collection values = getValues(key);
        if (values == null || values.isEmpty()) return null;
        return values.iterator().next();
    }

    /** {@inheritDoc} */
    public Collection getKeys() {
        return map.keySet();
    }

    /** {@inheritDoc} */
    public Relation getInverseRelation() {
        DefaultRelation inverse = new DefaultRelation();
        for (Iterator i = map.entrySet().iterator(); i.hasNext(); ) {
            Map.Entry entry = (Map.Entry) i.next();
            for (Iterator j = ((Collection) entry.getValue()).iterator(); j.hasNext(); ) {
                inverse.add(j.next(), entry.getKey());
            }
        }
        return inverse;
    }

    /** {@inheritDoc} */
    public void clear() {
        map.clear();
    }
}
