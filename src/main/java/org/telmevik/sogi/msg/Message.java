package org.telmevik.sogi.msg;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.telmevik.sogi.CV;
import org.telmevik.sogi.Worker;
import org.telmevik.sogi.skill.speaking.Speaking;

/**
 * A Message is made of two parts: the Header and the Descriptor. The later is
 * used as the best choice to retrieve bits of information from the message's
 * origin and nature. The Header part can contain any information related to the
 * message addressing. Finally, a Message has an Object content, which can be
 * anything available to a Worker. It is actually sent from a machine to another
 * via the use of built-in primitive types accessible via a Speaking skill at
 * the Worker level.
 */
public class Message {

	private Header header = new Header();

	private Descriptor descriptor = new Descriptor();

	private Object content;

	/**
	 * Constructs a Message with an empty header, empty content, and a descriptor
	 * which id is the value of the property "sent message count". 
	 */
	public Message() {		
		// The id is read from the local worker's memory, defaulting to "0". A local worker must
		// exist before any Message is built, including inside read.
		descriptor.setValue(Descriptor.ID, (String) Worker.getLocalWorker().getMemory().getKnowledgeContent("sent message count", String.class, "0"));
	}

	/**
	 * Method getContent.
	 * @return Object
	 */
	public Object getContent() {
		return content;
	}

	/**
	 * Method getDescriptor.
	 * @return Descriptor
	 */
	public Descriptor getDescriptor() {
		return descriptor;
	}

	/**
	 * Method getHeader.
	 * @return Header
	 */
	public Header getHeader() {
		return header;
	}

	/**
	 * Method setContent.
	 * @param object Object
	 */
	public void setContent(Object object) {
		content = object;
	}

	/**
	 * Method setDescriptor.
	 * @param descriptor The descriptor to set
	 */
	public void setDescriptor(Descriptor descriptor) {
		this.descriptor = descriptor;
	}

	/**
	 * Method setHeader.
	 * @param header The header to set
	 */
	public void setHeader(Header header) {
		this.header = header;
	}

	/**
	 * Creates a reply message from the current message. The reply stores its id
	 * to display it is replying.
	 * @return Message
	 */
	public Message createReplyMessage() {
		Message reply = new Message();
		// SENDER is filled in only when the outgoing thread sends the original, so replying to a
		// message that has not been sent yet gives a null recipient.
		reply.getHeader().setRecipient(getDescriptor().getValue(Descriptor.SENDER));
		// The reply gets its own id from the constructor. The original's id goes under the
		// referring key, which MessageBox uses to route the reply.
		reply.getDescriptor().setValue(Descriptor.REFERING_MSG_ID, getDescriptor().getValue(Descriptor.ID));
		return reply;
	}

	
	/**
	 * Writes a Message to an OutputStream: the header, the descriptor, then the
	 * length and the bytes of the content serialized by the local Speaking skill
	 * with the strategy named by the descriptor's content language.
	 *  
	 */
	public static void write(Message message, OutputStream os) throws IOException {

		// The order is header, descriptor, content length, content bytes. read must consume them
		// in the same order.
		Header.write(message.getHeader(), os);
		Descriptor.write(message.getDescriptor(), os);
		// The Speaking skill is one shared object from memory. Its strategy, executors and depth
		// are set again right before every serialize, because another call may have changed them.
		Speaking local = (Speaking) Worker.getLocalWorker().getMemory().getKnowledgeContent(Speaking.class.getName(), Speaking.class, null);
		String language = message.getDescriptor().getValue(Descriptor.CONTENT_LANGUAGE);
		Object strategy = local.getStrategy(language);
		
		// The header and descriptor are already written to os when this throws.
		if (strategy == null)
		    throw new IllegalStateException(
		        "worker does not have the right strategy " + language);
		local.setStategyToUse(strategy);
		local.setExecutors(new CV[] { Worker.getLocalWorker().getCV() });
		local.setMaximumDepth(0);
		byte [] content = local.serialize(message.getContent());
		DataOutputStream dos = new DataOutputStream(os);
		// The length prefix tells read exactly how many content bytes to take from the stream.
		dos.writeInt(content.length);
		dos.write(content);
	}

	/**
	 * Extracts a Message from an InputStream, in the format produced by
	 * write(Message, OutputStream).
	 * @param is InputStream
	 * @throws IOException
	 * @return Message
	 */
	public static Message read(InputStream is) throws IOException {

		// The constructor's id is overwritten by the descriptor read from the stream.
		Message message = new Message();
		message.setHeader(Header.read(is));
		message.setDescriptor(Descriptor.read(is));
		DataInputStream dis = new DataInputStream(is);
		int length = dis.readInt();
		// A negative length cannot come from write.
		if (length < 0)
			throw new IOException("negative content length " + length);
		// read as the bytes come, not allocated whole from the announced length
		byte[] bytes = dis.readNBytes(length);
		// readNBytes returns fewer bytes only when the stream ends early.
		if (bytes.length < length)
			throw new EOFException();
		// If the sender sent no content language, the descriptor still carries the Java
		// serialization default.
		String language = message.getDescriptor().getValue(Descriptor.CONTENT_LANGUAGE);
		Speaking local = (Speaking) Worker.getLocalWorker().getMemory().getKnowledgeContent(Speaking.class.getName(),Speaking.class, null);
		Object strategy = local.getStrategy(language);
		if(strategy == null)
			throw new IllegalStateException("uncompetent");
		local.setStategyToUse(strategy);
		local.setExecutors(new CV[]{Worker.getLocalWorker().getCV()});
		local.setMaximumDepth(0);
		message.setContent(local.deserialize(bytes));
		return message;
	}
}
