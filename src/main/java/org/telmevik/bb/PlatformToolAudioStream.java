package org.telmevik.bb;

import java.io.File;
import java.io.IOException;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

/**
 * AudioStream that uses an external tool to convert non-wav audio files to
 * wav.
 * 
 * TODO: getElapsedTime(), getRemainingTime(), setPosition()
 */
public class PlatformToolAudioStream implements AudioStream {

    /** audio stream of the content of the file */
    private AudioInputStream ais;

    /** the temporary wav file of the content */
    private File wavFile;

    private String decoder;

    /**
     * Initialize.
     */
    public void init(File file, AudioFormat targetFormat) 
	throws AudioStreamException {

	if (wavFile != null) {
	    throw new IllegalStateException("audio stream already initialized");
	}
	
	try {
	    // 1 - get temp file
	    String wavFileName = System.getProperty("user.home") + "/beatbox-"
		+ Math.abs(file.getAbsolutePath().hashCode()) + ".wav";
	    wavFile = new File(wavFileName);

	    // 2 - demux file if needed
	    if ( ! wavFile.exists()) {
		String[] cmd = getCommandLine(file.getAbsolutePath(), wavFileName);
		Process decoder = new ProcessBuilder(cmd).redirectErrorStream(true)
		    .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();

		// wait for the whole file: mpg123 writes the wav length at its end
		while (decoder.isAlive()) {
		    try { Thread.sleep(50); } catch (InterruptedException ex) { }
		}
	    }

	    // 3 - hook the input stream to the file
	    ais = AudioSystem.getAudioInputStream(wavFile);
	    ais = AudioSystem.getAudioInputStream(targetFormat, ais);

	} catch (IOException ex) {
	    ex.printStackTrace();
	    throw new AudioStreamException("I/O error");

	} catch (UnsupportedAudioFileException ex) {
	    throw new AudioStreamException("unsupported file");
	}
    }

    /**
     * Return the number of milliseconds that have already been played, or -1 if
     * not known.
     */
    public int getElapsedTime() {
	// TODO
	return -1;
    }

    /**
     * Return the number of milliseconds remaining to be played, or -1 if not
     * known.
     */
    public int getRemainingTime() {
	// TODO
	return -1;
    }

    /**
     * Set the playing position.
     * 
     * @param ms
     *                in milliseconds
     */
    public void setPosition(int ms) {
	// TODO
    }

    /**
     * Read from the stream.
     * 
     * @param buffer
     *                the buffer to read into
     * @param size
     *                the maximum bytes to read
     * @return the number of bytes read; or -1 if end-of-stream
     * @throws IOException
     */
    public int read(byte[] buffer, int size) throws IOException {
	return ais.read(buffer, 0, size);
    }

    /**
     * Close the stream.
     */
    public void close() {
	if (ais != null) {
	    try {
		ais.close();
	    } catch (IOException ex) {
	    }
	}
	if (wavFile != null) {
	    wavFile.delete();
	}
    }

    /**
     * Return the array of decoder command line for the given input file (Mp3,
     * Ogg, etc.) to the given output file (wavefile).
     * 
     * Supported mp3 decoders: mpg123 (preferred), lame
     * 
     * Ogg: ogg123
     */
    private String[] getCommandLine(String mp3FileName, String wavFileName) {
	String decoder = getDecoderForFile(mp3FileName);
	if (decoder.equals("lame")) {
	    return new String[] { "lame", "--decode", mp3FileName, wavFileName };
	} else if (decoder.equals("mpg123")) {
	    return new String[] { "mpg123", "-w", wavFileName, mp3FileName };
	} else if (decoder.equals("ogg123")) {
	    return new String[] { "ogg123", "--device=wav",
				  "--file="+wavFileName, mp3FileName };
	} else {
	    throw new IllegalArgumentException("unknown decoder: " + decoder);
	}
    }

    /**
     * Active decoder for the given input file
     */
    private String getDecoderForFile(String fileName) {
	// one decoder per file
	fileName = fileName.toLowerCase();
	if (fileName.endsWith(".mp3")) {
	    return "mpg123";
	} else if (fileName.endsWith(".ogg")) {
	    return "ogg123";
	} else {
	    throw new IllegalArgumentException("cannot find decoder for file: "
					       + fileName);
	}
    }
}
