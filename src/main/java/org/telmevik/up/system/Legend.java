package org.telmevik.up.system;

/**
 * A text that names an element of a plot.
 */
public class Legend extends GraphicalElement {

	private String text;

	public Legend(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
