/*
 * Builds a one-column, read-only panel of labelled fields describing the running host, then fills
 * them on demand. The constructor only lays out the labels and empty fields. updateContent must be
 * called afterwards, once getDevice() returns a device. It reads the identifier from that device
 * and the other values from JVM system properties, the root file system and the operating system
 * management bean.
 */
package org.privevel.soni.device.gui;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.io.File;
import java.lang.management.ManagementFactory;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import com.sun.management.OperatingSystemMXBean;

/**
 * A panel where the global properties of a SoNi can be displayed.
 */
public class PropertyPanel extends DevicePanelElement {

	/** The identifier of the host. */
	private JTextField identifierTextField;

	/** The name of the CPU. */
	private JTextField cpuTextField;

	private JTextField osTextField;

	private JTextField storageTextField;

	private JTextField memoryTextField;
	
	private JLabel soniLabel;

	/**
	 * Constructor. 
	 */
	public PropertyPanel() {
		super();
		// Zero rows with one column gives one equal-height row per component, in the order added.
		setLayout(new GridLayout(0, 1));
		setMinimumSize(new Dimension(200, 300));
		setPreferredSize(getMinimumSize());

		soniLabel = new JLabel("SoNi 3 rev.");
		soniLabel.setHorizontalAlignment(SwingConstants.CENTER);
		soniLabel.setFont(new Font(null, Font.BOLD, 20));
		add(soniLabel);

		add(new JLabel("Device Identifier"));

		identifierTextField = new JTextField();
		identifierTextField.setEditable(false);
		add(identifierTextField);

		add(new JLabel("Processor Type"));

		cpuTextField = new JTextField();
		cpuTextField.setEditable(false);
		add(cpuTextField);

		add(new JLabel("Operating System"));

		osTextField = new JTextField();
		osTextField.setEditable(false);
		add(osTextField);

		add(new JLabel("Storage"));

		storageTextField = new JTextField();
		storageTextField.setEditable(false);
		add(storageTextField);

		add(new JLabel("Memory"));

		memoryTextField = new JTextField();
		memoryTextField.setEditable(false);
		add(memoryTextField);

	}

	
	/**
	 * The method to call to fill the text fields with values.
	 */
	public void updateContent() {
		soniLabel.setText("SoNi " + org.privevel.soni.SoNi.getVersion() + " rev.");
		identifierTextField.setText(getDevice().getIdentifier());
		// os.arch yields the architecture string, not a processor model name.
		cpuTextField.setText(System.getProperty("os.arch"));
		osTextField.setText(System.getProperty("os.name") + " " + System.getProperty("os.version"));
		// Integer division by 1048576 turns bytes into whole megabytes, truncating, so 524288000
		// bytes shows as 500 MB.
		storageTextField.setText(new File("/").getTotalSpace() / 1048576 + " MB");
		// The cast to the com.sun.management interface exposes total physical memory, which the
		// standard bean lacks.
		memoryTextField.setText(((OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean()).getTotalMemorySize() / 1048576 + " MB");
	}
}
