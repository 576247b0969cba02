package org.telmevik.bb.util;

public interface NamedObject {
	public String getName();
}
