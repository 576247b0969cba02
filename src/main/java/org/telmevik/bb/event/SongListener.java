/*
 * Callback interface for playback events of one song: play, pause, stop, and changes to volume,
 * pan or speed.
 */
package org.telmevik.bb.event;

import org.telmevik.bb.Song;

public interface SongListener {

    public void songPlayed(Song song);	
    public void songPaused(Song song);	
    public void songStopped(Song song);	
    public void volumeChanged(Song song);
    public void panChanged(Song song);	
    public void speedChanged(Song song);	
}
