package org.telmevik.bb;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class Artist extends Work implements SongContainer {

	private Genre genre;
	private List albumList = new Vector();

	public void addAlbum(Album album) {
		albumList.add(album);
		album.setArtist(this);
	}

	public List getSongList() {
		List songList = new Vector();
		for (Iterator i = albumList.iterator(); i.hasNext();)
			songList.addAll(((Album) i.next()).getSongList());
		return songList;
	}

	public Genre getGenre() {
		return genre;
	}

	void setGenre(Genre genre) {
		this.genre = genre;
	}
}
