/*
 * A titled panel holding a vertical volume slider, a horizontal pan slider and Auto and Mute
 * toggle buttons, laid out with GridBagLayout. The panel registers itself as the change listener
 * of its own controls. stateChanged picks a fire method by the event source, and that method
 * passes the scaled value to every registered VolumeControlListener. Volume is reported from 0 to
 * 1 and pan from -1 to 1.
 */
package org.telmevik.bb.gui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JToggleButton;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.telmevik.bb.gui.event.VolumeControlListener;

public class VolumeControlComponent extends JPanel implements ChangeListener {

	private JSlider volumeSlider;
	private JSlider panSlider;
	private JToggleButton autoAdjustButton;
	private JToggleButton muteButton;
	
	/**
	 * Raw HashSet of VolumeControlListener objects, so adding the same listener twice keeps only
	 * one entry, and callback order is not defined.
	 */
	private Collection listeners;
	
	public VolumeControlComponent() {
		volumeSlider = new JSlider(JSlider.VERTICAL);
		volumeSlider.setMinimum(0);
		volumeSlider.setMaximum(100);
		// The starting value of 66 makes getVolume return 0.66 until the slider moves.
		volumeSlider.setValue(66);
		volumeSlider.addChangeListener(this);
		volumeSlider.setFocusable(false);
		
		panSlider = new JSlider(JSlider.HORIZONTAL);
		panSlider.setMinimum(-100);
		panSlider.setMaximum(100);
		panSlider.setValue(0);
		panSlider.addChangeListener(this);
		panSlider.setFocusable(false);
		
		this.setLayout(new GridBagLayout());
		
		autoAdjustButton = new JToggleButton("Auto");
		autoAdjustButton.setFocusable(false);
		// A button's ChangeListener also fires on press, arm and rollover changes, so listeners
		// can receive autoVolumeChanged several times with the same value.
		autoAdjustButton.addChangeListener(this);
		
		muteButton = new JToggleButton("Mute");
		muteButton.setFocusable(false);
		muteButton.addChangeListener(this);
		
		// Row 0 holds Mute, the volume slider and Auto in columns 0, 1 and 2; row 1 holds the pan
		// slider spanning all three columns.
		GridBagConstraints contraints = new GridBagConstraints();
		contraints.gridx = 0;
		contraints.gridy = 0;
		contraints.gridwidth = 1;
		contraints.gridheight = 1;
		this.add(muteButton, contraints);
		
		contraints = new GridBagConstraints();
		contraints.gridx = 2;
		contraints.gridy = 0;
		contraints.gridwidth = 1;
		contraints.gridheight = 1;
		this.add(autoAdjustButton, contraints);
		
		contraints = new GridBagConstraints();
		contraints.gridx = 1;
		contraints.gridy = 0;
		contraints.gridwidth = 1;
		contraints.gridheight = 1;
		this.add(volumeSlider, contraints);
		
		contraints = new GridBagConstraints();
		contraints.gridx = 0;
		contraints.gridy = 1;
		contraints.gridwidth = 3;
		contraints.gridheight = 1;
		this.add(panSlider, contraints);
		this.setBorder(new TitledBorder(new EtchedBorder(), "Volume"));
		listeners = new HashSet();
	}
	
	public float getVolume() {
		// Dividing by 100f keeps the fraction; integer division would turn 66 into 0.
		return volumeSlider.getValue()/100f;
	}
	
	public float getPan() {
		// Maps the -100..100 range onto -1.0..1.0, so -50 becomes -0.5.
		return panSlider.getValue()/100f;
	}
	
	public boolean getAutoVolume() {
		return autoAdjustButton.isSelected();
	}
    
    public void addVolumeControlListener(VolumeControlListener listener) {
    	listeners.add(listener);
    }
    
    public void removeVolumeControlListener(VolumeControlListener listener) {
    	listeners.remove(listener);
    }
    
    /**
     * Iterates over the live set, so a listener that adds or removes a listener during its
     * callback makes the HashSet iterator throw ConcurrentModificationException.
     */
    private void fireVolumeChanged(float value) {
    	Iterator iterator = listeners.iterator();
    	while (iterator.hasNext()) {
    		VolumeControlListener listener = (VolumeControlListener) iterator.next();
    		listener.volumeChanged(value);
    	}
    }
    
    private void fireAutoVolumeChanged(boolean value) {
    	Iterator iterator = listeners.iterator();
    	while (iterator.hasNext()) {
    		VolumeControlListener listener = (VolumeControlListener) iterator.next();
    		listener.autoVolumeChanged(value);
    	}
    }
    
    private void firePanChanged(float value) {
    	Iterator iterator = listeners.iterator();
    	while (iterator.hasNext()) {
    		VolumeControlListener listener = (VolumeControlListener) iterator.next();
    		listener.panChanged(value);
    	}
    }
    
    /**
     * Sources are matched by identity, and any other source is ignored. A slider fires while it is
     * being dragged, so listeners get a series of intermediate values.
     */
    public void stateChanged(ChangeEvent event) {
    	Object source = event.getSource();
    	if (source==volumeSlider) {
    		fireVolumeChanged(getVolume());
    	} else if (source==panSlider) {
    		firePanChanged(getPan());
    	} else if (source==autoAdjustButton) {
    		fireAutoVolumeChanged(getAutoVolume());
    	}
    }
}
