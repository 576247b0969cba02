/*
 * Base for panels that show one device. setDevice stores the device, passes it to the children,
 * registers this panel as the device's listener and calls updateContent. Every listener event
 * leads to the same updateContent, run later in Swing's thread, which subclasses override to
 * redraw.
 */
package org.privevel.soni.device.gui;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.privevel.soni.device.Device;
import org.privevel.soni.device.DeviceListener;
import org.telmevik.sogi.net.Connection;

public abstract class DevicePanelElement extends JPanel implements DeviceListener {
    private Device device;

    public DevicePanelElement() {
        super();
    }
    public void updateContent() {
    }
    /**
     * Leaf panels return none; containers return their sub-panels so that setDevice reaches them.
     */
    public DevicePanelElement[] getChildrenDevicePanelElements() {
        return new DevicePanelElement[0];
    }
    public Device getDevice() {
        return device;
    }
    /**
     * The listener is removed from the old device before the field changes, and the children get
     * the new device before this panel's updateContent runs. With null, no update happens, so the
     * last content stays shown.
     */
    public void setDevice(Device newDevice) {
        if (device != null) {
            device.removeDeviceListener(this);
        }
        device = newDevice;
        DevicePanelElement[] children = getChildrenDevicePanelElements();
        for (int i = 0; i < children.length; i++) {
            children[i].setDevice(newDevice);
        }
        if (device != null) {
            device.addDeviceListener(this);
            updateContent();
        }
    }
    public void deviceIdentifierChanged(Device device, String oldName, String newName) {
        contentChanged();
    }
    public void knownDeviceAdded(Device device, Device knownDevice) {
        contentChanged();
    }
    public void deviceAddressAdded(Device device, Object address) {
        contentChanged();
    }
    public void deviceAddressRemoved(Device device, Object address) {
        contentChanged();
    }
    public void knownDeviceRemoved(Device device, Device knownDevice) {
        contentChanged();
    }
    public void deviceIdentifierChanged(Device device, String oldName) {
        contentChanged();
    }
    public void deviceConnected(Device device, Connection connection) {
        contentChanged();
    }
    public void deviceDisconnected(Device device, Connection connection) {
        contentChanged();
    }
    public void deviceConnectionAttempted(Device device, Connection connection) {
        contentChanged();
    }
    public void deviceConnectionFailed(Device device, Connection connection) {
        contentChanged();
    }
    /** The events come from the network's threads: the content is updated in Swing's. */
    private void contentChanged() {
        // A new Runnable is made per event, so a burst of events queues one updateContent each.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                updateContent();
            }
        });
    }
}
