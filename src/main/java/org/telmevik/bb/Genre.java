package org.telmevik.bb;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class Genre extends Work implements SongContainer {

	private List artistList = new Vector();

	public void addArtist(Artist artist) {
		// The artist is also pointed back at this genre.
		artistList.add(artist);
		artist.setGenre(this);
	}

	/**
	 * A new list is built on each call: every artist's songs, in the order the artists were added.
	 */
	public List getSongList() {
		List songList = new Vector();
		for (Iterator i = artistList.iterator(); i.hasNext();)
			songList.addAll(((Artist) i.next()).getSongList());
		return songList;
	}
}
