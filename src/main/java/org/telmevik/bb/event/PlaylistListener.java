/*
 * Callback interface for playlist changes: a song added, a song removed, or one song replaced by
 * another.
 */
package org.telmevik.bb.event;

import org.telmevik.bb.Playlist;
import org.telmevik.bb.Song;

public interface PlaylistListener {

	public void songAdded(Playlist playlist, Song song);	
	public void songRemoved(Playlist playlist, Song song);
	public void songChanged(Playlist playlist, Song oldSong, Song newSong);	
}
