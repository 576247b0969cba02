/*
 * Panel that shows the playlist as a list of songs, with Up, Down, Remove and Clear buttons below
 * it. Row 0 is handled apart: it can't be moved, and Remove stops its song instead of removing it.
 * Rows from 1 on can be reordered and removed. Up and Down change both the list model and the
 * Playlist with the same indices. Remove and Clear act only through the Playlist. Button states
 * are recomputed whenever the selection or the list contents change.
 */
package org.telmevik.bb.gui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.telmevik.bb.Playlist;
import org.telmevik.bb.Song;

public class PlaylistComponent extends JPanel 
    implements ActionListener, ListSelectionListener, ListDataListener, KeyListener {

    private JScrollPane scrollPane;
	
    private JLabel titleLabel = new JLabel("Playlist");
    /**
     * This is a plain VectorBasedListModel, not BrowserListModel, so index 0 holds a real Song,
     * and this class itself enforces the special rules for row 0.
     */
    private JList jlist = new JbList(new VectorBasedListModel(), new PlaylistCellRenderer());
	
    private JButton upButton = new JButton("Up");
    private JButton downButton = new JButton("Down");
    private JButton removeButton = new JButton("Remove");
    private JButton clearButton = new JButton("Clear");
    private JButton playButton = new JButton("Play");
    private JButton stopButton = new JButton("Stop");
    private JButton pauseButton = new JButton("Pause");
    private JButton rewindButton = new JButton("Rewind");

    /**
     * Null until setPlaylist is called. Up, Down, Clear, and Remove on any row but 0 all
     * dereference it.
     */
    private Playlist playlist;
	
    public PlaylistComponent() {
        super();
		
        titleLabel.setHorizontalAlignment(JLabel.CENTER);		
		
        jlist.addListSelectionListener(this);
        // This listener is attached to the model object created above and stays tied to that
        // object.
        jlist.getModel().addListDataListener(this);
        jlist.addKeyListener(this);
		
        upButton.setFocusPainted(false);
        // All four buttons start disabled because nothing is selected yet; updateButtonsEnability
        // turns them on later.
        upButton.setEnabled(false);
        downButton.setFocusPainted(false);
        downButton.setEnabled(false);
        removeButton.setFocusPainted(false);
        removeButton.setEnabled(false);
        clearButton.setFocusPainted(false);
        clearButton.setEnabled(false);
		
        upButton.addActionListener(this);
        downButton.addActionListener(this);
        removeButton.addActionListener(this);
        clearButton.addActionListener(this);
				
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
        buttonPanel.add(upButton);
        buttonPanel.add(downButton);
        buttonPanel.add(removeButton);
        buttonPanel.add(clearButton);
		
        scrollPane = new JbScrollPane(jlist);
		
        setBorder(new EmptyBorder(2, 2, 2, 2));
        setLayout(new BorderLayout());

        add(titleLabel, BorderLayout.NORTH);
        add(scrollPane, BorderLayout.CENTER);
        add(buttonPanel, BorderLayout.SOUTH);
    }
	
    public void addSong(Song song) {
        VectorBasedListModel listModel = (VectorBasedListModel)jlist.getModel();
        listModel.add(listModel.getSize(), song);
    }

    public void removeSong(Song song) {
        VectorBasedListModel listModel = (VectorBasedListModel)jlist.getModel();
        listModel.remove(song);
    }

    // the buttons act on this playlist
    public void setPlaylist(Playlist playlist) {
        this.playlist = playlist;
    }
	
    // ActionListener interface method
    public void actionPerformed(ActionEvent actionEvent) {

        Object source = actionEvent.getSource();

        // if source was a button
        if (source instanceof JButton) {
            JButton button = (JButton)source;

            // up button
            if (button == upButton) {
                int selectionIndex = jlist.getSelectedIndex();
				
                // cannot swap the first list element
                if (selectionIndex > 1) {
                    // Example: selection 3 swaps rows 3 and 2 and moves the selection to 2.
                    // Selection 1 is refused, because moving it up would displace row 0.
                    VectorBasedListModel model = (VectorBasedListModel)jlist.getModel();
                    model.swap(selectionIndex, selectionIndex - 1);
                    // The model and the playlist are swapped with the same indices, so list row n
                    // must match playlist position n; swapping only one side would misalign them.
                    playlist.swapSongs(selectionIndex, selectionIndex - 1);
                    jlist.setSelectedIndex(selectionIndex - 1);
                }
            }

            // down button
            else if (button == downButton) {
                VectorBasedListModel model = (VectorBasedListModel)jlist.getModel();
                int selectionIndex = jlist.getSelectedIndex();

                // cannot swap the first list element
                if (selectionIndex > 0 && selectionIndex < model.getSize() - 1) {
                    // Example with 5 rows: selection 3 swaps with row 4 and the selection follows
                    // it. Selection 4 is the last row, and row 0 is fixed, so both do nothing.
                    model.swap(selectionIndex, selectionIndex + 1);
                    playlist.swapSongs(selectionIndex, selectionIndex + 1);
                    jlist.setSelectedIndex(selectionIndex + 1);
                }
            }

            // remove button
            else if (button == removeButton) {
                int selectionIndex = jlist.getSelectedIndex();
                VectorBasedListModel model = (VectorBasedListModel)jlist.getModel();

                // the first list element is stopped instead of removed
                if (selectionIndex >= 0) {

                    // The song in row 0 is taken from the model and stopped without touching the
                    // playlist. Other rows are removed only through the playlist, not from the
                    // model here.
                    if (selectionIndex == 0) {
                        Song song = (Song)jlist.getModel().getElementAt(0);
                        song.stop();
                    } else
                        playlist.removeSong((Song)model.getElementAt(selectionIndex));

                    // If the model has shrunk so that the old index is past the end, the selection
                    // moves to the new last row. Otherwise the same index stays selected, which is
                    // the row that moved up, or row 0 after a stop.
                    if (selectionIndex < model.getSize())
                        jlist.setSelectedIndex(selectionIndex);
                    else
                        jlist.setSelectedIndex(selectionIndex - 1);
                }
            }
			
            // clear button
            else if (button == clearButton) {
                // the last first, so that no next song starts
                while (!playlist.getList().isEmpty())
                    playlist.removeSong((Song)playlist.getList().get(playlist.getList().size() - 1));
            }
        }
    }

    // ListSelectionListener interface methods
    public void valueChanged(ListSelectionEvent listSelectionEvent) {
        updateButtonsEnability();
    }
	
    // ListDataListener interface methods
    public void contentsChanged(ListDataEvent listDataEvent) {
        updateButtonsEnability();
    }

    public void intervalAdded(ListDataEvent listDataEvent) {
        updateButtonsEnability();
    }
	
    public void intervalRemoved(ListDataEvent listDataEvent) {
        updateButtonsEnability();
    }

    /**
     * Mirrors the guards of Up, Down and Remove in actionPerformed. Example with 4 rows and row 1
     * selected: Up off, Down on, Remove on, Clear on. With no selection (-1) only Clear can be on.
     */
    private void updateButtonsEnability() {

        int selectedIndex = jlist.getSelectedIndex();
        ListModel model = jlist.getModel();
		
        upButton.setEnabled(selectedIndex > 1);
        downButton.setEnabled(selectedIndex > 0 && selectedIndex < model.getSize() - 1);
        removeButton.setEnabled(selectedIndex >= 0);		
        // Clear needs more than one row, so a list holding only row 0 can't be cleared with the
        // button.
        clearButton.setEnabled(model.getSize() > 1);
    }

    // KeyListener interface methods
    public void keyTyped(KeyEvent keyEvent) {}

    public void keyPressed(KeyEvent keyEvent) {
        Song song = (Song)jlist.getSelectedValue();
		
        if (song != null) {
            keyEvent.getKeyCode();
        }
    }

    public void keyReleased(KeyEvent keyEvent) {}
}
