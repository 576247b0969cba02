package org.telmevik.bb.gui;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import org.telmevik.bb.util.NamedObject;

/**
 * Shows the name of each object of a browser list, and "All" for its empty
 * first row.
 */
public class BrowserListCellRenderer extends DefaultListCellRenderer {

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		String text = value == null ? "All" : ((NamedObject) value).getName();
		return super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
	}
}
