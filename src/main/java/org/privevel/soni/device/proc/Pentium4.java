package org.privevel.soni.device.proc;

/**
 * A class that represents Pentiums.
 */
public class Pentium4 extends Pentium {


}
