/*
 * Plain panel that differs from JPanel only by its black background.
 */
package org.telmevik.bb.gui;

import java.awt.Color;

import javax.swing.JPanel;

public class LCDPanel extends JPanel {

    public LCDPanel() {
        super();

        setBackground(Color.black);
    }
}
