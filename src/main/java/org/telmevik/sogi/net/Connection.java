package org.telmevik.sogi.net;

import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import org.telmevik.sogi.CV;
import org.telmevik.sogi.Worker;
import org.telmevik.sogi.event.ConnectionListener;
import org.telmevik.sogi.msg.Message;

/**
 * Abstract network connection to a remote machine. Specialized subclasses
 * support different network types and protocols. All communication between
 * SoGi workers is done by sending and receiving Message objects.
 *  
 */
public abstract class Connection {

	/**
	 * @serial true iff the connection is outgoing (i.e., the local worker
	 *         initiated the connection).
	 */
	public boolean outgoing = true;

	/**
	 * @serial the computation vector for the worker at the other end of the
	 *         connection.
	 */
	private CV targetWorker;

	/**
	 * @serial list of listeners on this connection
	 */
	private Collection listeners = new Vector();

	/**
	 * @serial the thread reading messages
	 */
	private Thread thread;

	/**
	 * Constructor for Connection.
	 */
	public Connection() {
		super();
	}

	/**
	 * Sends a message to the worker at the other end of this connection.
	 * 
	 * @param msg:
	 *            Message The message to be sent.
	 * @return true iff the message has been sent (and false if the connection is
	 *         broken).
	 */
	public final boolean sendMessage(Message msg) {
		boolean sent = sendMessageImpl(msg);
		if (!sent) {
			fireConnectionTerminated(this);
		}
		return sent;
	}

	/**
	 * Receives a message sent by the worker at the other end of this connection.
	 * This call blocks while no message is available.
	 * 
	 * @return Message The received message or null if the connection is broken.
	 */
	public final Message receiveMessage() {
		Message msg = receiveMessageImpl();
		if (msg == null) {
			fireConnectionTerminated(this);
		}
		return msg;
	}

	/**
	 * Do the real work for sending a message.
	 * 
	 * @param msg
	 *            The message to be sent.
	 * @return true iff message could be sent.
	 */
	protected abstract boolean sendMessageImpl(Message msg);

	/**
	 * Do the real work for receiving a message.
	 * 
	 * @return The message received, or null if message could not be received.
	 */
	protected abstract Message receiveMessageImpl();

	/**
	 * @return Worker at the other end of this connection.
	 */
	public CV getTargetWorker() {
		return targetWorker;
	}

	/**
	 * Sets the worker at the other end of this connection.
	 * 
	 * @param cv
	 */
	public void setTargetWorker(CV cv) {
		if (cv == null) {
			throw new IllegalArgumentException("cv cannot be set to null");
		}
		this.targetWorker = cv;
	}

	/**
	 * Fires message received on all listeners.
	 * 
	 * @param connection
	 * @param message
	 */
	protected void fireMessageReceived(Connection connection, Message message) {
		for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
			ConnectionListener listener = (ConnectionListener) iterator.next();
			listener.messageReceived(connection, message);
		}
	}

	/**
	 * Fires message sent on all listeners.
	 * 
	 * @param connection
	 * @param message
	 */
	protected void fireMessageSent(Connection connection, Message message) {
		for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
			ConnectionListener listener = (ConnectionListener) iterator.next();
			listener.messageSent(connection, message);
		}
	}

	/**
	 * Fires connection terminated on all listeners.
	 * 
	 * @param connection
	 */
	protected void fireConnectionTerminated(Connection connection) {
		for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
			ConnectionListener listener = (ConnectionListener) iterator.next();
			listener.connectionTerminated(connection);
		}
	}

	/**
	 * @return true iff this connection is outgoing (i.e., the local worker
	 *         opened the connection).
	 */
	public boolean isOutgoing() {
		return outgoing;
	}

	/**
	 * @param b:
	 *            boolean Set if this connection is outgoing (i.e., a local
	 *            worker opened this connection).
	 */
	public void setOutgoing(boolean b) {
		outgoing = b;
	}

	/**
	 * @param listener
	 */
	public void addConnectionListener(ConnectionListener listener) {
		listeners.add(listener);
	}

	/**
	 * @param listener
	 */
	public void removeConnectionListener(ConnectionListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Initializes this connection by exchanging computation vectors with the remote
	 * worker, and start reading messages.
	 * 
	 * @throws IOException
	 */
	public void initialize() throws IOException {
		Message message;
		CV cv;

		if (isOutgoing()) {
			// send my cv
			message = new Message();
			message.setContent(Worker.getLocalWorker().getCV());
			sendMessage(message);
			// receive remote cv
			message = receiveMessage();
			if (message == null) {
				throw new IOException();
			}
			cv = (CV) message.getContent();
			cv.setConnection(this);
			setTargetWorker(cv);
		} else {
			// receive remote cv
			message = receiveMessage();
			if (message == null) {
				throw new IOException();
			}
			cv = (CV) message.getContent();
			cv.setConnection(this);
			setTargetWorker(cv);
			// send my cv
			message = new Message();
			message.setContent(Worker.getLocalWorker().getCV());
			sendMessage(message);
		}

		thread = new MessageReaderThread();
		thread.start();

	}

	private class MessageReaderThread extends Thread {

		MessageReaderThread() {
			super();
		}

		public void run() {
			while (thread != null) {
				Message message = receiveMessage();
				if (message == null) {
					thread = null;
				} else {
                    Worker.getLocalWorker().getMessageCenter().getIncomingMessageBox().addMessage(message);
				}
			}
		}
	}

}
