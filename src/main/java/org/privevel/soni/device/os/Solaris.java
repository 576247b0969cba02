package org.privevel.soni.device.os;

/** A class that represents a Solaris Operating System.*/
public class Solaris extends Unix {

	
}
