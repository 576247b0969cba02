package org.privevel.soni.device.gui;

import javax.swing.JPanel;

import org.privevel.soni.device.Device;

public abstract class DevicePanelElement extends JPanel {
    private Device device;

    public DevicePanelElement() {
        throw new Error("Unresolved compilation problems: \n\tThe import org.telmevik.sogi cannot be resolved\n\tThe import org.telmevik.sogi cannot be resolved\n\tThe import org.telmevik.sogi cannot be resolved\n\tThe import org.telmevik.sogi cannot be resolved\n\tDeviceListener cannot be resolved or is not a valid superinterface\n\tDeviceDiscoveryComponentListener cannot be resolved or is not a valid superinterface\n\tThe method removeDeviceListener(DevicePanelElement) is undefined for the type Device\n\tThe method getServer() is undefined for the type Device\n\tThe method getKnownDeviceScanner() is undefined for the type Device\n\tThe method getLocalNetworkScanner() is undefined for the type Device\n\tThe method addDeviceListener(DevicePanelElement) is undefined for the type Device\n\tConnection cannot be resolved (or is not a valid type) for the argument connection of the method deviceConnected\n\tConnection cannot be resolved (or is not a valid type) for the argument connection of the method deviceDisconnected\n\tConnection cannot be resolved (or is not a valid type) for the argument connection of the method deviceConnectionAttempted\n\tConnection cannot be resolved (or is not a valid type) for the argument connection of the method deviceConnectionFailed\n\tDeviceDiscoveryComponent cannot be resolved (or is not a valid type) for the argument deviceDiscoveryComponent of the method deviceDeviceDiscoveryComponentEnabilityChanged\n");
    }
    public void updateContent() {
        throw new Error("Unresolved compilation problem: \n");
    }
    public DevicePanelElement[] getChildrenDevicePanelElements() {
        throw new Error("Unresolved compilation problem: \n");
    }
    public Device getDevice() {
        throw new Error("Unresolved compilation problem: \n");
    }
    public void setDevice(Device newDevice) {
        throw new Error("Unresolved compilation problems: \n\tThe method removeDeviceListener(DevicePanelElement) is undefined for the type Device\n\tThe method getServer() is undefined for the type Device\n\tThe method getKnownDeviceScanner() is undefined for the type Device\n\tThe method getLocalNetworkScanner() is undefined for the type Device\n\tThe method addDeviceListener(DevicePanelElement) is undefined for the type Device\n");
    }
    public void deviceIdentifierChanged(Device device, String oldName, String newName) {
        throw new Error("Unresolved compilation problem: \n");
    }
    public void knownDeviceAdded(Device device, Device knownDevice) {
        throw new Error("Unresolved compilation problem: \n");
    }
    public void deviceAddressAdded(Device device, Object address) {
        throw new Error("Unresolved compilation problem: \n");
    }
    public void deviceAddressRemoved(Device device, Object address) {
        throw new Error("Unresolved compilation problem: \n");
    }
    public void knownDeviceRemoved(Device device, Device knownDevice) {
        throw new Error("Unresolved compilation problem: \n");
    }
    public void deviceIdentifierChanged(Device device, String oldName) {
        throw new Error("Unresolved compilation problem: \n");
    }
}
