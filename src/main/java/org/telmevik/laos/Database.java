package org.telmevik.laos;

import java.io.IOException;

/**
 * The root interface for all databases that can be managed by Laos.
 *
 */

public interface Database {
    /**
     * Return the name of this database.
     */
    public String getName();

    /**
     * Set the name of this database.
     */
    public void setName(String name);

    /**
     * Return the business object by its identifier (<code>id</code>).If there is no
     * such business object, return <code>null</code>.
     */

    public BusinessObject getBusinessObject(String id);

    /**
     * Return true if and only if this database contains a business object
     * by its identifier (<code>id</code>).
     */

    public boolean containsBusinessObject(String id);

    /**
     * Return the business object by its identifier (<code>id</code>) in a fashion
     * like getBusinessObject, but it does not do the object conversion and return it as
     * a byte array.
     *
     * @param id the identifier of the business object.
     */

    public byte[] getBusinessObjectAsBytes(String id) throws IOException;

    /**
     * Remove the business object identifier by <code>id</code> from this
     * database.
     */

    public void removeBusinessObject(String id);

    /**
     * Add a business object to this database.
     *
     * @param object the object to add.
     */

    public void addBusinessObject(BusinessObject object);

    /**
     * Close this database, flushing its contents if any.
     */

    public void close();

    /**
     * Return the number of business objects in this database.
     */

    public int getBusinessObjectCount();
}
