package org.privevel.soni.device.gui;

public class DevicePanel extends DevicePanelElement {

    private ConnectionPanel connectionPanel;
    private PropertyPanel propertyPanel;
    private GraphPanel graphPanel;
    private AddressesPanel addressesPanel;


    public DevicePanel() {
        throw new Error("Unresolved compilation problem: \n\tThe hierarchy of the type DevicePanel is inconsistent\n");
    }


    public DevicePanelElement[] getChildrenDevicePanelElements() {
        throw new Error("Unresolved compilation problem: \n");
    }


    public void updateContent() {
        throw new Error("Unresolved compilation problem: \n");
    }
}
