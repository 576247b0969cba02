package org.privevel.soni.device.proc;

import org.privevel.soni.device.Processor;

/**
 * A class that represents a generic MIPS processor.
 */
public class MIPS extends Processor {

	
}
