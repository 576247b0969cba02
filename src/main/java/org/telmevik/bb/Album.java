package org.telmevik.bb;

import java.util.List;
import java.util.Vector;

public class Album extends Work implements SongContainer {

	private Artist artist;
	private List songList = new Vector();

	public void addSong(Song song) {
		songList.add(song);
		song.setAlbum(this);
	}

	public List getSongList() {
		return songList;
	}

	public Artist getArtist() {
		return artist;
	}

	void setArtist(Artist artist) {
		this.artist = artist;
	}
}
