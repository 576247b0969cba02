package org.telmevik.laos;

import java.io.IOException;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

/**
 * A custom {@link ProxyDatabase proxy database} that associates two other databases in
 * a fashion that makes a cache learn about ne database. One objects are added to the <em>caching</em>
 * database, they are asynchronously flush to the persistent (the underlying) database.
 * 
 * @see Database
 */

public class CachingDatabase extends ProxyDatabase {
    private Database cacheDatabase;
    private Collection flushCandidateCollection = new HashSet();
    /**
     * Created with the instance and started at the end of the constructor, once the underlying
     * database is set. volatile so that the null written by close is seen by the running thread.
     */
    private volatile Thread thread = new FlushingThread();

    /**
     * Open the default caching database. The default caching database is a {@link CachingDatabase caching database}
     * over the default {@link XMLDatabase XML database}.
     *
     * @throws IOException in case of I/O error.
     */

    public CachingDatabase() throws IOException {
        this(XMLDatabase.getDefaultDatabase());
    }

    /**
     * Open a caching database over the speicfied underlying database. A {@link InMemoryDatabase in memory data}
     * whill be used as a caching database.
     *
     * @param underlyingDatabase the underlying database to associate caching with.
     * @throws IOException in case of I/O error.
     */

    public CachingDatabase(Database underlyingDatabase) throws IOException {
        this(new InMemoryDatabase(), underlyingDatabase);
    }

    /**
     * Open a caching database over the specified cache database and underlying database.
     *
     * @param cacheDatabase the cache database.
     * @param underlyingDatabase the underlying databse to associate caching with.
     * @throws IOException in case of I/O error.
     */

    public CachingDatabase(Database cacheDatabase, Database underlyingDatabase) throws IOException {
        if (cacheDatabase == null) {
            throw new IllegalArgumentException("cache database cannot be set to null");
        }
        if (underlyingDatabase == null) {
            throw new IllegalArgumentException("underlying database cannot be set to null");
        }
        this.cacheDatabase = cacheDatabase;
        setUnderlyingDatabase(underlyingDatabase);
        // A non-daemon thread keeps the JVM alive until close stops the loop.
        thread.setDaemon(false);
        thread.start();
    }

    /**
     * Return the business object by its identifier, looking first in the cache
     * database and then in the underlying database.
     */

    public BusinessObject getBusinessObject(String id) {
        // Looks in the cache first. Objects found only underneath are copied into the cache but
        // not marked for flushing, so they are not written back.
        BusinessObject object = cacheDatabase.getBusinessObject(id);
        if (object == null) {
            object = getUnderlyingDatabase().getBusinessObject(id);
            if (object == null) {
                return null;
            } else {
                cacheDatabase.addBusinessObject(object);
                return object;
            }
        } else {
            return object;
        }
    }

    /**
     * Remove a business object by its identifier.
     *
     * @param id the identifier of the business object to remove.
     */

    public synchronized void removeBusinessObject(String id) {
        // not flushed later, now that it is removed
        synchronized (flushCandidateCollection) {
            for (Iterator iterator = flushCandidateCollection.iterator(); iterator.hasNext(); ) {
                if (id.equals(((BusinessObject) iterator.next()).getIdentifier())) {
                    iterator.remove();
                }
            }
        }
        getUnderlyingDatabase().removeBusinessObject(id);
        cacheDatabase.removeBusinessObject(id);
    }

    /**
     * Add a business object to this database.
     *
     * @param object the object to add.
     */

    public void addBusinessObject(BusinessObject object) {
        cacheDatabase.addBusinessObject(object);
        // The object is visible through the cache at once. The flushing thread later writes it to
        // the underlying database.
        addFlushCandidate(object);
    }

    /**
     * Return the cache database.
     */

    public Database getCacheDatabase() {
        return cacheDatabase;
    }

    /**
     * Return the name of this database. The name of the database is the name
     * of the underlying database.
     */

    public String getName() {
        return getUnderlyingDatabase().getName();
    }

    /**
     * Set the name of this caching object. This modifies the name of the underlying
     * database. The name of this caching database is equal to the name
     * of the underlying database, and the database has not name.
     */

    public void setName(String name) {
        getUnderlyingDatabase().setName(name);
    }

    public void addFlushCandidate(BusinessObject bo) {
        synchronized (flushCandidateCollection) {
            flushCandidateCollection.add(bo);
        }
    }

    private class FlushingThread extends Thread {
        FlushingThread() {
        }

        public void run() {
            // Loops until close sets thread to null.
            while (thread != null) {
                // With no underlying database yet, the thread waits 100 ms instead of flushing.
                if (getUnderlyingDatabase() == null) {
                    try {
                        // no underlying database open.
                        Thread.sleep(100);
                    } catch (InterruptedException ex) {
                    }
                } else {
                    flush();
                }
                Thread.yield(); // this should avoid thread starvation
            }
        }
    }

    /**
     * Synchronized so that flushes from the thread, close and getBusinessObjectAsBytes never run
     * at once.
     */
    public synchronized void flush() {
        Collection c;
        synchronized (flushCandidateCollection) {
            // The candidates are copied and cleared under the lock, so adders are not blocked
            // while objects are written. Objects added meanwhile wait for the next flush.
            c = (Collection) ((HashSet) flushCandidateCollection).clone();
            flushCandidateCollection.clear();
        }
        for (Iterator iterator = c.iterator(); iterator.hasNext(); ) {
            BusinessObject bo = (BusinessObject) iterator.next();
            String id = bo.getIdentifier();
            getUnderlyingDatabase().addBusinessObject(bo);
            // Once written underneath, the object is dropped from the cache, so the cache holds
            // only unflushed objects and those copied in by getBusinessObject.
            cacheDatabase.removeBusinessObject(id);
            iterator.remove();
        }
    }

    public boolean containsBusinessObject(String id) {
        if (getCacheDatabase().containsBusinessObject(id)) {
            return true;
        } else {
            return getUnderlyingDatabase().containsBusinessObject(id);
        }
    }

    /**
     * Return the business object by its identifier (<code>id</code>) in a fashion
     * like getBusinessObject, but it does not do the object conversion and return it as
     * a byte array.
     *
     * @param id the identifier of the business object.
     */

    public byte[] getBusinessObjectAsBytes(String id) throws IOException {
        // the bytes of an object are those of the underlying database
        flush();
        return getUnderlyingDatabase().getBusinessObjectAsBytes(id);
    }

    public void close() {
        // Pending objects are written before the loop is stopped. The thread may still finish one
        // more pass.
        flush();
        thread = null;
    }
}
