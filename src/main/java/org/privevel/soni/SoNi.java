package org.privevel.soni;

import javax.swing.JFrame;

import org.privevel.soni.device.Device;
import org.privevel.soni.device.gui.DevicePanel;
import org.telmevik.sogi.Worker;

/**
 * SoNi: the panel of the local device, whose network is the local SoGi
 * worker's.
 */
public class SoNi {

	public static String getVersion() {
		return "3";
	}

	public static void main(String[] args) throws Exception {
		Worker.createLocalWorker("soni");
		Worker.getLocalWorker().wakeUp();
		Device device = new Device();
		device.setIdentifier("soni");
		DevicePanel panel = new DevicePanel();
		panel.setDevice(device);
		JFrame frame = new JFrame("SoNi " + getVersion());
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.getContentPane().add(panel);
		frame.pack();
		frame.setVisible(true);
	}
}
