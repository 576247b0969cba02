package org.privevel.soni.device;

import java.util.EventListener;

import org.telmevik.sogi.net.Connection;

/**
 * A listener of the events of a device: its identifier, the devices it knows,
 * its addresses and its connections.
 */
public interface DeviceListener extends EventListener {

	public void deviceIdentifierChanged(Device device, String oldName, String newName);

	public void deviceIdentifierChanged(Device device, String oldName);

	public void knownDeviceAdded(Device device, Device knownDevice);

	public void knownDeviceRemoved(Device device, Device knownDevice);

	public void deviceAddressAdded(Device device, Object address);

	public void deviceAddressRemoved(Device device, Object address);

	public void deviceConnected(Device device, Connection connection);

	public void deviceDisconnected(Device device, Connection connection);

	public void deviceConnectionAttempted(Device device, Connection connection);

	public void deviceConnectionFailed(Device device, Connection connection);
}
