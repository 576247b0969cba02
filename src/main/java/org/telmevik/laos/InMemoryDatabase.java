/*
 * Keeps business objects in a HashMap keyed by identifier, so the contents last only as long as
 * the instance. Adding calls the superclass first and then stores the object, and the byte,
 * document and stream hooks produce nothing.
 */
package org.telmevik.laos;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.telmevik.bob.document.Document;
import org.telmevik.io.stream.StreamSource;

/**
 * A memory only database. Its contents will not survive the
 * virtual machine exit.
 *
 */

public class InMemoryDatabase extends AbstractDatabase {
    /**
     * One entry per identifier: adding an object whose identifier is already present replaces the
     * earlier object.
     */
    private Map map = new HashMap();

    public int getObjectCount() {
        return map.size();
    }

    public BusinessObject getBusinessObject(String id) {
        return (BusinessObject) map.get(id);
    }

    public void removeBusinessObject(String id) {
        map.remove(id);
    }

    public void addBusinessObject(BusinessObject object) {
        // Runs before the put, so if the superclass throws, the map is left unchanged.
        super.addBusinessObject(object);
        map.put(object.getIdentifier(), object);
    }

    public void close() {
    }

    public boolean containsBusinessObject(String id) {
        return map.containsKey(id);
    }

    /**
     * No serialized form exists here, so this and the document and stream hooks below return null.
     */
    public byte[] getBusinessObjectAsBytes(String id) {
        return null;
    }

    protected Document createDocument() {
        return null;
    }

    protected StreamSource createStreamSource(String id) throws IOException {
        return null;
    }

    /**
     * Same count as getObjectCount, since both read the map size.
     */
    public int getBusinessObjectCount() {
        return map.size();
    }
}
