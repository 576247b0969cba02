/*
 * Converts objects to and from XML bytes with a DataBinder.XML over in-memory streams, turning
 * checked binder and I/O errors into unchecked exceptions.
 */
package org.telmevik.sogi.skill.speaking;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.telmevik.bob.BobException;
import org.telmevik.bob.DataBinder;
import org.telmevik.sogi.BugDiscoveredException;

public class SpeakingBobXML implements SpeakingDefinition {

	public byte[] serialize(Object parm) {	
		ByteArrayOutputStream o= new ByteArrayOutputStream();
		DataBinder db=new DataBinder.XML();
		try {
			db.serialize(parm,o);
			o.close();
		} catch (BobException ex) {
			throw new BugDiscoveredException(ex);
		} catch (IOException ex) {
			throw new BugDiscoveredException(ex);
		}
		// A ByteArrayOutputStream still returns its contents after close, so reading it here is
		// valid.
		return o.toByteArray();
	}
	
	public Object deserialize(byte[] parm) {
		ByteArrayInputStream o= new ByteArrayInputStream(parm);
		DataBinder db=new DataBinder.XML();
		try {
			return db.deserialize(o);
		} catch (BobException ex) {
			// Binder errors on read become an IllegalStateException that does not carry the
			// original exception.
			throw new IllegalStateException("bob bug");
		} catch (IOException ex) {
			throw new BugDiscoveredException(ex);
		}
	}

}
