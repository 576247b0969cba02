package org.privevel.soni.device.os;

import org.privevel.soni.device.OperatingSystem;

/**
 * A class that represents a Windows Operating System.
 */
public class Windows extends OperatingSystem {

}
