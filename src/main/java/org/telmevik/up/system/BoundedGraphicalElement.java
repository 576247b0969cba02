package org.telmevik.up.system;

/**
 * A graphical element that covers the values between a lower and an upper
 * bound.
 */
public class BoundedGraphicalElement extends GraphicalElement {

	private float lowerBound = 0.0F;

	private float upperBound = 1.0F;

	public float getLowerBound() {
		return lowerBound;
	}

	public float getUpperBound() {
		return upperBound;
	}

	public void setBounds(float lowerBound, float upperBound) {
		this.lowerBound = lowerBound;
		this.upperBound = upperBound;
	}
}
