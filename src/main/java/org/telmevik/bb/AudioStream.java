package org.telmevik.bb;

import java.io.File;
import java.io.IOException;

import javax.sound.sampled.AudioFormat;

/**
 * The decoded audio of a song file.
 */
public interface AudioStream {

	public void init(File file, AudioFormat targetFormat) throws AudioStreamException;

	public int read(byte[] buffer, int size) throws IOException;

	public void close();
}
