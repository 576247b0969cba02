/*
 * Shows a device's addresses in a titled, scrolling list. The list is refilled by updateContent
 * whenever the base class reports a device change, or when the user picks Refresh from a
 * right-click menu. If reading the addresses throws SocketException, the list shows the exception
 * message as its only entry.
 */
package org.privevel.soni.device.gui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.SocketException;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

public class AddressesPanel extends DevicePanelElement
        implements ActionListener {
    private JList list;
    private JPopupMenu popup;

    public AddressesPanel() {
        super();
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createTitledBorder("Addresses"));
        list = new JList();
        list.addMouseListener(new PopupListener());
        add(new JScrollPane(list), BorderLayout.CENTER);
        popup = new JPopupMenu();
        JMenuItem refreshItem = new JMenuItem("Refresh");
        refreshItem.addActionListener(this);
        popup.add(refreshItem);
    }

    public void updateContent() {
        try {
            list.setListData(getDevice().getAddresses().toArray());
        } catch (SocketException ex) {
            // The error text replaces the old entries, so no stale addresses stay on show after a
            // failed read.
            list.setListData(new Object[] { ex.getMessage() });
        }
    }

    public void actionPerformed(ActionEvent e) {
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
            // Both press and release call this, because which of the two counts as the popup
            // trigger differs between platforms.
            if (e.isPopupTrigger()) {
                popup.show(e.getComponent(), e.getX(), e.getY());
            }
        }
    }
}
