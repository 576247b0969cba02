/*
 * Converts objects to and from bytes with standard Java object serialization over in-memory
 * streams, and wraps every checked failure, including a missing class on read, in
 * BugDiscoveredException.
 */
package org.telmevik.sogi.skill.speaking;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.telmevik.sogi.BugDiscoveredException;

public class SpeakingJavaSerialization implements SpeakingDefinition {

	public byte[] serialize(Object parm) {
	   try {
	      ByteArrayOutputStream o= new ByteArrayOutputStream();
	      ObjectOutputStream oo= new ObjectOutputStream(o);
	      // The object and everything it references must be Serializable, or writeObject throws an
	      // IOException.
	      oo.writeObject(parm);
	      // Closing the object stream flushes its buffered data into o before toByteArray reads
	      // it.
	      oo.close();
	      o.close();
	      return o.toByteArray();
	   } catch (IOException ex) {
	      throw new BugDiscoveredException(ex);
	   }  
	}
	
	public Object deserialize(byte[] parm) {
	   try {
	      ByteArrayInputStream o= new ByteArrayInputStream(parm);
	      ObjectInputStream oo= new ObjectInputStream(o);
	      Object object = oo.readObject();
	      oo.close();
	      o.close();
	      return object;
	   } catch (ClassNotFoundException ex) {
	      throw new BugDiscoveredException(ex);
	   } catch (IOException ex) {
	      throw new BugDiscoveredException(ex);
	   }

	}

}
