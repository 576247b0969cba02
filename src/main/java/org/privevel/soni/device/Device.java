package org.privevel.soni.device;

/**
 * A device of the SoNi network: it sends, relays and receives messages and is
 * owned by a member.
 */
public class Device {

	/** The identifier of the device. */
	private String identifier;


	/** Return the identifier of the device. */
	public String getIdentifier() {
		return identifier;
	}


	/** Update the identifier of the device. */
	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}
}
