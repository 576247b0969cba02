/*
 * Sends and receives Message objects over a socket, wrapping its streams as data streams for
 * Message.read and Message.write. setSocket must be called before either method, and both report
 * I/O failures as null or false instead of throwing.
 */
package org.telmevik.sogi.net;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

import org.telmevik.sogi.msg.Message;

/**
 * A TCP connection between two workers.
 *
 */
public class TCPConnection extends Connection {

	private Socket socket;

	private DataOutputStream socketOutputStream;

	private DataInputStream socketInputStream;

	public Socket getSocket() {
		return this.socket;
	}

	public void setSocket(Socket socket) throws IOException {
		this.socket = socket;
		this.socketInputStream = new DataInputStream(this.socket.getInputStream());
		this.socketOutputStream = new DataOutputStream(this.socket.getOutputStream());		
	}

	public Message receiveMessageImpl() {
		try {
			return Message.read(this.socketInputStream);
		} catch (IOException ex) {
			return null;
		}
	}

	public boolean sendMessageImpl(Message msg) {
		try {
			Message.write(msg, this.socketOutputStream);
			// Flushing sends the message now instead of leaving it buffered in the stream.
			this.socketOutputStream.flush();
			return true;
		} catch (IOException ex) {
			return false;
		}
	}

}
