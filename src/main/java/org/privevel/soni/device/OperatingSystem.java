package org.privevel.soni.device;

/**
 * A class that represents the operating system of a device.
 */
public abstract class OperatingSystem {

}
