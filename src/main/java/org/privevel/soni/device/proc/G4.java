package org.privevel.soni.device.proc;

/** A PowerPC processor, such as a Motorola G4. */
public class G4 extends PowerPC {


}
