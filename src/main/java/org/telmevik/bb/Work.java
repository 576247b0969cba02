package org.telmevik.bb;

import java.io.File;

import org.telmevik.bb.util.ListableObject;

/**
 * What the music folder holds under a name: a genre, an artist, an album or
 * a song, with the file or folder it comes from.
 */
public class Work implements ListableObject {

	private String name;
	private File file;
	private int distance;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}
}
