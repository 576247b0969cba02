package org.privevel.soni.device.os;

import org.privevel.soni.device.OperatingSystem;

/**
 * A class that represents any Unix Operating System.
 */
public class Unix extends OperatingSystem {


}
