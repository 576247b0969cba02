/*
 * Receives VolumeControlComponent events: volume 0..1, pan -1..1, and the Auto toggle state.
 */
package org.telmevik.bb.gui.event;

public interface VolumeControlListener {
	public void volumeChanged(float value);
	public void panChanged(float value);
	public void autoVolumeChanged(boolean value);
}
