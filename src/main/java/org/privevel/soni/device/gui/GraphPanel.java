/*
 * Shows two live curves side by side in tabbed panes: processor load in per mille and the device's
 * connection count. A one-second Swing timer samples both values and passes each one to addLoad,
 * which shifts that plotter's points back along X and appends the new sample at x = 0.
 */
package org.privevel.soni.device.gui;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;
import java.lang.management.ManagementFactory;
import java.util.Iterator;
import java.util.List;

import javax.swing.JTabbedPane;
import javax.swing.Timer;

import org.telmevik.up.system.BoundedGraphicalElement;

import com.sun.management.OperatingSystemMXBean;

public class GraphPanel extends DevicePanelElement {
    private JTabbedPane loadTabbedPane;
    private JTabbedPane connectionTabbedPane;

    public GraphPanel() {
        super();
        setLayout(new GridLayout(1, 0));
        final LoadPlotter processorPlotter = new LoadPlotter();
        loadTabbedPane = new JTabbedPane();
        loadTabbedPane.addTab("Processor load (\u2030)", processorPlotter);
        add(loadTabbedPane);
        final LoadPlotter connectionPlotter = new LoadPlotter();
        // The connection curve's Y axis is fixed to 0–10 connections.
        connectionPlotter.getGraphics2DPlotter().getSpace().getYDimension().setBounds(0.0F, 10.0F);
        connectionTabbedPane = new JTabbedPane();
        connectionTabbedPane.addTab("Connections", connectionPlotter);
        add(connectionTabbedPane);

        // each second, the load of the machine and the number of connections
        final OperatingSystemMXBean system = (OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
        new Timer(1000, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // getCpuLoad gives a fraction of 1; scaling by 1000 matches the tab's per mille
                // label, so 0.37 plots as 370.
                addLoad(processorPlotter, (float) system.getCpuLoad() * 1000.0F);
                // Without a device, the connection curve gets no sample and its points do not
                // shift that second.
                if (getDevice() != null) {
                    addLoad(connectionPlotter, getDevice().getConnections().length);
                }
            }
        }).start();
    }

    public void updateContent() {
    }

    /**
     * Adds the load of now at x = 0 to the plotter's curve: its points move
     * one second back and those older than the X dimension's lower bound go.
     */
    private void addLoad(LoadPlotter plotter, float load) {
        BoundedGraphicalElement x = plotter.getGraphics2DPlotter().getSpace().getXDimension();
        List points = plotter.getGraphics2DPlotter().getPoints();
        // Removing through the iterator avoids a ConcurrentModificationException while the points
        // are shifted in place.
        for (Iterator i = points.iterator(); i.hasNext();) {
            Point2D.Float point = (Point2D.Float) i.next();
            // For example, a point at x = -3 moves to x = -4.
            point.x -= 1.0F;
            if (point.x < x.getLowerBound()) {
                i.remove();
            }
        }
        points.add(new Point2D.Float(0.0F, load));
        plotter.repaint();
    }
}
