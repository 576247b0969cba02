package org.telmevik.up;

import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;

/**
 * A Swing component that shows the plot of its Graphics2D plotter.
 */
public class SwingPlotter extends JComponent {

	private Graphics2DPlotter graphics2DPlotter = new Graphics2DPlotter();

	public Graphics2DPlotter getGraphics2DPlotter() {
		return graphics2DPlotter;
	}

	protected void paintComponent(Graphics g) {
		graphics2DPlotter.plot((Graphics2D) g, getWidth(), getHeight());
	}
}
