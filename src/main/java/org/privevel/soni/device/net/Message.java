package org.privevel.soni.device.net;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.privevel.soni.device.Device;
import org.telmevik.bob.BobException;
import org.telmevik.bob.DataBinder;
import org.telmevik.bob.DataBinder.XML;

/**
 * A message is an object that is sent to another device in the network. Note
 * that the content is the object that is to be sent, while the thing that is
 * carried around is the whole Message object.
 */
public class Message {

	/** The device that sent the message. */
	private Device sender;
	
	/**
	 * The device that relayed this message.
	 */
	private Device relay;
	
	/** The final recipient of the message. */
	private Device recipient;
	
	/** This message is encrypted. */
	private boolean encrypted;
	
	/** Content of the message. */
	private Object content;

	/**
	 * This is set and read only through its accessors; encodeContent does not update it.
	 */
	private int encodedContentLength;
	

	/**
	 * Return whether this message is encrypted.
	 */
	public boolean isEncrypted() {
		return encrypted;
	}


	/** Return the final recipient of the message. */
	public Device getRecipient() {
		return recipient;
	}


	/** Return the relay that forwarded the message here. */
	public Device getRelay() {
		return relay;
	}


	/** Return the first emitter of the message. */
	public Device getSender() {
		return sender;
	}


	/**
	 * Encode the content as XML.
	 * 
	 */
	public byte[] encodeContent() {

		// Null content encodes to null, not to an empty array, so callers must check for null.
		if (content == null)
			return null;

		try {
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			DataBinder o2xml = new XML();
			o2xml.serialize(content, os);
			// Closing a ByteArrayOutputStream has no effect, so the bytes can still be read
			// afterwards.
			os.close();
			return os.toByteArray();
		}
		catch (Exception ex) {
			// Every failure, including runtime ones from the binder, becomes this unchecked
			// exception; only the message text is kept, not the cause.
			throw new IllegalStateException("content cannot be encoded: " + ex.getMessage());
		}
	}


	/**
	 * Real deserialization of the contents.
	 */
	public void decodeContent(byte[] bytes) throws IOException {

		// The content is replaced only when deserialization succeeds, so a failure leaves the
		// previous content. Null bytes throw NullPointerException, which is not wrapped.
		try {
			ByteArrayInputStream contentByteArrayInputStream = new ByteArrayInputStream(bytes);
			DataBinder o2xml = new XML();
			setContent(o2xml.deserialize(contentByteArrayInputStream));
		}
		catch (BobException ex) {
			ex.printStackTrace();
			// The trace goes to stderr first, because this IOException carries no message or
			// cause.
			throw new IOException();
		}
	}


	/**
	 * Set the message as being encrypted. Default is non encrypted.
	 */
	public void setEncrypted(boolean newEncrypted) {
		encrypted = newEncrypted;
	}


	/**
	 * Set the recipient of the message.
	 */
	public void setRecipient(Device newRecipient) {
		recipient = newRecipient;
	}


	/**
	 * Set the relay that forwarded the message here.
	 */
	public void setRelay(Device newRelay) {
		relay = newRelay;
	}


	/**
	 * Set the sender of the message.
	 */
	public void setSender(Device newSender) {
		sender = newSender;
	}


	/**
	 * The object that is being communicated over the network.
	 * 
	 */
	public Object getContent() {
		return content;
	}


	/**
	 * Updates the content of the message.
	 */
	public void setContent(Object content) {
		this.content = content;
	}


	public int getEncodedContentLength() {
		return encodedContentLength;
	}


	public void setEncodedContentLength(int encodedContentLength) {
		this.encodedContentLength = encodedContentLength;
	}
}
