/*
 * Lays out a device's property, connection, address and graph panels inside a border titled with
 * the device identifier. It lists those four as its children, so setting a device here passes it
 * to each, and each registers for the device's events itself.
 */
package org.privevel.soni.device.gui;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;

public class DevicePanel extends DevicePanelElement {

    private ConnectionPanel connectionPanel;
    private PropertyPanel propertyPanel;
    private GraphPanel graphPanel;
    private AddressesPanel addressesPanel;


    public DevicePanel() {
        super();
        setLayout(new BorderLayout());
        propertyPanel = new PropertyPanel();
        add(propertyPanel, BorderLayout.WEST);
        connectionPanel = new ConnectionPanel();
        add(connectionPanel, BorderLayout.CENTER);
        addressesPanel = new AddressesPanel();
        add(addressesPanel, BorderLayout.EAST);
        graphPanel = new GraphPanel();
        add(graphPanel, BorderLayout.SOUTH);
    }


    public DevicePanelElement[] getChildrenDevicePanelElements() {
        return new DevicePanelElement[] { propertyPanel, connectionPanel, addressesPanel, graphPanel };
    }


    /**
     * Only the title changes here; the children refresh through their own listeners.
     */
    public void updateContent() {
        setBorder(BorderFactory.createTitledBorder(getDevice().getIdentifier()));
    }
}
