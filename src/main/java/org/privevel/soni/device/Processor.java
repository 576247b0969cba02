package org.privevel.soni.device;

/**
 * A class that represents the processor of a device.
 */
public abstract class Processor {

}
