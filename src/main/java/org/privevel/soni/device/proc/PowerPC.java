package org.privevel.soni.device.proc;

import org.privevel.soni.device.Processor;

/** A class that represents the PowerPC processor. */
public class PowerPC extends Processor {


}
