package org.privevel.soni.device.os;

import org.privevel.soni.device.Device;

/**
 * A class that represents a Linux Operating System.
 */
public class Linux extends Unix {

	public Linux() {
		super();
	}

	/**
	 * Initialization of the device on which we run.
	 */
	public void initialize(Device device) {
	}
}
