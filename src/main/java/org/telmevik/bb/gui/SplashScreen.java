/*
 * A borderless window centred on the screen that shows an icon above a status line, which starts
 * as "Initializing"; callers change either one at any time through setText and setIcon.
 */
package org.telmevik.bb.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JWindow;

public class SplashScreen extends JWindow {

	private JLabel iconLabel;
	private JLabel label;
	
	public SplashScreen() {
		iconLabel = new JLabel();
		label = new JLabel("Initializing", JLabel.CENTER);
		this.setSize(300, 150);
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres the 300x150 window; on a 1920x1080 screen x = 960 - 150 = 810 and y = 540 - 75 =
		// 465.
		this.setLocation(screenSize.width/2 - getSize().width/2, screenSize.height/2 - getSize().height/2);
		this.getContentPane().setLayout(new BorderLayout());
		this.getContentPane().add(iconLabel, BorderLayout.CENTER);
		this.getContentPane().add(label, BorderLayout.SOUTH);
	}
	
	public void setText(String text) {
		label.setText(text);
	}
	
	public void setIcon(Icon icon) {
		iconLabel.setIcon(icon);
	}
}
