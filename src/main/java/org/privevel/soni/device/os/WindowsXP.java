package org.privevel.soni.device.os;

/** A class that represents a Windows XP Operating System. */
public class WindowsXP extends Windows {

}
