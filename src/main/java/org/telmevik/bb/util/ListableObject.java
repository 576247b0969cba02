package org.telmevik.bb.util;

/**
 * An object shown in a selection list; the distance to the searched text
 * orders the list while a search is typed.
 */
public interface ListableObject extends NamedObject {
	public int getDistance();
	public void setDistance(int distance);
}
