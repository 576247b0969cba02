package org.privevel.soni.device.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JList;
import javax.swing.JPopupMenu;

public class AddressesPanel extends DevicePanelElement
        implements ActionListener {
    private JList list;
    private JPopupMenu popup;

    public AddressesPanel() {
        throw new Error("Unresolved compilation problem: \n\tThe hierarchy of the type AddressesPanel is inconsistent\n");
    }

    public void updateContent() {
        throw new Error("Unresolved compilation problem: \n");
    }

    public void actionPerformed(ActionEvent e) {
        throw new Error("Unresolved compilation problem: \n");
    }

    class PopupListener extends MouseAdapter {
        PopupListener() {
            throw new Error("Unresolved compilation problem: \n\tThe hierarchy of the type AddressesPanel is inconsistent\n");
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
