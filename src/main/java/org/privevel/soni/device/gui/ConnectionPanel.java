package org.privevel.soni.device.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

public class ConnectionPanel extends DevicePanelElement
        implements ActionListener {
    private JTable table;
    private JCheckBox checkbox;
    private JPopupMenu popup;
    private JCheckBox networkingButton;
    private JCheckBox lanScannerButton;
    private JCheckBox serverButton;
    private JCheckBox knownDeviceScannerButton;
    public ConnectionPanel() {
        throw new Error("Unresolved compilation problems: \n\tThe import org.telmevik.sogi cannot be resolved\n\tThe hierarchy of the type ConnectionPanel is inconsistent\n\tConnection[] cannot be resolved or is not a type\n\tThe method getConnections() is undefined for the type Device\n\tThe method getKnownDeviceScanner() is undefined for the type Device\n\tThe method getLocalNetworkScanner() is undefined for the type Device\n\tThe method getServer() is undefined for the type Device\n\tThe method getConnectionTo(Device) is undefined for the type Device\n\tThe method getConnectionTo(Device) is undefined for the type Device\n\tThe method getConnectionTo(Device) is undefined for the type Device\n\tThe method getConnectionTo(Device) is undefined for the type Device\n\tThe method getConnectionTo(Device) is undefined for the type Device\n\tThe method getServer() is undefined for the type Device\n\tThe method getKnownDeviceScanner() is undefined for the type Device\n\tThe method getLocalNetworkScanner() is undefined for the type Device\n");
    }
    public void updateContent() {
        throw new Error("Unresolved compilation problems: \n\tConnection[] cannot be resolved or is not a type\n\tThe method getConnections() is undefined for the type Device\n\tThe method getKnownDeviceScanner() is undefined for the type Device\n\tThe method getLocalNetworkScanner() is undefined for the type Device\n\tThe method getServer() is undefined for the type Device\n");
    }
    private void updateDeviceList() {
        throw new Error("Unresolved compilation problems: \n\tThe method getConnectionTo(Device) is undefined for the type Device\n\tThe method getConnectionTo(Device) is undefined for the type Device\n\tThe method getConnectionTo(Device) is undefined for the type Device\n\tThe method getConnectionTo(Device) is undefined for the type Device\n\tThe method getConnectionTo(Device) is undefined for the type Device\n");
    }
    public void actionPerformed(ActionEvent e) {
        throw new Error("Unresolved compilation problems: \n\tThe method getServer() is undefined for the type Device\n\tThe method getKnownDeviceScanner() is undefined for the type Device\n\tThe method getLocalNetworkScanner() is undefined for the type Device\n");
    }
    class PopupListener extends MouseAdapter {
        PopupListener() {
            throw new Error("Unresolved compilation problems: \n\tThe import org.telmevik.sogi cannot be resolved\n\tThe hierarchy of the type ConnectionPanel is inconsistent\n\tConnection[] cannot be resolved or is not a type\n\tThe method getConnections() is undefined for the type Device\n\tThe method getKnownDeviceScanner() is undefined for the type Device\n\tThe method getLocalNetworkScanner() is undefined for the type Device\n\tThe method getServer() is undefined for the type Device\n\tThe method getConnectionTo(Device) is undefined for the type Device\n\tThe method getConnectionTo(Device) is undefined for the type Device\n\tThe method getConnectionTo(Device) is undefined for the type Device\n\tThe method getConnectionTo(Device) is undefined for the type Device\n\tThe method getConnectionTo(Device) is undefined for the type Device\n\tThe method getServer() is undefined for the type Device\n\tThe method getKnownDeviceScanner() is undefined for the type Device\n\tThe method getLocalNetworkScanner() is undefined for the type Device\n");
        }
        public void mousePressed(MouseEvent e) {
            throw new Error("Unresolved compilation problem: \n");
        }

        public void mouseReleased(MouseEvent e) {
            throw new Error("Unresolved compilation problem: \n");
        }

        private void maybeShowPopup(MouseEvent e) {
            throw new Error("Unresolved compilation problem: \n");
        }
    }
}
