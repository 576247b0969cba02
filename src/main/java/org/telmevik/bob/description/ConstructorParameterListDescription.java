package org.telmevik.bob.description;

/**
 * Holds the descriptions of the parameters given to the constructor of the
 * object description it belongs to
 *
 */
public class ConstructorParameterListDescription extends AbstractDescription {

	public ConstructorParameterListDescription() {
		setName("Constructor");
	}
}
