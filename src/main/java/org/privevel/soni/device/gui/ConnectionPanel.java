/*
 * Shows a device's connections in a table, with four check boxes that switch the device's local
 * device scanner, server, known-device scanner and local network scanner on and off. Ticking a box
 * calls setEnabled on the matching part. updateContent then reads every part's isEnabled back into
 * the boxes and hands the device to the table model again, so the boxes show the state the device
 * reports rather than the click. A right-click Refresh item reaches the same actionPerformed and
 * only refreshes.
 */
package org.privevel.soni.device.gui;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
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
        super();
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createTitledBorder("Connections"));
        table = new JTable(new ConnectionTableModel());
        table.setFillsViewportHeight(true);
        table.addMouseListener(new PopupListener());
        add(new JScrollPane(table), BorderLayout.CENTER);

        // Zero rows lets the grid grow as needed, so with two columns the four boxes form a
        // two-by-two block.
        JPanel switches = new JPanel(new GridLayout(0, 2));
        networkingButton = new JCheckBox("Networking");
        serverButton = new JCheckBox("Server");
        knownDeviceScannerButton = new JCheckBox("Known-device scanner");
        lanScannerButton = new JCheckBox("LAN scanner");
        JCheckBox[] buttons = { networkingButton, serverButton, knownDeviceScannerButton, lanScannerButton };
        // The panel listens to every box, so actionPerformed tells them apart by event source.
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].addActionListener(this);
            switches.add(buttons[i]);
        }
        add(switches, BorderLayout.SOUTH);

        popup = new JPopupMenu();
        JMenuItem refreshItem = new JMenuItem("Refresh");
        refreshItem.addActionListener(this);
        popup.add(refreshItem);
    }
    /**
     * The base class calls this after setDevice and, in Swing's thread, after each device event.
     * getDevice() is used without a null check, so a device must be set.
     */
    public void updateContent() {
        networkingButton.setSelected(getDevice().getLocalDeviceScanner().isEnabled());
        serverButton.setSelected(getDevice().getServer().isEnabled());
        knownDeviceScannerButton.setSelected(getDevice().getKnownDeviceScanner().isEnabled());
        lanScannerButton.setSelected(getDevice().getLocalNetworkScanner().isEnabled());
        updateDeviceList();
    }
    /**
     * setDevice on the model re-registers its listener, re-reads the connection array and fires a
     * full data change, so each call redraws the whole table.
     */
    private void updateDeviceList() {
        ((ConnectionTableModel) table.getModel()).setDevice(getDevice());
    }
    /**
     * The Refresh menu item matches none of the branches and falls through to the refresh alone.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == networkingButton) {
            getDevice().getLocalDeviceScanner().setEnabled(networkingButton.isSelected());
        } else if (e.getSource() == serverButton) {
            getDevice().getServer().setEnabled(serverButton.isSelected());
        } else if (e.getSource() == knownDeviceScannerButton) {
            getDevice().getKnownDeviceScanner().setEnabled(knownDeviceScannerButton.isSelected());
        } else if (e.getSource() == lanScannerButton) {
            getDevice().getLocalNetworkScanner().setEnabled(lanScannerButton.isSelected());
        }
        updateContent();
    }
    class PopupListener extends MouseAdapter {
        PopupListener() {
            super();
        }
        public void mousePressed(MouseEvent e) {
            maybeShowPopup(e);
        }

        public void mouseReleased(MouseEvent e) {
            maybeShowPopup(e);
        }

        private void maybeShowPopup(MouseEvent e) {
            if (e.isPopupTrigger()) {
                popup.show(e.getComponent(), e.getX(), e.getY());
            }
        }
    }
}
