/*
 * Builds one instance of each of four modules when the object is created, and hands them out
 * singly through getters or together as a collection.
 */
package org.telmevik.sogi.net;

import java.util.Collection;
import java.util.Vector;

/**
 * A network interface is a collection of network interface modules.
 *  
 */
public class NetworkInterface {

	/**
	 * Created eagerly and never reassigned here, so each getter returns the same instance for the
	 * object's lifetime.
	 */
	private KnownDeviceScanner knownDeviceScanner = new KnownDeviceScanner();
	private Server server = new Server();
	private LocalDeviceScanner localDeviceScanner = new LocalDeviceScanner();
	private LocalNetworkScanner localNetworkScanner = new LocalNetworkScanner();

	public NetworkInterface() {
		super();
	}

	/**
	 * @return Collection of network interface modules.
	 */
	public Collection getNetworkInterfaceModules() {
		// A new raw Vector per call, ordered known-device scanner, server, local device scanner,
		// local network scanner; adding to or removing from it leaves the fields unchanged.
		Collection c = new Vector();
		c.add( getKnownDeviceScanner() );
		c.add( getServer() );
		c.add( getLocalDeviceScanner() );
		c.add( getLocalNetworkScanner() );
		return c;
	}

	public KnownDeviceScanner getKnownDeviceScanner() {
		return knownDeviceScanner;
	}

	public LocalDeviceScanner getLocalDeviceScanner() {
		return localDeviceScanner;
	}

	public LocalNetworkScanner getLocalNetworkScanner() {
		return localNetworkScanner;
	}

	public Server getServer() {
		return server;
	}

}
