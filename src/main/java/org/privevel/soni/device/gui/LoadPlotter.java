package org.privevel.soni.device.gui;

import java.awt.Dimension;

import javax.swing.JComponent;

import org.telmevik.up.SwingPlotter;
import org.telmevik.up.system.BoundedGraphicalElement;
import org.telmevik.up.system.GraphicalElement;

/**
 * A graphics class that represents the load of a processor.
 */
public class LoadPlotter extends SwingPlotter {

	public LoadPlotter(){

		getGraphics2DPlotter().getSpace().getLegend().setText("");
		((GraphicalElement) getGraphics2DPlotter().getSpace().getXDimension().getLegend()).setVisible(false);
		((GraphicalElement) getGraphics2DPlotter().getSpace().getYDimension().getLegend()).setVisible(false);
		((GraphicalElement) getGraphics2DPlotter().getSpace().getXDimension().getOriginAxis()).setVisible(false);
		((GraphicalElement) getGraphics2DPlotter().getSpace().getXDimension().getLowerBoundAxis().getLine().getArrow()).setVisible(false);
		((GraphicalElement) getGraphics2DPlotter().getSpace().getYDimension().getUpperBoundAxis().getGraduation()).setVisible(false);
		((GraphicalElement) getGraphics2DPlotter().getSpace().getXDimension().getUpperBoundAxis()).setVisible(false);
		((GraphicalElement) getGraphics2DPlotter().getSpace().getYDimension().getOriginAxis()).setVisible(false);
		((GraphicalElement) getGraphics2DPlotter().getSpace().getYDimension().getLowerBoundAxis().getLine().getArrow()).setVisible(false);
		((GraphicalElement) getGraphics2DPlotter().getSpace().getYDimension().getUpperBoundAxis().getLine().getArrow()).setVisible(false);
		
		// initial bounds of both dimensions
		((BoundedGraphicalElement) getGraphics2DPlotter().getSpace().getXDimension()).setBounds(-30.0F, 0.0F);
		((BoundedGraphicalElement) getGraphics2DPlotter().getSpace().getYDimension()).setBounds(0.0F, 1000.0F);

		((JComponent) this).setMinimumSize(new Dimension(100, 150));
		((JComponent) this).setPreferredSize(((JComponent) this).getMinimumSize());
	}
}
