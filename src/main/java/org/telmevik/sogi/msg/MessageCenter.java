package org.telmevik.sogi.msg;

import java.util.Iterator;
import java.util.Vector;

import org.telmevik.sogi.CV;
import org.telmevik.sogi.Worker;
import org.telmevik.sogi.net.Connection;

/**
 * A message center is a communication center that sends prepared outgoing
 * message. It is made of two MessageBoxes: one for the messages to send
 * (OutgoingMessageBox), and the other for received messages (IncomingMessageBox).
 * 
 */
public class MessageCenter {
	/**
	 * @serial the box for incoming messages.
	 */
	private MessageBox incomingMessageBox = new MessageBox();

	private MessageBox outgoingMessageBox = new MessageBox();
		

	/**
	 * @serial thread reading and sending out messages in the outgoing message box.
	 */
	private Thread outgoingThread;

	/**
	 * Constructs a MessageCenter with empty boxes and starts sending outgoing
	 * messages.
	 */
	public MessageCenter() {
		// The thread is started in the constructor, so sending begins as soon as the center
		// exists.
		outgoingThread = new OutgoingMessageThread();
		outgoingThread.start();
	}

	/**
	 * Method getIncomingMessageBox.
	 * @return MessageBox
	 */
	public MessageBox getIncomingMessageBox() {
		return incomingMessageBox;
	}

	/**
	 * Method getOutgoingMessageBox.
	 * @return MessageBox
	 */
	public MessageBox getOutgoingMessageBox() {
		return outgoingMessageBox;
	}

	/**
	 * Method setIncomingMessageBox.
	 * @param box MessageBox
	 */
	public void setIncomingMessageBox( MessageBox box ) {
		this.incomingMessageBox = box;
	}

	/**
	 * Method setOutgoingMessageBox.
	 * @param box MessageBox
	 */
	public void setOutgoingMessageBox( MessageBox box ) {
		this.outgoingMessageBox = box;
	}

	private class OutgoingMessageThread extends Thread {
		OutgoingMessageThread() {
		}

		public void run() {
			while (true) {
				// The box is fetched through the getter on every pass, so setOutgoingMessageBox
				// takes effect on the next message.
				Message msg = getOutgoingMessageBox().getNextMessage();

				if ( msg == null ) {
					// An empty box is polled again at once after yielding.
					Thread.yield();
					continue;
				}
				// messages without a sender are sent on behalf of the local worker
				if( msg.getDescriptor().getValue( Descriptor.SENDER ) == null ) {
					msg.getDescriptor().setValue( 
							Descriptor.SENDER, 
							Worker.getLocalWorker().getCV().getWorkerId() );
				}
				
				String recipient = msg.getHeader().getRecipient();
				// a failed send removes its worker from the accessible ones: iterate a copy
				Iterator iterator = new Vector(Worker.getLocalWorker().getAccessibleWorkers()).iterator();
				boolean sent = false, failed = false;

				while (iterator.hasNext()) {
					CV cv = (CV) iterator.next();

					// The recipient is a regular expression matched against the whole worker id,
					// so one message may go to several workers.
					if(!cv.getWorkerId().matches(recipient))	continue;
					
					Connection connection = cv.getConnection();
					if (!connection.sendMessage(msg)) {
						failed = true;
					} else {
						sent = true;
					}

				}
				// sent again only if no recipient got it
				if (failed && !sent) {
					getOutgoingMessageBox().addMessage(msg);
				}

			}
		}
	}

}
