/*
 * Textured panel that builds the browser, playlist and control components. It puts browser and
 * playlist in the center and the controls at the bottom. Getters expose all three.
 */
package org.telmevik.bb.gui;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JPanel;

public class JukeboxComponent extends TexturedJPanel {

    private PlaylistComponent playlistComponent; 
    private BrowserComponent browserComponent;
    private ControlComponent controlComponent;
	
    public JukeboxComponent() {
        super();

        playlistComponent = new PlaylistComponent();
        browserComponent = new BrowserComponent();
        controlComponent = new ControlComponent();
		
        setLayout(new BorderLayout());

        // With a nonzero row count GridLayout derives the column count, so these two children sit
        // side by side in one row.
        JPanel mainPanel = new JPanel(new GridLayout(1, 1));
        mainPanel.add(browserComponent);
        mainPanel.add(playlistComponent);		
		
        add(mainPanel, BorderLayout.CENTER);
        add(controlComponent, BorderLayout.SOUTH);
    }

    public BrowserComponent getBrowserComponent() {
        return browserComponent;
    }
	
    public PlaylistComponent getPlaylistComponent() {
        return playlistComponent;
    }
	
    public ControlComponent getControlComponent() {
        return controlComponent;
    }
}
