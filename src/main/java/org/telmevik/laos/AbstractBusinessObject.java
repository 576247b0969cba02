/*
 * Gives a business object its identity through a string identifier. Once the identifier is set,
 * toString, hashCode and equals all use it; before that they fall back to Object's own behaviour.
 */
package org.telmevik.laos;

/**
 * An abstract {@link BusinessObject business object}.
 *
 * @see BusinessObject
 */

public class AbstractBusinessObject implements BusinessObject {
    /**
     * The identifier of this business object.
     */

    private String id = null;

    public String getIdentifier() {
        return id;
    }

    public void setIdentifier(String id) {
        // Null is rejected, so an identifier can never be reset to the unset state.
        if (id == null) {
            throw new IllegalArgumentException("identifier cannot be set to null");
        }
        this.id = id;
    }

    public String toString() {
        if (id == null) {
            return super.toString();
        }
        return id.toString();
    }

    public int hashCode() {
        if (id == null) {
            return super.hashCode();
        } else {
            return id.hashCode();
        }
    }

    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        // The exact runtime class must match, so a subclass instance never equals an instance of
        // its parent class.
        if (object != null && object.getClass() == getClass()) {
            BusinessObject bo = (BusinessObject) object;
            String boid = bo.getIdentifier();
            // Two objects that both lack an identifier are equal only if they are the same object.
            if ((id != null) && (boid != null)) {
                return id.equals(boid);
            }
        }
        return false;
    }
}
