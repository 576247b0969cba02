/*
 * Serializes and deserializes objects by passing the operation name to doIt, using either an XML
 * strategy or Java serialization.
 */
package org.telmevik.sogi.skill.speaking;

import org.telmevik.sogi.Skill;

public class Speaking extends Skill implements SpeakingDefinition {

	public Speaking() {
		addStrategy(new SpeakingBobXML());
		addStrategy(new SpeakingJavaSerialization());
	}

	public byte[] serialize(Object parm) {
		return (byte[]) doIt("serialize",new Object[]{parm});
	}
	
	public Object deserialize(byte[] parm) {
		return doIt("deserialize",new Object[]{parm});
	}

}
