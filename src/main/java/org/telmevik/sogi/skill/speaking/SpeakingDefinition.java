/*
 * Contract for converting objects to bytes and back again.
 */
package org.telmevik.sogi.skill.speaking;

public interface SpeakingDefinition {

	public byte[] serialize(Object parm);
	public Object deserialize(byte[] parm);
	
}
