package org.telmevik.up.system;

/**
 * The line of an axis, with an arrow at its upper end.
 */
public class Line extends GraphicalElement {

	private GraphicalElement arrow = new GraphicalElement();

	public GraphicalElement getArrow() {
		return arrow;
	}
}
