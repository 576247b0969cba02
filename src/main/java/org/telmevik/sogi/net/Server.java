/*
 * Listens for incoming TCP connections and reports each connected worker. act binds the first free
 * port from a fixed list, then accepts in a loop, turning each socket into an incoming
 * TCPConnection. Disabling the module closes the shared socket, which ends that loop.
 */
package org.telmevik.sogi.net;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Any Worker on LocalNode must respond to a connection on the servers listening port.
 * 
 * 
 */
public class Server extends NetworkInterfaceModule {

	/**
	 * Candidate ports, tried in list order; the loop adds 40000 through 39 + 10, that is 40009,
	 * since the bound is exclusive.
	 */
	public static final List listeningPorts = new Vector();
	
	static {
		for (int i = 40000; i < 40010; i++) {
			listeningPorts.add(new Integer(i));
		}
	}
	
	/**
	 * Stays -1 while not listening: before act binds, when no port was free, and after disabling.
	 */
	private int listeningPort = -1;

	private ServerSocket serverSocket;

	public Server() {
		setDelay(5000);
	}

	public void setEnabled(boolean b) {
		super.setEnabled(b);
		if (!b) {
			this.listeningPort = -1;
			// the server's thread waits in accept(): closing its socket ends it
			try {
				if (this.serverSocket != null)
					this.serverSocket.close();
			} catch (IOException ex) {
			}
		}
	}
	public void act() {
		try {
			// Kept in the field so setEnabled(false) can close it and end the accept loop.
			ServerSocket serverSocket = startServer();
			this.serverSocket = serverSocket;
			this.listeningPort = serverSocket.getLocalPort();
			System.out.println("server listening on port " + this.listeningPort);
			while (true) {
				try {
					// Blocks until a peer connects; once the socket is closed this throws, and the
					// loop breaks.
					Socket socket = serverSocket.accept();
					TCPConnection connection = new TCPConnection();
					connection.setSocket(socket);
					connection.setOutgoing(false);
					try {
						connection.initialize();
						// Reached only after a successful handshake; a failed one closes just that
						// socket, and accepting goes on.
						fireWorkerDiscovered(this, connection.getTargetWorker());
					} catch (IOException ex) {
						try {
							socket.close();
						} catch (IOException ex2) {
						}
					}
				} catch (IOException ex) {
					break;
				}
			}
		} catch (IOException ex) {
			System.err.println("Unable to start server. All ports are in use");
		}
		try {
			if (this.serverSocket != null)
				this.serverSocket.close();
		} catch (IOException ex) {
		}
	}

	private ServerSocket startServer() throws IOException {
		for (Iterator i = listeningPorts.iterator(); i.hasNext();) {
			int port = ((Integer) i.next()).intValue();
			try {
				// A taken port throws, so the next is tried: if 40000 and 40001 are busy, 40002 is
				// bound.
				return new ServerSocket(port);
			} catch (IOException ex) {
				continue;
			}
		}
		throw new IOException();
	}

	public int getListeningPort() {
		return this.listeningPort;
	}

}
