package org.telmevik.laos;

import java.io.IOException;
import java.util.Collection;
import java.util.HashSet;

import org.telmevik.bob.BobException;
import org.telmevik.bob.Environment;
import org.telmevik.bob.description.DefaultObjectDescription;
import org.telmevik.bob.description.ObjectDescription;
import org.telmevik.bob.document.Document;
import org.telmevik.io.stream.StreamSource;

/**
 * An abstract {@link Database database} based on the Bob library.
 *
 * @see Database
 *
 */

public abstract class AbstractDatabase implements Database {
    private String name = null;
    private long sequence = 0;
    private Environment environment = new BaboBobEnvironment();
    /**
     * The object whose description is being built right now. getId treats it specially.
     */
    private BusinessObject currentlyAddedObject;
    // the objects being added, the current one and those that refer to it
    private Collection addedObjects = new HashSet();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Building a description can call getId, which re-enters this method for referenced objects.
     * The current object is saved here and restored in finally, even when the write fails.
     */
    public void addBusinessObject(BusinessObject object) {
        // resolve its identifier if needed. Otherwise,
        // its identifier is preserved.
        BusinessObject previouslyAddedObject = currentlyAddedObject;
        currentlyAddedObject = object;
        // An identifier already present is kept, so re-adding an object overwrites its stored
        // copy.
        if (object.getIdentifier() == null) {
            object.setIdentifier(createIdentifier(object));
        }
        // Marks the object as in progress so that a reference cycle (A refers to B, which refers
        // back to A) does not add A again.
        addedObjects.add(object);
        Document document = createDocument();
        try {
            ObjectDescription description = DefaultObjectDescription.buildObjectDescription(object, environment);
            // With no document, the description is still built, so referenced objects still get
            // stored, but this object itself is not written.
            if (document != null) {
                document.setObjectDescription(description);
                // now we have to write my (document) state
                StreamSource streamSource = createStreamSource(object.getIdentifier());
                document.setStreamSource(streamSource);
                document.updateStreamSource();
            }
        } catch (BobException ex) {
            ex.printStackTrace();
            throw new IllegalStateException(ex);
        } catch (IOException ex) {
            ex.printStackTrace();
            throw new IllegalStateException(ex);
        } finally {
            currentlyAddedObject = previouslyAddedObject;
            addedObjects.remove(object);
        }
    }

    public String createIdentifier(BusinessObject object) {
        // Class name plus a per-instance counter that starts at 0, e.g. "com.example.Item-0", then
        // "com.example.Item-1".
        return object.getClass().getName() + '-' + Long.toString(sequence++);
    }

    protected abstract StreamSource createStreamSource(String id) throws IOException;

    protected abstract Document createDocument();

    private class BaboBobEnvironment extends Environment {
        public BaboBobEnvironment() {
            setBeautifying(false);
        }

        /**
         * Return the identifier associated with <code>object</code> if
         * <code>object</code> is an instance of the {@link BusinessObject} interface.
         *
         * @param object
         *            an object to look up an identifier for.
         */

        public String getId(Object object) {
            // The object being added gets no identifier here. Any other business object is
            // referred to by its identifier, and is stored first if neither the database nor the
            // in-progress set holds it.
            if ((object instanceof BusinessObject) && (object != AbstractDatabase.this.currentlyAddedObject)) {
                BusinessObject bo = (BusinessObject) object;
                String id = bo.getIdentifier();
                if (! AbstractDatabase.this.containsBusinessObject(id) && ! addedObjects.contains(bo)) {
                    AbstractDatabase.this.addBusinessObject(bo);
                }
                return id;
            }
            return null;
        }

        /**
         * Return the object identified with <code>id</code> using
         * {@link AbstractDatabase#getBusinessObject(String) the database's getBusinessObject} method.
         *
         * @param id
         *            the oid searched for.
         */

        public Object getObject(String id) {
            return AbstractDatabase.this.getBusinessObject(id);
        }
    }

    /**
     * Return the {@link BusinessObject Business Object} identifier by
     * argument. If there is no {@link BusinessObject Business Object} for with this identifier,
     * return <code>null</code>.
     *
     * @param id
     *            the business object identifier whose business must be returned.
     */

    public BusinessObject getBusinessObject(String id) {
        // Returns null for an unknown identifier. The environment is set so that references inside
        // the stored description resolve through getObject.
        if (containsBusinessObject(id)) {
            try {
                Document document = createDocument();
                StreamSource streamSource = createStreamSource(id);
                document.setStreamSource(streamSource);
                document.updateObjectDescription();
                ObjectDescription description = document.getObjectDescription();
                description.setEnvironment(environment);
                return (BusinessObject) description.getObject();
            } catch (BobException ex) {
                ex.printStackTrace();
                throw new IllegalStateException(ex);
            } catch (IOException ex) {
                ex.printStackTrace();
                throw new IllegalStateException(ex);
            }
        } else {
            return null;
        }
    }
}
