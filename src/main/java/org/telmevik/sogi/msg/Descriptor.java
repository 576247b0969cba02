package org.telmevik.sogi.msg;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.telmevik.sogi.skill.speaking.SpeakingJavaSerialization;

/**
 * Descriptors are a kind of HashMap into which String values are associated to
 * String keys.
 */
public class Descriptor {

	/**
	 * Keys and values are Strings only. HashMap iteration order is unspecified, so write may emit
	 * the pairs in a different order each time; read does not depend on that order.
	 */
	private Map map = new HashMap();

	/**
	 * Key for the mandatory sender value. It is set at sending time.
	 */
	public static final String SENDER = "sender";

	/**
	 * Key for the mandatory subject value
	 */
	public static final String SUBJECT = "subject";

	/**
	 * key for the mandatory content language field.
	 */
	public static final String CONTENT_LANGUAGE = "content language";

	/**
	 * compression method.
	 */
	public static final String COMPRESSION_METHOD = "compression method";

	/**
	 * Key for the mandatory id field.
	 */
	public static final String ID = "id";

	/**
	 * key for the refering message id. This field is manadatory for reply messages, and
	 * provides the id.of the message replied. For normal message, it should be absent.
	 */
	public static final String REFERING_MSG_ID = "refering message id";

	/**
	 * key for the name of the involved skill, when applicable.
	 */
	public static final String INVOLVED_SKILL = "involved skill";

	public static final String INVOLVED_STRATEGY = "involved strategy";

	public static final String METHOD = "method";

	public static final String MAXIMUM_DEPTH = "depth";

	/**
	 * Constructs a Descriptor whose content language is the Java serialization
	 * speaking strategy.
	 */
	public Descriptor() {
		// Every descriptor starts with a content language. Descriptor.read builds on this
		// constructor, so a stream that omits the key keeps this default.
		setValue(CONTENT_LANGUAGE, SpeakingJavaSerialization.class.getName());
	}

	/**
	 * Returns the value associated to the given key.
	 * 
	 * @param key String
	 * @return String
	 */
	public String getValue( String key ) {
		return (String)map.get( key );
	}

	/**
	 * Associates a value with a key.
	 * 
	 * @param key String
	 * @param value String
	 */
	public void setValue( String key, String value ) {
		map.put( key, value );
	}

	/**
	 * Writes the descriptor to output stream os.
	 * @param descriptor Descriptor
	 * @param os OutputStream
	 * @throws IOException
	 */
	public static void write(
		Descriptor descriptor,
		OutputStream os )
		throws IOException {
			
		DataOutputStream dos = new DataOutputStream( os );
		// Wire format is an int pair count, then each key and value as modified UTF-8 strings.
		// Each value must be non-null and encode to at most 65535 bytes, or writeUTF throws.
		dos.writeInt( descriptor.map.size() );
		for( Iterator i = descriptor.map.keySet().iterator(); i.hasNext(); ) {
			String key = (String)i.next();
			String value = descriptor.getValue( key );
			dos.writeUTF( key );
			dos.writeUTF( value );
		}
	}

	/**
	 * Reads a descriptor from an input stream.
	 * 
	 * @param is InputStream
	 * @throws IOException
	 * @return Descriptor
	 */
	public static Descriptor read( InputStream is ) throws IOException {
		// Pairs read from the stream overwrite the defaults. If a key repeats, the last value read
		// wins.
		Descriptor descriptor = new Descriptor();
		DataInputStream dis = new DataInputStream( is );
		// A count of zero or less reads no pairs and returns the default descriptor.
		int mapSize = dis.readInt();
		for( int i = 0; i < mapSize; i++ ) {
			String key = dis.readUTF();
			String value = dis.readUTF();
			descriptor.setValue( key, value );
		}
		return descriptor;
	}

}
