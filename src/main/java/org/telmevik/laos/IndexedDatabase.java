/*
 * Holds indexes keyed by property name on top of a proxy database. Each index maps property values
 * to object identifiers through a relation. getIndexes builds an array from the map and caches it.
 * addIndex and removeAllIndexes discard the cached array so the next call rebuilds it.
 */
package org.telmevik.laos;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.telmevik.math.relation.DefaultRelation;
import org.telmevik.math.relation.Relation;

public class IndexedDatabase extends ProxyDatabase {
    /**
     * One index per property name: adding a second index with the same name replaces the first.
     */
    private Map map = new HashMap();
    /**
     * A null value means the cached array is stale and must be rebuilt.
     */
    private Index[] array;

    public Index getIndex(String propertyName) {
        return (Index) map.get(propertyName);
    }

    public void addIndex(Index index) {
        map.put(index.getPropertyName(), index);
        array = null;
    }

    /**
     * Callers share the cached array until it is discarded, and its order follows HashMap
     * iteration.
     */
    public Index[] getIndexes() {
        if (array == null) {
            Collection c = map.values();
            array = new Index[c.size()];
            int i = 0;
            for (Iterator iterator = c.iterator(); iterator.hasNext(); ) {
                array[i++] = (Index) iterator.next();
            }
        }
        return array;
    }

    public void removeAllIndexes() {
        map.clear();
        array = null;
    }

    /**
     * A database index on a given property.
     */

    public class Index {
        private String propertyName;
        /**
         * Keys are property values and values are identifiers, so one property value can map to
         * several identifiers.
         */
        private Relation relation = new DefaultRelation();

        public Index(String propertyName) {
            setPropertyName(propertyName);
        }

        public Collection getObjectIdentifiers(Object propertyValue) {
            return relation.getValues(propertyValue);
        }

        public void addObjectIdentifier(String id, Object propertyValue) {
            relation.add(propertyValue, id);
        }

        public void clear() {
            relation.clear();
        }

        public String getPropertyName() {
            return propertyName;
        }

        private void setPropertyName(String propertyName) {
            if (propertyName == null) {
                throw new IllegalArgumentException("propertyName cannot be set to null");
            }
            this.propertyName = propertyName;
        }

        /**
         * Counts distinct values from the relation keys and distinct identifiers from the inverse
         * keys. For example, identifiers "a" and "b" both added with value 5 give 1 value and 2
         * objects.
         */
        public String toString() {
            return "Babo Index for the " + 
                getPropertyName() +
                " property. " +
                relation.getKeys().size() +
                " values and " + 
                relation.getInverseRelation().getKeys().size() +
                " object.";
        }
    }
}
