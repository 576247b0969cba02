package org.telmevik.bob.description;

/**
 * Remembers an event name and a listener
 *
 */
public class ListenerDescription extends AbstractDescription {

	public String getName() {
		return "Listener";
	}
}
