package org.telmevik.laos;

import java.io.IOException;

import org.telmevik.bob.document.Document;
import org.telmevik.io.stream.StreamSource;

/**
 * A proxy {@link Database} that does nothing at all but define a way to build databases
 * that delegate some work to a lower level database.
 *
 * @see Database
 */

public class ProxyDatabase extends AbstractDatabase {
    private Database underlyingDatabase;

    /**
     * Return the underlying database of this proxy database, or
     * <code>null</code> if none has been set.
     */

    public Database getUnderlyingDatabase() {
        return underlyingDatabase;
    }

    /**
     * Set the underlying database.
     */

    protected void setUnderlyingDatabase(Database underlyingDatabase) {
        this.underlyingDatabase = underlyingDatabase;
    }

    public void close() {
        getUnderlyingDatabase().close();
    }

    public boolean containsBusinessObject(String id) {
        return getUnderlyingDatabase().containsBusinessObject(id);
    }

    public BusinessObject getBusinessObject(String id) {
        return getUnderlyingDatabase().getBusinessObject(id);
    }

    public byte[] getBusinessObjectAsBytes(String id) throws IOException {
        return getUnderlyingDatabase().getBusinessObjectAsBytes(id);
    }

    public void removeBusinessObject(String id) {
        getUnderlyingDatabase().removeBusinessObject(id);
    }

    protected Document createDocument() {
        return null;
    }

    protected StreamSource createStreamSource(String id) throws IOException {
        return null;
    }

    public int getBusinessObjectCount() {
        return getUnderlyingDatabase().getBusinessObjectCount();
    }
}
