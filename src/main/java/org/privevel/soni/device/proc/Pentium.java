package org.privevel.soni.device.proc;

/** A class that represents a Pentium (Intel) processor. */
public class Pentium extends X86 {

	
}
