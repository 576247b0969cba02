package org.telmevik.bb;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JFrame;

import org.telmevik.bb.event.MusicalDatabaseListener;
import org.telmevik.bb.event.PlaylistListener;
import org.telmevik.bb.gui.BrowserComponent;
import org.telmevik.bb.gui.JbSelectionComponent;
import org.telmevik.bb.gui.JbSelectionComponentListener;
import org.telmevik.bb.gui.JukeboxComponent;
import org.telmevik.bb.gui.SplashScreen;
import org.telmevik.bb.gui.VolumeControlComponent;
import org.telmevik.bb.gui.event.SpeedControlListener;
import org.telmevik.bb.gui.event.VolumeControlListener;

/**
 * The jukebox: browses a music folder by genre, artist, album and song, and
 * plays the songs queued in its playlist.
 */
public class BeatBox implements MusicalDatabaseListener, PlaylistListener,
	JbSelectionComponentListener, VolumeControlListener, SpeedControlListener {

	MusicalDatabase database = new MusicalDatabase();
	Playlist playlist = new Playlist();
	JukeboxComponent jukeboxComponent = new JukeboxComponent();
	JbSelectionComponent[] lists;
	private float speed = 1;

	public BeatBox() {
		BrowserComponent browser = jukeboxComponent.getBrowserComponent();
		lists = new JbSelectionComponent[] { browser.getGenreSelectionComponent(),
			browser.getArtistSelectionComponent(), browser.getAlbumSelectionComponent(),
			browser.getSongSelectionComponent() };
		for (int i = 0; i < lists.length; i++)
			lists[i].addObjectSelectionComponentListener(this);
		database.addMusicalDatabaseListener(this);
		playlist.addPlaylistListener(this);
		jukeboxComponent.getPlaylistComponent().setPlaylist(playlist);
		jukeboxComponent.getControlComponent().getVolumeControlComponent().addVolumeControlListener(this);
		jukeboxComponent.getControlComponent().getSpeedControlComponent().addSpeedControlListener(this);
	}

	public static void main(String[] args) {
		if (args.length != 1) {
			System.out.println("Syntax: java org.telmevik.bb.BeatBox MUSIC_DIR");
			return;
		}
		SplashScreen splashScreen = new SplashScreen();
		splashScreen.setVisible(true);
		BeatBox beatBox = new BeatBox();
		splashScreen.setText("Reading " + args[0]);
		beatBox.database.addFolder(new File(args[0]));

		JFrame frame = new JFrame("BeatBox");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.getContentPane().add(beatBox.jukeboxComponent);
		frame.setSize(800, 600);
		splashScreen.dispose();
		frame.setVisible(true);
	}

	// MusicalDatabaseListener: the lists show what the database holds
	public void genreAdded(MusicalDatabase musicalDatabase, Genre genre) {
		lists[0].addObject(genre);
	}

	public void artistAdded(MusicalDatabase musicalDatabase, Artist artist) {
		lists[1].addObject(artist);
	}

	public void albumAdded(MusicalDatabase musicalDatabase, Album album) {
		lists[2].addObject(album);
	}

	public void songAdded(MusicalDatabase musicalDatabase, Song song) {
		lists[3].addObject(song);
	}

	// JbSelectionComponentListener: each list below the changed one shows what
	// the nearest choice above it holds
	public void selectedObjectChanged(JbSelectionComponent component) {
		int level = 0;
		while (lists[level] != component)
			level++;
		for (level++; level < lists.length; level++) {
			SongContainer container = database;
			for (int above = 0; above < level; above++)
				if (lists[above].getSelectedObject() != null)
					container = (SongContainer) lists[above].getSelectedObject();
			List objectList = new Vector();
			for (Iterator i = container.getSongList().iterator(); i.hasNext();) {
				Song song = (Song) i.next();
				Object[] path = { song.getAlbum().getArtist().getGenre(), song.getAlbum().getArtist(), song.getAlbum(), song };
				if (!objectList.contains(path[level]))
					objectList.add(path[level]);
			}
			lists[level].setObjectList(objectList);
		}
	}

	public void selectedObjectActivated(JbSelectionComponent component) {
		if (component == lists[3])
			playlist.addSong((Song) component.getSelectedObject());
	}

	// PlaylistListener: the playlist component shows the queue, the playing
	// song plays as the controls are set
	public void songAdded(Playlist playlist, Song song) {
		jukeboxComponent.getPlaylistComponent().addSong(song);
	}

	public void songRemoved(Playlist playlist, Song song) {
		jukeboxComponent.getPlaylistComponent().removeSong(song);
	}

	public void songChanged(Playlist playlist, Song oldSong, Song newSong) {
		VolumeControlComponent volumeControl = jukeboxComponent.getControlComponent().getVolumeControlComponent();
		newSong.setVolume(volumeControl.getVolume());
		newSong.setPan(volumeControl.getPan());
		newSong.setAutoVolume(volumeControl.getAutoVolume());
		newSong.setSpeed(speed);
	}

	// VolumeControlListener and SpeedControlListener act on the playing song
	public void volumeChanged(float value) {
		if (playlist.getActiveSong() != null)
			playlist.getActiveSong().setVolume(value);
	}

	public void panChanged(float value) {
		if (playlist.getActiveSong() != null)
			playlist.getActiveSong().setPan(value);
	}

	public void autoVolumeChanged(boolean value) {
		if (playlist.getActiveSong() != null)
			playlist.getActiveSong().setAutoVolume(value);
	}

	public void speedChanged(float value) {
		speed = value;
		if (playlist.getActiveSong() != null)
			playlist.getActiveSong().setSpeed(value);
	}
}
