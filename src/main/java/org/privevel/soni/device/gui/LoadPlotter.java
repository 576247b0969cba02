/*
 * Sets up a plotter with no title, no axis legends and only a few bare axis lines, starting with
 * an x range of -30 to 0 and a y range of 0 to 1000, at a fixed 100 by 150 pixel size.
 */
package org.privevel.soni.device.gui;

import java.awt.Dimension;

import org.telmevik.up.SwingPlotter;

/**
 * A graphics class that represents the load of a processor.
 */
public class LoadPlotter extends SwingPlotter {

	public LoadPlotter(){

		// An empty string blanks the title text rather than hiding the legend.
		getGraphics2DPlotter().getSpace().getLegend().setText("");
		getGraphics2DPlotter().getSpace().getXDimension().getLegend().setVisible(false);
		getGraphics2DPlotter().getSpace().getYDimension().getLegend().setVisible(false);
		getGraphics2DPlotter().getSpace().getXDimension().getOriginAxis().setVisible(false);
		getGraphics2DPlotter().getSpace().getXDimension().getLowerBoundAxis().getLine().getArrow().setVisible(false);
		getGraphics2DPlotter().getSpace().getYDimension().getUpperBoundAxis().getGraduation().setVisible(false);
		getGraphics2DPlotter().getSpace().getXDimension().getUpperBoundAxis().setVisible(false);
		getGraphics2DPlotter().getSpace().getYDimension().getOriginAxis().setVisible(false);
		getGraphics2DPlotter().getSpace().getYDimension().getLowerBoundAxis().getLine().getArrow().setVisible(false);
		getGraphics2DPlotter().getSpace().getYDimension().getUpperBoundAxis().getLine().getArrow().setVisible(false);
		
		// initial bounds of both dimensions
		getGraphics2DPlotter().getSpace().getXDimension().setBounds(-30.0F, 0.0F);
		getGraphics2DPlotter().getSpace().getYDimension().setBounds(0.0F, 1000.0F);

		setMinimumSize(new Dimension(100, 150));
		// Preferred size reuses the minimum, so layouts that honour it keep the plotter at exactly
		// 100 by 150.
		setPreferredSize(getMinimumSize());
	}
}
