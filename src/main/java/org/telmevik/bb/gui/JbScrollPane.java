/*
 * Scroll pane that never shows horizontal or vertical scroll bars; the no-argument constructor
 * passes a null view.
 */
package org.telmevik.bb.gui;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

public class JbScrollPane extends JScrollPane {	

	public JbScrollPane() {
		this(null);
	}
	
	public JbScrollPane(JComponent component) {
		super(component);

		setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
	}
}
