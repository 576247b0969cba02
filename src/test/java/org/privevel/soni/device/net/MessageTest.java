package org.privevel.soni.device.net;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.privevel.soni.device.Device;

public class MessageTest {

	/**
	 * The content is encoded from one message and decoded into a fresh one, so only the encoded
	 * form is shared.
	 */
	private Object roundTrip(Object content) throws Exception {
		Message message = new Message();
		message.setContent(content);
		Message copy = new Message();
		copy.decodeContent(message.encodeContent());
		return copy.getContent();
	}

	@Test
	public void contentIsEncodedAsXMLAndDecodedBack() throws Exception {
		assertEquals("hello", roundTrip("hello"));
		assertEquals(new Integer(42), roundTrip(new Integer(42)));
		ArrayList list = new ArrayList(Arrays.asList(new Object[] { "a", new Double(1.5) }));
		assertEquals(list, roundTrip(list));
		Device device = new Device();
		device.setIdentifier("laptop");
		// The Device comes back as a new object that still carries its identifier.
		assertEquals("laptop", ((Device)roundTrip(device)).getIdentifier());
	}
}
