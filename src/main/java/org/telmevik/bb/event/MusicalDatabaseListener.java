/*
 * Callback interface for additions to a MusicalDatabase: it has one method each for a new genre,
 * artist, album or song, and each passes the database along with the new item.
 */
package org.telmevik.bb.event;

import org.telmevik.bb.Album;
import org.telmevik.bb.Artist;
import org.telmevik.bb.Genre;
import org.telmevik.bb.MusicalDatabase;
import org.telmevik.bb.Song;

public interface MusicalDatabaseListener {

	public void genreAdded(MusicalDatabase musicalDatabase, Genre genre);
	public void artistAdded(MusicalDatabase musicalDatabase, Artist artist);
	public void albumAdded(MusicalDatabase musicalDatabase, Album album);	
	public void songAdded(MusicalDatabase musicalDatabase, Song song);	
}
