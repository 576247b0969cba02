package org.privevel.soni.device.os;

/**
 * A class that represents a Windows 2000 Operating System.
 */
public class Windows2000 extends Windows {

}
