package org.telmevik.bob.description;

/**
 * Remembers a method name and its arguments
 *
 */
public class MethodInvocationDescription extends AbstractDescription {
	public String getName() {
		return "InvokeMethod";
	}
}
