package org.telmevik.sogi.net;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import org.telmevik.sogi.CV;
import org.telmevik.sogi.Worker;

/**
 * At regular intervals has a look at the list of listening port values in the
 * Server, and tries to get servers from such TCP (localhost) ports.
 */
public class LocalDeviceScanner extends NetworkInterfaceModule {

	/**
	 * Constructor setting a delay of one second per listening port between two
	 * scannings.
	 */
	public LocalDeviceScanner() {
		// Computed once at construction, e.g. 3 listening ports give 3000 ms. Ports added later do
		// not change it.
		setDelay(1000 * Server.listeningPorts.size());
	}

	/**
	 * Connects to the workers found on local ports that are neither the local
	 * worker's nor those of accessible workers.
	 */
	public void act() {
		// until the enabled local server listens, its port is unknown and would be scanned too
		if (Worker.getLocalWorker().getNetworkInterface().getServer().isEnabled() && Worker.getLocalWorker().getNetworkInterface().getServer().getListeningPort() == -1)
			return;
		// The copy into a set drops duplicate ports and leaves Server.listeningPorts unchanged.
		Collection ports = new HashSet();
		for (Iterator portsIt = Server.listeningPorts.iterator(); portsIt
				.hasNext();) {
			ports.add(portsIt.next());
		}
		
		//remove the local worker's port
		ports.remove(new Integer(Worker.getLocalWorker().getNetworkInterface().getServer().getListeningPort()));
		
		//remove ports for workers being already known
		for( Iterator  it = Worker.getLocalWorker().getAccessibleWorkers().iterator(); it.hasNext(); ) {
		    CV cv = (CV)it.next();
		    ports.remove( new Integer( cv.getListeningPort() ) );
		}
		
		// Waits one second for local connections.
		Collection sockets = getServers( ports, 1000 );
		for (Iterator j = sockets.iterator(); j.hasNext();) {
			Socket s = (Socket) j.next();
			TCPConnection tcp = new TCPConnection();
			tcp.setOutgoing(true);
			try {
				tcp.setSocket(s);
				// If the handshake fails, the socket is closed and the port is tried again on the
				// next scan.
				tcp.initialize();
				fireWorkerDiscovered( this, tcp.getTargetWorker() );
			} catch (IOException e) {
				try {
					s.close();
				} catch (IOException ex) {}
			}
		}
	}

	/**
	 * Tries to connect to the given ports on the local host and returns the
	 * sockets opened within the given time.
	 * @param ports Collection
	 * @param time int
	 * @return Collection
	 */
	public Collection getServers(Collection ports, int time) {
		final Vector servers = new Vector();
		try {
			InetAddress i = InetAddress.getLocalHost();
			for (Iterator it = ports.iterator(); it.hasNext();) {
				final int p = ((Integer) it.next()).intValue();
				if (p != Worker.getLocalWorker().getNetworkInterface().getServer().getListeningPort()) {
					final InetAddress ip = i;					
					Thread t = new Thread() {
						public void run() {
							try {
								Socket s = new Socket(ip, p);
								// Many threads add at once; Vector synchronizes each add.
								servers.add(s);
							} catch (Throwable ignored) {}
						}
					};
					t.setPriority(Thread.MIN_PRIORITY);
					t.start();
				}
			}
		} catch (IOException e1) {
			// If the local host cannot be resolved, this module disables itself, still waits, and
			// returns an empty result.
			setEnabled(false);
		}
		//wait...
		try {
			Thread.sleep(time);
		} catch (InterruptedException e) {
		}
		// A copy is returned because connection threads may still add to servers after the wait.
		return (Vector)servers.clone();
	}

}
