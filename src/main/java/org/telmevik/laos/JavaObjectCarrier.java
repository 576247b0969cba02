package org.telmevik.laos;

/**
 * A business object carrier that serves as a carrier for any other
 * Java object.
 *
 * @see BusinessObject
 *
 */

public class JavaObjectCarrier extends AbstractBusinessObject {
    private Object object;

    public JavaObjectCarrier() {
    }

    public JavaObjectCarrier(String object) {
	setObject(object);
    }

    public JavaObjectCarrier(String id, Object object) {
	setIdentifier(id);
	setObject(object);
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
	this.object = object;
    }

    public String toString() {
        return "identifier: " + getIdentifier() + "\n    object: " + getObject() + '\n';
    }
}
