package org.privevel.soni.device.gui;

import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

import org.privevel.soni.device.Device;

public class ConnectionTableModel extends AbstractTableModel {
    private Device device;

    public ConnectionTableModel() {
        throw new Error("Unresolved compilation problems: \n\tThe import org.telmevik.sogi cannot be resolved\n\tThe import org.telmevik.sogi cannot be resolved\n\tThe import org.telmevik.sogi cannot be resolved\n\tDeviceListener cannot be resolved (or is not a valid type) for the field ConnectionTableModel.deviceListener\n\tThe method getConnectionTo(Device) is undefined for the type Device\n\tdeviceListener cannot be resolved\n\tdeviceListener cannot be resolved\n\tDeviceListener cannot be resolved or is not a valid superinterface\n\tConnection cannot be resolved (or is not a valid type) for the argument connection of the method deviceConnectionAttempted\n\tConnection cannot be resolved (or is not a valid type) for the argument connection of the method deviceConnectionFailed\n\tConnection cannot be resolved (or is not a valid type) for the argument connection of the method deviceConnected\n\tConnection cannot be resolved (or is not a valid type) for the argument connection of the method deviceDisconnected\n\tDeviceDiscoveryComponent cannot be resolved (or is not a valid type) for the argument deviceDiscoveryComponent of the method deviceDeviceDiscoveryComponentEnabilityChanged\n");
    }
    public Class getColumnClass(int columnIndex) {
        throw new Error("Unresolved compilation problem: \n");
    }

    public int getColumnCount() {
        throw new Error("Unresolved compilation problem: \n");
    }

    public String getColumnName(int columnIndex) {
        throw new Error("Unresolved compilation problem: \n");
    }

    public int getRowCount() {
        throw new Error("Unresolved compilation problem: \n");
    }

    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        throw new Error("Unresolved compilation problem: \n");
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        throw new Error("Unresolved compilation problem: \n\tThe method getConnectionTo(Device) is undefined for the type Device\n");
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
        throw new Error("Unresolved compilation problem: \n");
    }

    public void addTableModelListener(TableModelListener l) {
        throw new Error("Unresolved compilation problem: \n");
    }

    public void removeTableModelListener(TableModelListener l) {
        throw new Error("Unresolved compilation problem: \n");
    }

    public Device getDevice() {
        throw new Error("Unresolved compilation problem: \n");
    }

    public void setDevice(Device device) {
        throw new Error("Unresolved compilation problems: \n\tdeviceListener cannot be resolved\n\tdeviceListener cannot be resolved\n");
    }

    private class DeviceHandler {
        DeviceHandler() {
            throw new Error("Unresolved compilation problems: \n\tThe import org.telmevik.sogi cannot be resolved\n\tThe import org.telmevik.sogi cannot be resolved\n\tThe import org.telmevik.sogi cannot be resolved\n\tDeviceListener cannot be resolved (or is not a valid type) for the field ConnectionTableModel.deviceListener\n\tThe method getConnectionTo(Device) is undefined for the type Device\n\tdeviceListener cannot be resolved\n\tdeviceListener cannot be resolved\n\tDeviceListener cannot be resolved or is not a valid superinterface\n\tConnection cannot be resolved (or is not a valid type) for the argument connection of the method deviceConnectionAttempted\n\tConnection cannot be resolved (or is not a valid type) for the argument connection of the method deviceConnectionFailed\n\tConnection cannot be resolved (or is not a valid type) for the argument connection of the method deviceConnected\n\tConnection cannot be resolved (or is not a valid type) for the argument connection of the method deviceDisconnected\n\tDeviceDiscoveryComponent cannot be resolved (or is not a valid type) for the argument deviceDiscoveryComponent of the method deviceDeviceDiscoveryComponentEnabilityChanged\n");
        }
        public void deviceIdentifierChanged(Device device, String oldName, String newName) {
            throw new Error("Unresolved compilation problem: \n");
        }

        public void knownDeviceAdded(Device device, Device knownDevice) {
            throw new Error("Unresolved compilation problem: \n");
        }

        public void knownDeviceRemoved(Device device, Device knownDevice) {
            throw new Error("Unresolved compilation problem: \n");
        }

        public void deviceAddressAdded(Device device, Object address) {
            throw new Error("Unresolved compilation problem: \n");
        }

        public void deviceAddressRemoved(Device device, Object address) {
            throw new Error("Unresolved compilation problem: \n");
        }

        public void deviceIdentifierChanged(Device device, String oldName) {
            throw new Error("Unresolved compilation problem: \n");
        }
    }
}
