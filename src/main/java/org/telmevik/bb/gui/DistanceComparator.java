package org.telmevik.bb.gui;

import java.util.Comparator;

import org.telmevik.bb.util.ListableObject;

/**
 * Orders listable objects by their distance to the searched text, then by
 * name; null (the empty first row of a browser list) comes first.
 */
public class DistanceComparator extends NameComparator {

	public int compare(Object a, Object b) {
		if (a != null && b != null) {
			int distanceA = ((ListableObject) a).getDistance();
			int distanceB = ((ListableObject) b).getDistance();
			if (distanceA != distanceB)
				return distanceA < distanceB ? -1 : 1;
		}
		return super.compare(a, b);
	}
}
