/*
 * Panel that creates one volume control and one speed control and adds them in that order under
 * JPanel's default FlowLayout. Getters let other code reach both controls.
 */
package org.telmevik.bb.gui;

import javax.swing.JPanel;

public class ControlComponent extends JPanel {

    private VolumeControlComponent volumeControlComponent;
    private SpeedControlComponent speedControlComponent;
    		
    public ControlComponent() {
        super();
		
	volumeControlComponent = new VolumeControlComponent();
	speedControlComponent = new SpeedControlComponent();

	add(volumeControlComponent);
	add(speedControlComponent);
    }
    
    public VolumeControlComponent getVolumeControlComponent() {
	return volumeControlComponent;
    }
    
    public SpeedControlComponent getSpeedControlComponent() {
	return speedControlComponent;
    }		
}
