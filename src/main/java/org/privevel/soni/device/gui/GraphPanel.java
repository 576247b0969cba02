package org.privevel.soni.device.gui;

import javax.swing.JTabbedPane;

public class GraphPanel extends DevicePanelElement {
    private JTabbedPane loadTabbedPane;
    private JTabbedPane connectionTabbedPane;

    public GraphPanel() {
        throw new Error("Unresolved compilation problem: \n\tThe hierarchy of the type GraphPanel is inconsistent\n");
    }

    public void updateContent() {
        throw new Error("Unresolved compilation problem: \n");
    }
}
