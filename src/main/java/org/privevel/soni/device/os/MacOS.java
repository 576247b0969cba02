package org.privevel.soni.device.os;

import org.privevel.soni.device.OperatingSystem;

/**
 * A class that represents a MacOS Operating System.
 */
public class MacOS extends OperatingSystem {

}
