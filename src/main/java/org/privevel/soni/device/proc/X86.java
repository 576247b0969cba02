package org.privevel.soni.device.proc;

import org.privevel.soni.device.Processor;

/**
 * A class that represents a generic x86 processor, such as a Pentium or a
 * 386.
 */
public class X86 extends Processor {

}
