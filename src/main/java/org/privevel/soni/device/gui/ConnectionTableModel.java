/*
 * Backs a read-only, three-column table with one row per connection of a device: the target
 * worker's id, its listening port, and whether the connection is outgoing. The rows are a snapshot
 * array taken from device.getConnections() in setDevice. The inner handler replaces that array
 * each time the device reports any event. setDevice registers the handler on the device and moves
 * it when the device changes; the handler queues itself with invokeLater, so the array is swapped
 * and table listeners are told in Swing's thread.
 */
package org.privevel.soni.device.gui;

import javax.swing.SwingUtilities;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

import org.privevel.soni.device.Device;
import org.privevel.soni.device.DeviceListener;
import org.telmevik.sogi.net.Connection;

public class ConnectionTableModel extends AbstractTableModel {
    private Device device;
    private DeviceListener deviceListener = new DeviceHandler();
    /**
     * Starts empty, so getRowCount is 0 and no row is asked for before a device is set.
     */
    private Connection[] connections = new Connection[0];
    private static final String[] COLUMN_NAMES = { "Device", "Port", "Outgoing" };
    /**
     * Indexed by column like COLUMN_NAMES. JTable picks renderers by these classes, so for example
     * the Boolean Outgoing column shows as a check box.
     */
    private static final Class[] COLUMN_CLASSES = { String.class, Integer.class, Boolean.class };

    public ConnectionTableModel() {
        super();
    }
    public Class getColumnClass(int columnIndex) {
        return COLUMN_CLASSES[columnIndex];
    }

    public int getColumnCount() {
        return COLUMN_NAMES.length;
    }

    public String getColumnName(int columnIndex) {
        return COLUMN_NAMES[columnIndex];
    }

    public int getRowCount() {
        return connections.length;
    }

    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
    }

    /**
     * Any column other than 0 or 1 falls through to the Outgoing value. rowIndex must be below
     * connections.length, which holds while the array and fireTableDataChanged change together in
     * Swing's thread.
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        Connection connection = connections[rowIndex];
        if (columnIndex == 0) {
            return connection.getTargetWorker().getWorkerId();
        } else if (columnIndex == 1) {
            return new Integer(connection.getTargetWorker().getListeningPort());
        } else {
            return Boolean.valueOf(connection.isOutgoing());
        }
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    public void addTableModelListener(TableModelListener l) {
        super.addTableModelListener(l);
    }

    public void removeTableModelListener(TableModelListener l) {
        super.removeTableModelListener(l);
    }

    public Device getDevice() {
        return device;
    }

    /**
     * The listener comes off the old device first, so that device's later events no longer refresh
     * this model. Passing null clears the rows to an empty array.
     */
    public void setDevice(Device device) {
        if (this.device != null) {
            this.device.removeDeviceListener(deviceListener);
        }
        this.device = device;
        if (device != null) {
            device.addDeviceListener(deviceListener);
            connections = device.getConnections();
        } else {
            connections = new Connection[0];
        }
        fireTableDataChanged();
    }

    /**
     * One shared instance handles every event by queuing itself with invokeLater. run re-reads all
     * connections whatever the event was, so each event in a burst causes a full reload.
     */
    private class DeviceHandler implements DeviceListener, Runnable {
        DeviceHandler() {
            super();
        }
        public void deviceIdentifierChanged(Device device, String oldName, String newName) {
            SwingUtilities.invokeLater(this);
        }

        public void knownDeviceAdded(Device device, Device knownDevice) {
            SwingUtilities.invokeLater(this);
        }

        public void knownDeviceRemoved(Device device, Device knownDevice) {
            SwingUtilities.invokeLater(this);
        }

        public void deviceAddressAdded(Device device, Object address) {
            SwingUtilities.invokeLater(this);
        }

        public void deviceAddressRemoved(Device device, Object address) {
            SwingUtilities.invokeLater(this);
        }

        public void deviceIdentifierChanged(Device device, String oldName) {
            SwingUtilities.invokeLater(this);
        }

        public void deviceConnected(Device device, Connection connection) {
            SwingUtilities.invokeLater(this);
        }

        public void deviceDisconnected(Device device, Connection connection) {
            SwingUtilities.invokeLater(this);
        }

        public void deviceConnectionAttempted(Device device, Connection connection) {
            SwingUtilities.invokeLater(this);
        }

        public void deviceConnectionFailed(Device device, Connection connection) {
            SwingUtilities.invokeLater(this);
        }

        /** Reads the device's connections again, in Swing's thread. */
        public void run() {
            // This reads the model's device field as it is when run executes, not the event's
            // device. If setDevice(null) happened in between, the queued refresh does nothing.
            if (device != null) {
                connections = device.getConnections();
                fireTableDataChanged();
            }
        }
    }
}
