package org.telmevik.up.system;

/**
 * An axis of a dimension: its line and its graduation.
 */
public class Axis extends GraphicalElement {

	private Line line = new Line();

	private GraphicalElement graduation = new GraphicalElement();

	public Line getLine() {
		return line;
	}

	public GraphicalElement getGraduation() {
		return graduation;
	}
}
