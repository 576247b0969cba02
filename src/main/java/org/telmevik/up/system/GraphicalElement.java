package org.telmevik.up.system;

/**
 * An element of a plot, drawn only while it is visible.
 */
public class GraphicalElement {

	private boolean visible = true;

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}
}
