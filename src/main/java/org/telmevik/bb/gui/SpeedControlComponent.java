/*
 * Shows a horizontal slider, a percentage label and two buttons, and turns slider positions into a
 * speed factor from 0 to 2 that it pushes to registered SpeedControlListener objects. The panel
 * listens to its own slider and buttons. Each slider change goes through stateChanged, which
 * computes the factor, notifies listeners and then rewrites the label. The Zero button moves the
 * slider back to the middle, which re-enters that same path.
 */
package org.telmevik.bb.gui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.telmevik.bb.gui.event.SpeedControlListener;

public class SpeedControlComponent extends JPanel implements ChangeListener, ActionListener {

	private JSlider speedSlider;
	private JLabel speedLabel;
	private JButton resetButton;
	private JButton pitchButton;
	/**
	 * Held in a HashSet, so registering the same listener twice notifies it only once, and the
	 * notification order is not fixed.
	 */
	private Collection listeners;
	
	public SpeedControlComponent() {
		// label and listener set must exist before setValue fires stateChanged
		speedLabel = new JLabel();
		listeners = new HashSet();
		
		speedSlider = new JSlider(JSlider.HORIZONTAL);
		speedSlider.setMinimum(0);
		speedSlider.setMaximum(1000);
		speedSlider.addChangeListener(this);
		speedSlider.setFocusable(false);
		// Moving away from the slider's default value fires stateChanged right away, so the label
		// starts at 100%. No speed listener can be registered yet, so none hears this first
		// change.
		speedSlider.setValue(500);
		
		resetButton = new JButton("Zero");
		resetButton.addActionListener(this);
		resetButton.setFocusable(false);
		
		pitchButton = new JButton("Up/Down");
		pitchButton.setFocusable(false);
		pitchButton.addActionListener(this);
		
		speedLabel.setHorizontalAlignment(SwingConstants.CENTER);
		this.setLayout(new GridBagLayout());
		
		GridBagConstraints contraints = new GridBagConstraints();
		contraints.gridx = 0;
		contraints.gridy = 0;
		contraints.gridwidth = 1;
		contraints.gridheight = 1;
		this.add(speedLabel, contraints);
		
		contraints = new GridBagConstraints();
		contraints.gridx = 0;
		contraints.gridy = 1;
		contraints.gridwidth = 1;
		contraints.gridheight = 1;
		this.add(speedSlider, contraints);
		
		contraints = new GridBagConstraints();
		contraints.gridx = 0;
		contraints.gridy = 2;
		contraints.gridwidth = 1;
		contraints.gridheight = 1;
		contraints.insets = new Insets(10,0,10,0);
		JPanel buttonPanel = new JPanel();
		this.add(buttonPanel, contraints);
		buttonPanel.setLayout(new GridLayout(1,2));
		buttonPanel.add(pitchButton);
		buttonPanel.add(resetButton);
		
		this.setBorder(new TitledBorder(new EtchedBorder(), "Speed"));
	}
	
	public void addSpeedControlListener(SpeedControlListener listener) {
		listeners.add(listener);
	}
	
	public void removeSpeedControlListener(SpeedControlListener listener) {
		listeners.remove(listener);
	}
	
	private void fireSpeedChanged(float value) {
		Iterator iterator = listeners.iterator();
		while (iterator.hasNext()) {
			SpeedControlListener listener = (SpeedControlListener) iterator.next();
			listener.speedChanged(value);
		}
	}
	
	public void stateChanged(ChangeEvent event) {
		Object source = event.getSource();
		if (source==speedSlider) {
			// The 500f divisor keeps the division in float and maps the midpoint to 1.0, so slider
			// 750 gives 1.5 and slider 1000 gives 2.0.
			float value = speedSlider.getValue()/500f;
			// Factors under 0.1 snap to zero, so slider 40 (0.08) reports 0.
			if (value<0.1) value = 0;
			fireSpeedChanged(value);
			// The int cast truncates, so slider 499 (0.998) shows 99%.
			String text = (int)(value*100) + "%";
			speedLabel.setText(text);
		}
	}
	
	public void actionPerformed(ActionEvent event) {
		Object button = event.getSource();
		if (button==resetButton) {
			// JSlider only fires a change when the value differs, so pressing the button while the
			// slider is already at 500 notifies nobody.
			speedSlider.setValue(500);
		}
	}
}
