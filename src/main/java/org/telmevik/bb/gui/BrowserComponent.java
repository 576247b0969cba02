/*
 * Stacks four selection panels, Genre, Artist, Album and Song, in one GridBagLayout column and
 * opens with Genre expanded. Each child's row number matches its order of addition, so container
 * index 0 to 3 runs Genre to Song. The children's key handling relies on there being exactly four
 * siblings of that one class. The getters let other code fill the lists and register listeners.
 */
package org.telmevik.bb.gui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class BrowserComponent extends JPanel {

    private JbSelectionComponent genreSelectionComponent;
    private JbSelectionComponent artistSelectionComponent;
    private JbSelectionComponent albumSelectionComponent;
    private JbSelectionComponent songSelectionComponent;
	
    public BrowserComponent() {
	super();

	genreSelectionComponent = new JbSelectionComponent("Genre", null, SwingConstants.CENTER, null);
	artistSelectionComponent = new JbSelectionComponent("Artist", null, SwingConstants.CENTER, null);
	albumSelectionComponent = new JbSelectionComponent("Album", null, SwingConstants.CENTER, null);
	songSelectionComponent = new JbSelectionComponent("Song", null, SwingConstants.CENTER, null);

	setLayout(new GridBagLayout());

	// Only gridy is set; each child's own minimum and preferred size decide how much height its
	// row takes.
	GridBagConstraints genreConst = new GridBagConstraints();
	genreConst.gridy = 0;
	add(genreSelectionComponent, genreConst);
		
	GridBagConstraints artistConst = new GridBagConstraints();
	artistConst.gridy = 1;
	add(artistSelectionComponent, artistConst);

	GridBagConstraints albumConst = new GridBagConstraints();
	albumConst.gridy = 2;
	add(albumSelectionComponent, albumConst);
		
	GridBagConstraints songConst = new GridBagConstraints();
	songConst.gridy = 3;
	add(songSelectionComponent, songConst);
		
	// This must come after all four are added, because activate looks up this panel as its parent
	// and collapses every sibling to its title.
	genreSelectionComponent.activate();
    }

    public JbSelectionComponent getGenreSelectionComponent() {
	return genreSelectionComponent;
    }

    public JbSelectionComponent getArtistSelectionComponent() {
	return artistSelectionComponent;
    }

    public JbSelectionComponent getAlbumSelectionComponent() {
	return albumSelectionComponent;
    }
	
    public JbSelectionComponent getSongSelectionComponent() {
	return songSelectionComponent;
    }
}
