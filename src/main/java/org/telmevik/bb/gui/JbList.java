/*
 * Single-selection list that turns an Enter key press or a double click into an ActionEvent sent
 * to each registered ActionListener. The list registers itself as its own key and mouse listener,
 * so no outside wiring is needed. Both handlers return early when nothing is selected. A sample
 * song with a long name, linked into an album and an artist, is set as the prototype cell value,
 * so the renderer takes the fixed cell size from that one value.
 */
package org.telmevik.bb.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;

import org.telmevik.bb.Album;
import org.telmevik.bb.Artist;
import org.telmevik.bb.Song;

public class JbList extends JList implements KeyListener, MouseListener {

    /**
     * A HashSet, so adding the same listener twice keeps one copy, and the order of notification
     * is not defined.
     */
    private Collection listeners = new HashSet();

    public JbList(ListModel listModel, ListCellRenderer listCellRenderer) {
        super(listModel);
        setCellRenderer(listCellRenderer);
        addKeyListener(this);
        addMouseListener(this);
        setBorder(null);
       	setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

       	// only for maximum size calculation
       	Song song = new Song();
       	song.setName("Everybody's Got Something To Hide Except Me And My Monkey");
       	Album album = new Album();
       	album.setName("White Album");
       	album.addSong(song);
       	Artist artist = new Artist();
       	artist.setName("The Beatles");
       	artist.addAlbum(album);

       	setPrototypeCellValue(song);
    }
	
    public void addActionListener(ActionListener actionListener) {
        listeners.add(actionListener);
    }

    // KeyListener interface method
    public void keyTyped(KeyEvent keyEvent) {}

    // KeyListener interface method
    public void keyPressed(KeyEvent keyEvent) {

        if (getSelectedValue() == null) return;

        int key = keyEvent.getKeyCode();

        if (key == KeyEvent.VK_ENTER) {
            // The event carries this list as source, id 0 and a null command, so listeners must
            // read the selection from the list itself.
            fireActionPerformed(new ActionEvent(this, 0, null));
        }
    }

    public void keyReleased(KeyEvent keyEvent) {}

    // MouseListener interface method
    public void mouseClicked(MouseEvent mouseEvent) {

        if (getSelectedValue() == null) return;

        int clickCount = mouseEvent.getClickCount();

        // Only a click count of exactly 2 fires, so a triple click fires once, on its second
        // click.
        if (clickCount == 2) {
            fireActionPerformed(new ActionEvent(this, 0, null));
        }
    }
		
    public void mousePressed(MouseEvent mouseEvent) {}
    public void mouseReleased(MouseEvent mouseEvent) {}
    public void mouseEntered(MouseEvent mouseEvent) {}
    public void mouseExited(MouseEvent mouseEvent) {}

    /**
     * Calls each listener in turn on the calling thread. An exception thrown by one listener stops
     * the rest from being called.
     */
    private void fireActionPerformed(ActionEvent actionEvent) {

        Iterator iterator = listeners.iterator();

        while (iterator.hasNext()) {
            ActionListener listener = (ActionListener)iterator.next();
            listener.actionPerformed(actionEvent);
        }
    }
}
