package org.privevel.soni.device.os;

/** A class that represents an HPUX Operating System. */
public class HPUX extends Unix {

	
}
