package org.telmevik.laos;

/**
 * The basic interface for obects that are stored in databases.
 */

public interface BusinessObject {
    /**
     * Return the identifier of this object.
     */

    public String getIdentifier(); 

    /**
     * Set the identifier of this object to <code>id</code>.
     */
    public void setIdentifier(String id);
}
