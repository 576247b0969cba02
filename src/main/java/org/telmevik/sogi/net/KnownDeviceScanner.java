package org.telmevik.sogi.net;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Iterator;

import org.telmevik.sogi.CV;
import org.telmevik.sogi.Worker;

/**
 * At regular intervals has a look at the Known Workers in memory. If such workers
 * are not accessible, an attempt is made.
 */
public class KnownDeviceScanner extends NetworkInterfaceModule {

	public KnownDeviceScanner() {
		// Waits ten seconds between scans.
		setDelay ( 10000 );
}

	/**
	 * Tries to connect to every known worker that is not accessible.
	 */
	public void act() {
		for (Iterator iterator = Worker.getLocalWorker().getMemory().getKnownWorkers().iterator(); iterator
				.hasNext();) {
			CV cv = (CV) iterator.next();

			// Membership relies on CV equality between known and accessible workers.
			if (!Worker.getLocalWorker().getAccessibleWorkers().contains(cv)) {
				try {
					// A failure is ignored here. The worker is tried again on the next scan.
					attemptConnectionTo(cv);
				} catch (IOException ex) {
				}
			}
		}
	}

	/**
	 * Tries to connect to a worker from its computation vector. All String addresses
	 * are tried from the computation vector to open a connection at the worker's
	 * listening port.
	 * @param cv CV
	 * @throws IOException
	 */
	private void attemptConnectionTo(CV cv) throws IOException {
		TCPConnection tcp = new TCPConnection();
		tcp.setTargetWorker(cv);
		// Addresses are tried in order and the first that connects ends the attempt. Non-String
		// entries are skipped.
		for (Iterator it = cv.getAddresses().iterator(); it.hasNext();) {

			Object o = it.next();
			if (o instanceof String) {
				Socket s = null;
				try {
					InetAddress ip = InetAddress.getByName((String) o);
					s = new Socket(ip, cv.getListeningPort());
					tcp.setSocket(s);
					tcp.setOutgoing(true);
					tcp.initialize();
					fireWorkerDiscovered(this, tcp.getTargetWorker());
					return;
				} catch (IOException e) {
					// Closes the socket of a failed attempt. If every address fails, the method
					// returns without throwing.
					if (s != null)
						s.close();
				}
			}
		}

	}
}
