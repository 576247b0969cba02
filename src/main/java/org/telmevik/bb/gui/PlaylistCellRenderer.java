package org.telmevik.bb.gui;

import javax.swing.DefaultListCellRenderer;

/**
 * Shows each song of the playlist by its name (Song.toString).
 */
public class PlaylistCellRenderer extends DefaultListCellRenderer {
}
