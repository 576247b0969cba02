package org.telmevik.bb;

import java.io.File;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.telmevik.bb.event.MusicalDatabaseListener;

/**
 * The songs of a music folder, laid out as GENRE/ARTIST/ALBUM/NN. TITLE.mp3
 * (or .ogg).
 */
public class MusicalDatabase implements SongContainer {

	private List genreList = new Vector();
	private Collection listeners = new Vector();

	public void addMusicalDatabaseListener(MusicalDatabaseListener l) {
		listeners.add(l);
	}

	/**
	 * Add the genres, artists, albums and songs of the given folder; the
	 * listeners hear of each.
	 */
	public void addFolder(File folder) {
		File[] genreFolders = listFiles(folder, true);
		for (int g = 0; g < genreFolders.length; g++) {
			Genre genre = new Genre();
			genre.setName(genreFolders[g].getName());
			genreList.add(genre);
			for (Iterator i = listeners.iterator(); i.hasNext();)
				((MusicalDatabaseListener) i.next()).genreAdded(this, genre);

			File[] artistFolders = listFiles(genreFolders[g], true);
			for (int a = 0; a < artistFolders.length; a++) {
				Artist artist = new Artist();
				artist.setName(artistFolders[a].getName());
				genre.addArtist(artist);
				for (Iterator i = listeners.iterator(); i.hasNext();)
					((MusicalDatabaseListener) i.next()).artistAdded(this, artist);

				File[] albumFolders = listFiles(artistFolders[a], true);
				for (int b = 0; b < albumFolders.length; b++) {
					Album album = new Album();
					album.setName(albumFolders[b].getName());
					artist.addAlbum(album);
					for (Iterator i = listeners.iterator(); i.hasNext();)
						((MusicalDatabaseListener) i.next()).albumAdded(this, album);

					File[] songFiles = listFiles(albumFolders[b], false);
					for (int s = 0; s < songFiles.length; s++) {
						Song song = new Song();
						song.setFile(songFiles[s]);
						album.addSong(song);
						for (Iterator i = listeners.iterator(); i.hasNext();)
							((MusicalDatabaseListener) i.next()).songAdded(this, song);
					}
				}
			}
		}
	}

	public List getSongList() {
		List songList = new Vector();
		for (Iterator i = genreList.iterator(); i.hasNext();)
			songList.addAll(((Genre) i.next()).getSongList());
		return songList;
	}

	/**
	 * Return the sub-folders, or the mp3 and ogg files, of the given folder
	 * sorted by name.
	 */
	private File[] listFiles(File folder, boolean folders) {
		List files = new Vector();
		File[] all = folder.listFiles();
		for (int i = 0; all != null && i < all.length; i++) {
			String name = all[i].getName().toLowerCase();
			if (folders ? all[i].isDirectory() : name.endsWith(".mp3") || name.endsWith(".ogg"))
				files.add(all[i]);
		}
		File[] sorted = (File[]) files.toArray(new File[files.size()]);
		Arrays.sort(sorted);
		return sorted;
	}
}
