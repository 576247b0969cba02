package org.telmevik.up.system;

/**
 * The space of a plot: its title and its X and Y dimensions.
 */
public class Space {

	private Legend legend = new Legend("");

	private Dimension xDimension = new Dimension("x");

	private Dimension yDimension = new Dimension("y");

	public Legend getLegend() {
		return legend;
	}

	public Dimension getXDimension() {
		return xDimension;
	}

	public Dimension getYDimension() {
		return yDimension;
	}
}
