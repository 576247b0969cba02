/*
 * Callback interface that receives each new speed setting as a float.
 */
package org.telmevik.bb.gui.event;

public interface SpeedControlListener {
	public void speedChanged(float value);
}
