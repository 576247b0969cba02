package org.telmevik.bb.gui;

import java.util.Comparator;

import org.telmevik.bb.util.NamedObject;

/**
 * Orders named objects by name, ignoring case; null (the empty first row of
 * a browser list) comes first.
 */
public class NameComparator implements Comparator {

	public int compare(Object a, Object b) {
		// A null sorts before any name, and two nulls are equal: for a null a, (0) - (1) = -1.
		if (a == null || b == null)
			return (a == null ? 0 : 1) - (b == null ? 0 : 1);
		return ((NamedObject) a).getName().compareToIgnoreCase(((NamedObject) b).getName());
	}
}
