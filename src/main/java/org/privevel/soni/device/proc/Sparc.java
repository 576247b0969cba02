package org.privevel.soni.device.proc;

import org.privevel.soni.device.Processor;

/** A class that represents a Sparc processor.*/
public class Sparc extends Processor {


}
