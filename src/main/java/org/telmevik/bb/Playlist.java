package org.telmevik.bb;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.telmevik.bb.event.PlaylistListener;
import org.telmevik.bb.event.SongListener;

/**
 * The model of a playlist.
 */
public class Playlist implements SongListener {

    /** the list of songs */
    private List list;

    /** playlist listeners */
    private Collection listeners;

    public Playlist() {
	list = new Vector();
	listeners = new Vector();
    }

    /**
     * Return the active song, or null if the playlist is empty. The active song
     * is the first song in the playlist.
     */
    public Song getActiveSong() {
	if (list.isEmpty()) {
	    return null;
	} else {
	    return (Song) list.get(0);
	}
    }

    /**
     * Add the given song. If it is the only song, it starts playing.
     */
    public void addSong(Song song) {
	list.add(song);
	if (list.size() == 1) {
	    song.addSongListener(this);
	    song.play();
	}
	fireSongAdded(this, song);
    }

    /**
     * Remove (and stop) the given song. Listeners are notified with
     * songRemoved().
     * 
     * Equivalent to removeSong(song, true)
     */
    public void removeSong(Song song) {
	removeSong(song, true);
    }

    /**
     * Remove the given song; if it is the active song and the given boolean
     * is true, it is also stopped.
     */
    public void removeSong(Song song, boolean stop) {
	int index = list.indexOf(song);
	if (index == 0 && stop) {
	    song.removeSongListener(this);
	    song.stop();
	}
	list.remove(index);
	fireSongRemoved(this, song);
    }

    /**
     * Swap the songs at the given indexes.
     */
    public void swapSongs(int a, int b) {
	Collections.swap(list, a, b);
    }

    /**
     * Return an unmodifiable view of the list of songs
     */
    public List getList() {
	return Collections.unmodifiableList(list);
    }

    /**
     * Add a listener to this playlist
     * 
     * @param l listener
     */
    public void addPlaylistListener(PlaylistListener l) {
	listeners.add(l);
    }

    /**
     * Remove a listener from this playlist
     * 
     * @param l listener
     */
    public void removePlaylistListener(PlaylistListener l) {
	listeners.remove(l);
    }

    /**
     * Not used
     */
    public void speedChanged(Song song) {
    }

    /**
     * Not used
     */
    public void volumeChanged(Song song) {
    }

    /**
     * The playing song has stopped, play the next one.
     */
    public void songStopped(Song song) {
	song.removeSongListener(this);
	removeSong(song, false);
	if (!list.isEmpty()) {
	    Song nextSong = (Song) list.get(0);
	    nextSong.addSongListener(this);
	    nextSong.play();
	}
    }

    /**
     * Not used
     */
    public void panChanged(Song song) {
    }

    /**
     * Not used
     */
    public void songPaused(Song song) {
    }

    /**
     * Fire song changed event.
     */
    public void songPlayed(Song song) {
	fireSongChanged(this, null, song);
    }

    /**
     * Fire a songAdded event to all the registered listeners.
     * 
     * @param playlist 
     *                The playlist
     * @param song 
     *                The song added
     */
    private void fireSongAdded(Playlist playlist, Song song) {
	for (Iterator i = listeners.iterator(); i.hasNext();) {
	    PlaylistListener l = (PlaylistListener) i.next();
	    l.songAdded(playlist, song);
	}
    }

    /**
     * Fire a songRemoved event to all the registered listeners.
     * 
     * @param playlist 
     *                The playlist
     * @param song 
     *                The song removed
     */
    private void fireSongRemoved(Playlist playlist, Song song) {
	for (Iterator i = listeners.iterator(); i.hasNext();) {
	    PlaylistListener l = (PlaylistListener) i.next();
	    l.songRemoved(playlist, song);
	}
    }

    /**
     * Fire a songChanged event to all the registered listeners.
     * 
     * @param playlist 
     *                The playlist
     * @param oldSong 
     *                The previous song
     * @param newSong 
     *                The new song
     */
    private void fireSongChanged(Playlist playlist, Song oldSong, Song newSong) {
	for (Iterator i = listeners.iterator(); i.hasNext();) {
	    PlaylistListener l = (PlaylistListener) i.next();
	    l.songChanged(playlist, oldSong, newSong);
	}
    }
}
