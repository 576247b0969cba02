package org.privevel.soni.device.proc;

/**
 * A class that represents an Athlon (AMD) processor, i.e. a member of the x86
 * family.
 */
public class Athlon extends X86 {

}
