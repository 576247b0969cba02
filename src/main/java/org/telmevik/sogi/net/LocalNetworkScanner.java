package org.telmevik.sogi.net;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import org.telmevik.sogi.CV;
import org.telmevik.sogi.Worker;

/**
 * Serach Sogi Servers in the sub-net where the local is placed.
 */
public class LocalNetworkScanner extends NetworkInterfaceModule {

	/**
	 * Creates the LocalNetworkScanner and set the delay in order to make effective
	 * close servers search each minute.
	 */
	public LocalNetworkScanner() {
		// Scans once a minute.
		setDelay(60000);
	}

	/**
	 * Scans the sub-nets of the local addresses and connects to the workers found.
	 */
	public void act() {
		// A SocketException while enumerating interfaces aborts the whole scan until the next run.
		try {
			InetAddress localAddress;
			for (Enumeration en = java.net.NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				java.net.NetworkInterface networkInterfaces = (java.net.NetworkInterface) en.nextElement();
				for (Enumeration addresses = networkInterfaces.getInetAddresses(); addresses.hasMoreElements();) {
					localAddress = (InetAddress) addresses.nextElement();
					if (!localAddress.isLoopbackAddress() && localAddress instanceof java.net.Inet4Address) {
						String localAddressAsText = localAddress.getHostAddress();
						String localNetworkAddressAsText = localAddressAsText.substring(0, localAddressAsText.lastIndexOf('.'));
						Set ips = new HashSet();
						// Hosts .1 to .254; the .0 and .255 addresses are skipped.
						for (int i = 1; i < 255; i++) {
							String ip = localNetworkAddressAsText + '.' + i;
							ips.add(ip);
						}
						ips.remove(localAddressAsText);
						//remove ips for workers being already known
						for( Iterator  it = Worker.getLocalWorker().getAccessibleWorkers().iterator(); it.hasNext(); ) {
							CV cv = (CV)it.next();
							Connection connection = cv.getConnection();
							if( connection instanceof TCPConnection ) {
								// Only TCP connections give an address to exclude. Workers on
								// other connection types may be contacted again.
								ips.remove( ((TCPConnection)connection).getSocket().getInetAddress().getHostAddress() );
							}
						}

						// Each local IPv4 address costs one second of waiting and up to 254
						// connection threads.
						Collection sockets = getServers(ips, 1000);
						for (Iterator j = sockets.iterator(); j.hasNext();) {
							Socket s = (Socket) j.next();
							System.out.println("server found on " + s.getInetAddress().getHostName());
							TCPConnection tcp = new TCPConnection();
							try {
								System.out.println("1");
								tcp.setSocket(s);
								System.out.println("2");
								tcp.setOutgoing(true);
								System.out.println("3");
								System.out.println("initializing connection");
								tcp.initialize();
								System.out.println("connection to " + tcp.getTargetWorker().getWorkerId() + " initialized");
								fireWorkerDiscovered(this, tcp.getTargetWorker());
							} catch (IOException e) {
								try {
									s.close();
								} catch (IOException ex) {
								}
							}
						}
					}
				}
			}
		} catch (SocketException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Tries to connect to the first listening port on each of the given ips and
	 * returns the sockets opened within the given time.
	 */
	public Collection getServers(Set ips, int time) {
		// Only the first listening port is tried on each host. Server.listeningPorts must not be
		// empty.
		final int port = ((Integer) Server.listeningPorts.get(0)).intValue();
		final Collection servers = new Vector();
		for (Iterator it = ips.iterator(); it.hasNext();) {
			final String ip = (String) it.next();
			// One thread per address, so a full range starts 253 or 254 threads.
			Thread t = new Thread() {
				
				public void run() {
					try {
						Socket s = new Socket(ip, port);
						servers.add(s);
					} catch (Throwable ignored) {
						// nothing
					}
				}
			};
			t.setPriority(Thread.MIN_PRIORITY);
			t.start();
		}
		//wait...
		try {
			Thread.sleep(time);
		} catch (InterruptedException e) {
		}
		// threads still connecting add to servers: the caller iterates a copy
		return new Vector(servers);
	}
}
