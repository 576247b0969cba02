package org.privevel.soni.device;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import org.telmevik.sogi.CV;
import org.telmevik.sogi.Worker;
import org.telmevik.sogi.event.ConnectionListener;
import org.telmevik.sogi.event.WorkerDiscoveryModuleListener;
import org.telmevik.sogi.msg.Message;
import org.telmevik.sogi.net.Connection;
import org.telmevik.sogi.net.KnownDeviceScanner;
import org.telmevik.sogi.net.LocalDeviceScanner;
import org.telmevik.sogi.net.LocalNetworkScanner;
import org.telmevik.sogi.net.NetworkInterfaceModule;
import org.telmevik.sogi.net.Server;

/**
 * A device of the SoNi network: it sends, relays and receives messages and is
 * owned by a member. Its network is the one of the local SoGi worker.
 */
public class Device {

	/** The identifier of the device. */
	private String identifier;

	/** The listeners of the device. */
	private Vector listeners = new Vector();

	/** Turns the events of the local worker's network into device events. */
	private NetworkHandler networkHandler = new NetworkHandler();


	/** Return the identifier of the device. */
	public String getIdentifier() {
		return identifier;
	}


	/** Update the identifier of the device. */
	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}


	/** Return the connections to the workers the local worker can access. */
	public Connection[] getConnections() {
		// The array holds one connection per accessible worker, in the order the collection
		// returns them, and is empty when there is none.
		Object[] workers = Worker.getLocalWorker().getAccessibleWorkers().toArray();
		Connection[] connections = new Connection[workers.length];
		for (int i = 0; i < workers.length; i++) {
			connections[i] = ((CV) workers[i]).getConnection();
		}
		return connections;
	}


	public Server getServer() {
		return Worker.getLocalWorker().getNetworkInterface().getServer();
	}


	public KnownDeviceScanner getKnownDeviceScanner() {
		return Worker.getLocalWorker().getNetworkInterface().getKnownDeviceScanner();
	}


	public LocalDeviceScanner getLocalDeviceScanner() {
		return Worker.getLocalWorker().getNetworkInterface().getLocalDeviceScanner();
	}


	public LocalNetworkScanner getLocalNetworkScanner() {
		return Worker.getLocalWorker().getNetworkInterface().getLocalNetworkScanner();
	}


	/** Return the addresses of the machine, as text. */
	public Collection getAddresses() throws SocketException {
		// Every address of every interface is listed, IPv4 and IPv6 alike, as text. A
		// SocketException propagates if the interfaces cannot be listed.
		Collection addresses = new Vector();
		for (Enumeration interfaces = NetworkInterface.getNetworkInterfaces(); interfaces.hasMoreElements();) {
			Enumeration e = ((NetworkInterface) interfaces.nextElement()).getInetAddresses();
			while (e.hasMoreElements()) {
				addresses.add(((InetAddress) e.nextElement()).getHostAddress());
			}
		}
		return addresses;
	}


	/**
	 * Add a listener of this device; the device then listens to the modules of
	 * the local worker's network.
	 */
	public void addDeviceListener(DeviceListener listener) {
		// The same handler is registered on every module for all listeners. It is removed only
		// when the last listener leaves.
		Iterator i = Worker.getLocalWorker().getNetworkInterface().getNetworkInterfaceModules().iterator();
		while (i.hasNext()) {
			((NetworkInterfaceModule) i.next()).addWorkerDiscoveryModuleListener(networkHandler);
		}
		listeners.add(listener);
	}


	public void removeDeviceListener(DeviceListener listener) {
		listeners.remove(listener);
		// The modules keep reporting to the handler until no listener is left.
		if (listeners.isEmpty()) {
			Iterator i = Worker.getLocalWorker().getNetworkInterface().getNetworkInterfaceModules().iterator();
			while (i.hasNext()) {
				((NetworkInterfaceModule) i.next()).removeWorkerDiscoveryModuleListener(networkHandler);
			}
		}
	}


	private class NetworkHandler implements WorkerDiscoveryModuleListener, ConnectionListener {

		public void workerDiscovered(NetworkInterfaceModule module, CV remote) {
			// Listening to the discovered connection is what later turns its end into a
			// deviceDisconnected call.
			remote.getConnection().addConnectionListener(this);
			// The listeners are copied first, so a listener may add or remove listeners while
			// being notified without disturbing this loop.
			Object[] l = listeners.toArray();
			for (int i = 0; i < l.length; i++) {
				((DeviceListener) l[i]).deviceConnected(Device.this, remote.getConnection());
			}
		}

		public void connectionTerminated(Connection connection) {
			Object[] l = listeners.toArray();
			for (int i = 0; i < l.length; i++) {
				((DeviceListener) l[i]).deviceDisconnected(Device.this, connection);
			}
		}

		/**
		 * Only discovery and termination become device events; the other connection events are
		 * ignored.
		 */
		public void connectionOpen(Connection connection) {
		}

		public void messageReceived(Connection connection, Message message) {
		}

		public void messageSent(Connection connection, Message message) {
		}
	}
}
