package org.telmevik.sogi.msg;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * A MessageBox is aimed at storing messages sent or received at the Worker,
 * regardless of their Header information.
 *  
 */
public class MessageBox {

	/**
	 * @serial list of messages received, in order of receipt.
	 */
	List list = new Vector();

	/**
	 * Redirections map message ids to MessageBoxes. Replies to these messages
	 * go to the associated box.
	 */

	Map redirections = Collections.synchronizedMap(new HashMap());

	/**
	 * Constructs a MessageBox with no messages in it. The underlying storing
	 * mechanism is a simple vector of messages.
	 */
	public MessageBox() {

	}

	/**
	 * Stores a message, or forwards it to the box its referred message was
	 * redirected to.
	 */
	public void addMessage(Message msg) {
		
		// A message with no referring id looks up the null key. That finds nothing unless a
		// redirection was registered for null.
		String originMsg = msg.getDescriptor().getValue(Descriptor.REFERING_MSG_ID);
		MessageBox box = (MessageBox) redirections.get(originMsg);
		if (box == null) 
			list.add(msg);
		else 
			box.addMessage(msg);

	}

	/**
	 * Method getMessageCount.
	 * @return int
	 */
	public int getMessageCount() {
		return list.size();
	}

	/**
	 * Returns and removes the message at the given position.
	 * @param i int
	 * @return Message
	 */
	public Message getMessageAt(int i) {
		// An index outside 0 to count-1 throws IndexOutOfBoundsException.
		Message msg = (Message) list.get(i);
		list.remove(i);

		return msg;
	}
	
	/**
	 * Method getNextMessage.
	 * @return Message
	 */
	public Message getNextMessage() {
		// Returns null on an empty box instead of throwing.
		if (getMessageCount() == 0)
			return null;
		return getMessageAt(0);
	}

	/**
	 * Replies to the message with the given id are added to msgBox instead of
	 * this box.
	 * @param msgId String
	 * @param msgBox MessageBox
	 */
	public void redirectRepliesTo( String msgId, MessageBox msgBox ) {
		// The redirection stays in effect for every later reply to this id. A second call with the
		// same id replaces the box.
		redirections.put( msgId, msgBox );
	}


}
