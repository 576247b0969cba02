package org.telmevik.bb;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;

import org.telmevik.bb.event.SongListener;

public class Song extends Work implements Runnable
	{
	private static Collection unusedSourceDataLines = new HashSet();
	/**
	 * Takes and removes any one pooled line; returns null when the pool is empty.
	 */
	private static synchronized SourceDataLine allocateSourceDataLine()
		{
		for (Iterator i = unusedSourceDataLines.iterator(); i.hasNext();)
			{
			SourceDataLine line = (SourceDataLine)i.next();
			i.remove();
			return line;
			}
		return null;
		}

	public Song()
		{
		}

	public void setFile(File file)
		{
		if (!file.exists())
			throw new IllegalArgumentException("file " + file.getAbsolutePath() + " does not exist");
		if (!file.canRead())
			throw new IllegalArgumentException("cannot read file " + file.getAbsolutePath());
		super.setFile(file);

			// we remove the three-letter extension
		String filename = file.getName();
		// The last four characters are cut, for example "06. My best Synth.mp3" gives "My best
		// Synth"; a name shorter than four characters throws.
		String songName = filename.substring(0, filename.length() - 4);
			// if the filename starts by a track number like "06. My best Synth" we remove this number
		if (songName.length() >= 3
		    && Character.isDigit(songName.charAt(0))
		    && Character.isDigit(songName.charAt(1))
		    && songName.charAt(2) == '.')
			songName = songName.substring(3);
		setName(songName.trim());
		}

	public int getError()
		{
		return error;
		}

	public void setError(int i)
		{
		error = i;
		}

	public Album getAlbum()
		{
		return album;
		}

	public void setAlbum(Album album)
		{
		this.album = album;
		}

	public SourceDataLine getSourceDataLine()
		{
		// A song keeps its line until stop() gives it back to the pool.
		if (sourceDataLine == null)
			sourceDataLine = allocateSourceDataLine();
		return sourceDataLine;
		}
	
		// a thread started while another one decodes waits for the decoded stream
	public synchronized AudioStream getAudioStream() throws AudioStreamException
		{
		if (audioStream == null)
			{
			audioStream = new PlatformToolAudioStream();
			audioStream.init(getFile(), getSourceDataLine().getFormat());
			}
		return audioStream;
		}

	public float getSpeed()
		{
		return speed;
		}

	public void setSpeed(float speed)
		{
		if (speed < 0)
			throw new IllegalArgumentException("speed must be >= 0");
		if (speed == 0)
			pause();
		else 
			{
			// Playing is started before the speed is stored; a speed of 0 pauses and is never
			// stored.
			play();
			this.speed = speed;
			}
		}

// --------------------------------------------------------------------------   

	public boolean isPlayed()
		{
		if (thread != null)
			return true;
		return false;
		}

	public void play()
		{
		if ( ! isPlayed())
			{
			if (getSourceDataLine() == null)
				System.out.println("no more free source data line");
			else 
				{
				// The field is set before the thread starts, so run() sees itself as the current
				// thread.
				thread = new Thread(this);
				sourceDataLine.start();
				thread.start();
				fireSongPlayed(this);
				System.out.println(""  +  this  + " playing "  + System.currentTimeMillis());
				}
			}
		}
	public void pause()
		{ 
		if (isPlayed())
			{
			// Clearing the thread makes run() leave its loop; the line and stream stay held for a
			// later play().
			thread = null;
			sourceDataLine.stop();
			fireSongPaused(this);
			System.out.println(""  +  this  + " paused "  + System.currentTimeMillis());
			}
		}

	public void stop()
		{
		stop(true);
		}
		// flush is used when an user explicitly asks for a stop
		// but false is used by run() when it encounters the end of what to play
	public synchronized void stop(boolean flush)
		{
			// a paused song holds its line and stream too
		if (sourceDataLine != null)
			{
			thread = null;
			sourceDataLine.stop();
			if (flush)
				sourceDataLine.flush();
			if (audioStream != null)
				audioStream.close();
			audioStream = null;
			synchronized (Song.class)
				{
				// Synchronized on Song.class, the same lock as allocateSourceDataLine, so the pool
				// is never changed by two threads at once.
				unusedSourceDataLines.add(sourceDataLine);
				}
			sourceDataLine = null;
			fireSongStopped(this);
			System.out.println(""  +  this  + " stopped "  + System.currentTimeMillis());
			}
		}

	public void rewind()
		{
			//!! purpose: start playing from the begining

			// remove the current audiostream to retry loading from scratch
		if (audioStream != null)
			audioStream.close();
		// The next getAudioStream() then opens the file again from its start.
		audioStream = null;
		}

	public void fadeOut(int milliseconds)
		{
		System.out.println("fadeout");
		setAutoVolume(false);

		// One step per 100 ms; for example 2000 ms give 20 steps of a twentieth of the volume
		// each. Below 100 ms there are no steps.
		int timeStep = milliseconds / 100;
		float volumeStep = getVolume() / timeStep;
		for (int i = 0; i < timeStep; i++)
			{
			setVolume(Math.max(0, getVolume() - volumeStep));
			try
				{
				Thread.sleep(100);
				}
			catch (InterruptedException ex)
				{
				throw new IllegalStateException();
				}
			}
		}

	public void speedOut(int milliseconds)
		{
		System.out.println("speedout");
		setAutoVolume(false);

		// When the speed reaches 0, setSpeed pauses the song.
		int timeStep = milliseconds / 100;
		float speedStep = getSpeed() / timeStep;
		for (int i = 0; i < timeStep;)
			{
			setSpeed(Math.max(0, getSpeed() - speedStep));
			try
				{
				Thread.sleep(100);
				i++;
				}
			catch (InterruptedException ex)
				{
				throw new IllegalStateException();
				}
			}
		}

// --------------------------------------------------------------------------   


		// the frequency of the sample line.
	private static final float FREQUENCY = 44100;

	public void run()
		{
		// 1764 bytes are 10 ms of 44100 Hz, 16-bit stereo audio (44100 * 2 * 2 / 100), so this
		// buffer holds 100 ms.
		byte[] streamBuffer = new byte[1764 * 10];
			// a thread replaced by pause() and play() ends
		while (thread == Thread.currentThread())
			{
			try
				{
					// stop() waits for the frame being played, wait() lets it in
				synchronized (this)
					{
					// Checked again under the lock, because pause() or stop() may have cleared the
					// thread since the loop test.
					if (thread != Thread.currentThread())
						break;
					AudioStream audioStream = getAudioStream();
					int available = getSourceDataLine().available();
					if (available == 0)
						{
							// the line is full, wait for half of its buffer to be played
						int bufferSize = getSourceDataLine().getBufferSize() ;
						int ms = getMsByByteCount(bufferSize);
						// wait() releases the monitor, so stop() can run during the wait.
						wait(ms / 2);
						}
					else
						{
						// Reading no more than the line can take right now keeps the write below
						// short.
						int toRead = available < streamBuffer.length ? available : streamBuffer.length;
							// read audio data from the unpackaged file, process it and then write to source data line
						int red = audioStream.read(streamBuffer, toRead);
							// TODO: we can implement here the looping mechanism by swapping two buffers, one used to play
							//       while the other is still recorded
						if (red == -1)
								// we read totaly the audio stream, say 'stop'
							stop(false);
						else
							{
							byte[] b = processFrame(streamBuffer, red);

							int written = sourceDataLine.write(b, 0, b.length);
							if (written != b.length)
								throw new IllegalStateException();
							}
						}
					}
				}
			catch (IOException ex)
				{
				ex.printStackTrace();
				// The error is set before stop() so listeners told of the stop can read it.
				setError(Song.ERROR_IO);
				stop();
				}
			catch (AudioStreamException ex)
				{
				ex.printStackTrace();
				setError(Song.ERROR_DECODING);
				stop();
				}
			catch (Throwable ex)
				{
				ex.printStackTrace();
				setError(Song.ERROR_UNKNOWN);
				stop();
				}
			}
		}

// --------------------------------------------------------------------------   

	private Album album;
	private int index = -1;
	private float speed = 1;
	private float volume = 1;
	private boolean autoVolume = false;
	private float pan = 0;
	private AudioStream audioStream;
	private int error = ERROR_NONE;

		// error state. the value may change after a read operation
		// of the stream fails
	public static final int ERROR_NONE = 0;
	public static final int ERROR_IO = 1;
	public static final int ERROR_DECODING = 2;
	public static final int ERROR_UNKNOWN = 3;

	private SourceDataLine sourceDataLine;
	private volatile Thread thread;

	private int getMsByByteCount(int byteCount)
		{
		// Assumes the 44100 Hz, 16-bit stereo line format; for example 88200 bytes give 500 ms.
		return 10 * byteCount / 1764;
		}

	private int getByteCountByMs(int ms)
		{
		// Inverse of getMsByByteCount; for example 100 ms give 17640 bytes.
		return 1764 * ms / 10;
		}

	private Collection listeners;
	public void addSongListener(SongListener l)
		{
		if (listeners == null)
			listeners = new HashSet();
		listeners.add(l);
		}

	public void removeSongListener(SongListener l)
		{
		if (listeners == null)
			return;
		listeners.remove(l);
		// A null set lets the fire methods skip iteration.
		if (listeners.isEmpty())
			listeners = null;
		}

	private void fireSongPlayed(Song song)
		{
		if (listeners != null)
			for (Iterator iterator = listeners.iterator(); iterator.hasNext();)
				{
				SongListener l = (SongListener) iterator.next();
				l.songPlayed(song);
				}
		}

	private void fireSongPaused(Song song)
		{
		if (listeners != null)
			for (Iterator iterator = listeners.iterator(); iterator.hasNext();)
				{
				SongListener l = (SongListener) iterator.next();
				l.songPaused(song);
				}
		}

	private void fireSongStopped(Song song)
		{
		if (listeners != null)
			for (Iterator iterator = listeners.iterator(); iterator.hasNext();)
				{
				SongListener l = (SongListener) iterator.next();
				l.songStopped(song);
				}
		}

	public String toString()
		{
		return getName();
		}


	private byte[] processFrame(byte[] frame, int byteCount)
		{
		if ((byteCount % 2) != 0)
			throw new IllegalStateException();

			// we decode these bytes from the raw audio format to linear audio format
		ByteBuffer byteBuffer = ByteBuffer.wrap(frame, 0, byteCount);

		byteBuffer.asShortBuffer();

		// Little-endian matches the line format opened in the static block (signed, bigEndian
		// false).
		byteBuffer.order(ByteOrder.LITTLE_ENDIAN);

		// One sample is 4 bytes: a 16-bit left short followed by a 16-bit right short.
		int sampleCount = byteCount / 4;
		short[] left = new short[sampleCount];
		short[] right = new short[sampleCount];

			// we extract efficient channels foreach samples
		for (int i = 0; i < byteCount; i += 4)
			{
			int sampleIndex = i / 4;
			left[sampleIndex] = byteBuffer.getShort();
			right[sampleIndex] = byteBuffer.getShort();
			}
		short[][] channels = new short[][]{left, right};
		// Speed may replace the arrays with ones of another length, so they are read back from
		// channels afterwards.
		processSamples(channels);

			// reinitialize left, right with the channels
		left = channels[0];
		right = channels[1];

			// we write here new samples
		sampleCount = left.length;
		byteCount = sampleCount * 4;
		frame = new byte[ byteCount ];

		byteBuffer = ByteBuffer.wrap(frame, 0, byteCount);
		byteBuffer.asShortBuffer();
		byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
		for (int i = 0; i < byteCount; i += 4)
			{
			int sampleIndex = i / 4;
			byteBuffer.putShort(left[sampleIndex]);
			byteBuffer.putShort(right[sampleIndex]);
			}
		return frame;
		}

	private void processSamples(short[][] channels)
		{
			// we apply process in order
		processVolume(channels);
		processPan(channels);
		processSpeed(channels);
		}

	private float previousAmp = 1;

		//
		// we allocate immediately the capacity of source data line, so that play() is straightforly done
		// TODO: try a SourceDataLine with the format of AudioStream
		// unfortunatly 44100Hz BIG_ENDIAN are shut down immedialty
	static
		{
		Mixer.Info [] mixers = AudioSystem.getMixerInfo();
		Mixer mixer = AudioSystem.getMixer(mixers[0]);
		Line.Info lineInfo = new Line.Info(SourceDataLine.class);

			// only opened lines are pooled, a failure ends the allocation
		int sourceDataLineCount = 0;
		// At most two lines are pooled, so at most two songs hold a line at once; the first
		// unavailable line ends the loop.
		while (sourceDataLineCount < 2)
			try
				{
				SourceDataLine sourceDataLine = (SourceDataLine) mixer.getLine(lineInfo);
				AudioFormat lineFormat = sourceDataLine.getFormat();
					// we define a format that fit the format of the stream line
				float sampleRate = lineFormat.getSampleRate();
				int channelCount = lineFormat.getChannels();
				int sampleSize = lineFormat.getSampleSizeInBits() / 8;
					// a buffer holding half a second of audio
				int bufferSize = (int) (sampleRate * channelCount * sampleSize ) / 2;

				AudioFormat cdAudioFormat = new AudioFormat(Song.FREQUENCY, 16, 2, true, false);
				sourceDataLine.open(cdAudioFormat, bufferSize);
				sourceDataLine.start();
				Song.unusedSourceDataLines.add(sourceDataLine);
				sourceDataLineCount++;
				}
			catch (LineUnavailableException e)
				{
				break;
				}
		}

	private void processVolume(short[][] channels)
		{
		short[] left = channels[0];
		short[] right = channels[1];

		if (autoVolume)
			{
			short max = 0;

			for (int i = 0; i < left.length; i++)
				{
				if (left[i] > max)
					max = left[i];
				else if (-left[i] > max)
					max = (short)-left[i];
				if (right[i] > max)
					max = right[i];
				else if (-right[i] > max)
					max = (short)-right[i];
				}

			// Peaks of 500 or less leave the samples unscaled, so near-silence is not raised to
			// full scale.
			if (max > 500)
				{
				// Gain that brings the peak to full scale; for example a peak of 16384 gives about
				// 2.0.
				float requiredAmp = 32767f / max;

				// prevent sudden increase by mixing with
				// the previous amp
				float amp = requiredAmp > previousAmp ? (999 * previousAmp + 1 * requiredAmp) / 1000 : requiredAmp;
				previousAmp = amp;

				// just amp the volume sample
				for (int i = 0; i < left.length; i++)
					{
					left[i] *= amp;
					right[i] *= amp;
					}
				}
			}

		for (int i = 0; i < left.length; i++)
			{
			left[i] *= getVolume();
			right[i] *= getVolume();
			}
		}

	private void processPan(short[][] channels)
		{
		short[] left = channels[0];
		short[] right = channels[1];

		float pan = getPan();
		for (int i = 0; i < left.length; i++)
			{
			// Pan -1 gives left 1 and right 0, pan 0 halves both channels, pan 1 gives left 0 and
			// right 1.
			left[i] *= -pan / 2 + .5f;
			right[i] *= pan / 2 + .5f;
			}
		}

	private void processSpeed(short[][] channels)
		{
		short[] left = channels[0];
		short[] right = channels[1];

		if (speed != 1)
			{
			// TODO: write empty samples too to maintain the speed
			short[] newLeft = new short[(int) (left.length / speed)];
			short[] newRight = new short[newLeft.length];
			for (int i = 0; i < newLeft.length; i++)
				{
				int originIndex = (int)(i * speed);
				newLeft[i] = left[originIndex];
				newRight[i] = right[originIndex];
				}
			channels[0] = newLeft;
			channels[1] = newRight;
			}
		}

	public float getVolume()
		{
		return volume;
		}

	public void setVolume(float volume)
		{
		if (volume < 0)
			throw new IllegalArgumentException("volume must be >= 0");
		this.volume = volume;
		}

	public float getPan()
		{
		return pan;
		}

	public void setPan(float pan)
		{
		if (pan < -1 || pan > 1)
			throw new IllegalArgumentException("pan must be in [-1 1]");
		this.pan = pan;
		}

	public int getIndex()
		{
		return index;
		}

	public void setIndex(int index)
		{
		this.index = index;
		}

	public boolean isAutoVolume()
		{
		return autoVolume;
		}

	public void setAutoVolume(boolean autoVolume)
		{
		this.autoVolume = autoVolume;
		}

	public static void main(String[] args) throws Throwable
		{
		Song song = new Song();
		song.setFile(new File("/home/user/tmp/b.mp3"));
		song.play();
		song.setAutoVolume(true);
		Thread.sleep(5000);
		song.speedOut(2000);
		song.stop();
		}

	}
