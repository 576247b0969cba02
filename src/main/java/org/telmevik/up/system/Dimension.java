package org.telmevik.up.system;

/**
 * A dimension of a space, between its bounds. Its axes run along it, where
 * the other dimension is at its origin, at its lower bound and at its upper
 * bound.
 */
public class Dimension extends BoundedGraphicalElement {

	private Legend legend;

	private Axis originAxis = new Axis();

	private Axis lowerBoundAxis = new Axis();

	private Axis upperBoundAxis = new Axis();

	public Dimension(String name) {
		legend = new Legend(name);
	}

	public Legend getLegend() {
		return legend;
	}

	public Axis getOriginAxis() {
		return originAxis;
	}

	public Axis getLowerBoundAxis() {
		return lowerBoundAxis;
	}

	public Axis getUpperBoundAxis() {
		return upperBoundAxis;
	}
}
