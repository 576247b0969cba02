package org.telmevik.bb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.ListModel;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.telmevik.bb.event.PlaylistListener;
import org.telmevik.bb.gui.BrowserComponent;
import org.telmevik.bb.gui.JbSelectionComponent;
import org.telmevik.bb.gui.VectorBasedListModel;

/** Needs stubs/asound.conf (Surefire sets ALSA_CONFIG_PATH), lame and oggenc. */
public class BeatBoxTest {

  @ClassRule
  public static TemporaryFolder tmp = new TemporaryFolder();
  private static File music;
  /**
   * Tests compare this file's length before and after playing to see that sound was written.
   */
  private static final File SOUND = new File("target/beatbox-sound.raw");

  /** Music folder of two albums: one-second tones, encoded by lame and oggenc. */
  @BeforeClass
  public static void makeMusic() throws Exception {
    music = tmp.newFolder("music");
    encode("Rock/Band/First/01. One.mp3", 440, 1);
    encode("Rock/Band/First/02. Two.ogg", 660, 1);
    encode("Jazz/Trio/Second/01. Three.mp3", 880, 1);
    // This file is 180 seconds long.
    encode("b.mp3", 440, 180); // decoded longer than PlatformToolAudioStream polls
  }

  private static void encode(String path, int frequency, int seconds) throws Exception {
    // 176400 = 44100 frames/s × 2 channels × 2 bytes, which is one second of 16-bit stereo.
    ByteBuffer samples = ByteBuffer.allocate(176400 * seconds).order(ByteOrder.LITTLE_ENDIAN);
    while (samples.hasRemaining()) {
      // The position counts bytes; dividing by 4 bytes per frame gives the frame index. An
      // amplitude of 8000 stays well under the 16-bit maximum.
      short sample = (short) (8000 * Math.sin(2 * Math.PI * frequency * samples.position() / 4 / 44100));
      // The same sample goes to the left and right channels.
      samples.putShort(sample).putShort(sample);
    }
    File wav = tmp.newFile();
    AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(samples.array()),
        new AudioFormat(44100, 16, 2, true, false), 44100 * seconds), AudioFileFormat.Type.WAVE, wav);
    File file = new File(music, path);
    file.getParentFile().mkdirs();
    // lame and oggenc must be on the PATH, and a non-zero exit fails the setup.
    String[] cmd = path.endsWith(".mp3") ? new String[] { "lame", "--quiet", "-q", "9", wav.getPath(), file.getPath() }
        : new String[] { "oggenc", "-Q", "-o", file.getPath(), wav.getPath() };
    assertEquals(0, new ProcessBuilder(cmd).inheritIO().start().waitFor());
  }

  private static Song song(BeatBox beatBox, String name) {
    for (Iterator i = beatBox.database.getSongList().iterator(); i.hasNext();) {
      Song song = (Song) i.next();
      if (song.getName().equals(name))
        return song;
    }
    // The error names the song that was not found.
    throw new AssertionError(name);
  }

  private static Component find(Container container, Class type, String text) {
    Component[] components = container.getComponents();
    for (int i = 0; i < components.length; i++) {
      // The cast to JButton happens only when text is given.
      if (type.isInstance(components[i])
          && (text == null || text.equals(((JButton) components[i]).getText())))
        return components[i];
      if (components[i] instanceof Container) {
        Component found = find((Container) components[i], type, text);
        if (found != null)
          return found;
      }
    }
    return null;
  }

  private static List contents(Container container) {
    ListModel model = ((JList) find(container, JList.class, null)).getModel();
    List contents = new ArrayList();
    for (int i = 0; i < model.getSize(); i++)
      contents.add(model.getElementAt(i));
    return contents;
  }

  private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
    // This waits for up to 300 × 50 ms = 15 s, then asserts.
    for (int i = 0; i < 300 && !condition.getAsBoolean(); i++)
      Thread.sleep(50);
    assertTrue(condition.getAsBoolean());
  }

  /** Records each song that starts or resumes playing, once in a row. */
  private static List recordPlayed(Playlist playlist) {
    final List played = new ArrayList();
    playlist.addPlaylistListener(new PlaylistListener() {
      public void songAdded(Playlist playlist, Song song) {}
      public void songRemoved(Playlist playlist, Song song) {}
      public void songChanged(Playlist playlist, Song oldSong, Song newSong) {
        // A song can be reported again on resume, so a repeat of the last entry (compared by
        // identity) is not recorded twice.
        if (played.isEmpty() || played.get(played.size() - 1) != newSong)
          played.add(newSong);
      }
    });
    return played;
  }

  // browse, narrow, queue two songs; both play in order at the control's volume
  @Test
  public void beatBoxNarrowsTheListsAndPlaysTheQueueInOrder() throws Exception {
    final BeatBox beatBox = new BeatBox();
    beatBox.database.addFolder(music);
    JbSelectionComponent[] lists = beatBox.lists;
    Song one = song(beatBox, "One");
    Song three = song(beatBox, "Three");
    List played = recordPlayed(beatBox.playlist);
    long before = SOUND.length();

    // Selecting Three's genre narrows the song list, so selecting One then leaves nothing
    // selected.
    lists[0].setSelectedObject(three.getAlbum().getArtist().getGenre());
    lists[3].setSelectedObject(one);
    assertNull(lists[3].getSelectedObject());
    lists[3].setSelectedObject(three);
    beatBox.selectedObjectActivated(lists[3]);
    // Clearing the genre widens the list again, so One can be selected.
    lists[0].setSelectedObject(null);
    lists[3].setSelectedObject(one);
    beatBox.selectedObjectActivated(lists[3]);
    assertEquals(Arrays.asList(three, one), contents(beatBox.jukeboxComponent.getPlaylistComponent()));
    assertEquals(0.66f, three.getVolume(), 0.001f);

    waitUntil(() -> beatBox.playlist.getList().isEmpty());
    assertEquals(Arrays.asList(three, one), played);
    assertTrue(contents(beatBox.jukeboxComponent.getPlaylistComponent()).isEmpty());
    assertEquals(Song.ERROR_NONE, one.getError());
    // 176400 bytes is one second of output.
    waitUntil(() -> SOUND.length() - before >= 176400);
  }

  // what Song's main does, on a three-minute file
  @Test
  public void songPlaysItsFileAndSpeedsOutToAPause() throws Exception {
    Song song = new Song();
    song.setFile(new File(music, "b.mp3"));
    long before = SOUND.length();
    song.play();
    song.setAutoVolume(true);
    Thread.sleep(300);
    assertTrue(song.isPlayed());
    long start = System.currentTimeMillis();
    // speedOut blocks for at least its 2000 ms and leaves the song paused.
    song.speedOut(2000);
    assertTrue(System.currentTimeMillis() - start >= 2000);
    assertFalse(song.isPlayed());
    assertEquals(Song.ERROR_NONE, song.getError());
    // 88200 bytes is half a second of 44.1 kHz 16-bit stereo.
    waitUntil(() -> SOUND.length() - before >= 88200);
    song.setSpeed(1);
    song.stop();
  }

  @Test
  public void playlistButtonsChangeTheQueueThatIsPlayed() throws Exception {
    final BeatBox beatBox = new BeatBox();
    beatBox.database.addFolder(music);
    Container playlistComponent = beatBox.jukeboxComponent.getPlaylistComponent();
    JList list = (JList) find(playlistComponent, JList.class, null);
    Song one = song(beatBox, "One");
    Song two = song(beatBox, "Two");
    Song three = song(beatBox, "Three");
    List played = recordPlayed(beatBox.playlist);

    beatBox.speedChanged(0); // the first song waits, paused
    beatBox.playlist.addSong(one);
    beatBox.playlist.addSong(two);
    beatBox.playlist.addSong(three);
    // Index 2 is Three; Up moves it above Two.
    list.setSelectedIndex(2);
    ((JButton) find(playlistComponent, JButton.class, "Up")).doClick();
    assertEquals(Arrays.asList(one, three, two), beatBox.playlist.getList());
    // Index 2 is now Two, which is removed.
    list.setSelectedIndex(2);
    ((JButton) find(playlistComponent, JButton.class, "Remove")).doClick();
    assertEquals(Arrays.asList(one, three), beatBox.playlist.getList());
    assertEquals(Arrays.asList(one, three), contents(playlistComponent));
    list.setSelectedIndex(0); // the paused song is stopped, the next one follows
    ((JButton) find(playlistComponent, JButton.class, "Remove")).doClick();
    assertEquals(Arrays.asList(three), beatBox.playlist.getList());
    beatBox.speedChanged(1);
    waitUntil(() -> beatBox.playlist.getList().isEmpty());
    assertEquals(Arrays.asList(one, three), played);

    beatBox.playlist.addSong(two);
    beatBox.playlist.addSong(one);
    ((JButton) find(playlistComponent, JButton.class, "Clear")).doClick();
    // Clear also stops the song that had started.
    assertFalse(two.isPlayed());
    assertTrue(beatBox.playlist.getList().isEmpty());
    assertTrue(contents(playlistComponent).isEmpty());
  }

  @Test
  public void setFileNamesTheSongAfterItsFileAndChecksTheFile() throws Exception {
    Song song = new Song();
    song.setFile(tmp.newFile("06. My best Synth.mp3"));
    assertEquals("My best Synth", song.getName());
    song.setFile(tmp.newFile("7. Seven.ogg"));
    // Only a two-digit "NN. " prefix is stripped: "06. " is, "7. " is not.
    assertEquals("7. Seven", song.getName());
    try {
      song.setFile(new File(tmp.getRoot(), "missing.mp3"));
      fail();
    } catch (IllegalArgumentException expected) {
      assertTrue(expected.getMessage().endsWith("does not exist"));
    }
  }

  private static short[] process(Song song, short[] samples) throws Exception {
    // Each sample takes 2 bytes, little-endian like the output format.
    ByteBuffer frame = ByteBuffer.allocate(samples.length * 2).order(ByteOrder.LITTLE_ENDIAN);
    frame.asShortBuffer().put(samples);
    // processFrame(byte[], int) is private, so it is reached through reflection.
    Method processFrame = Song.class.getDeclaredMethod("processFrame", byte[].class, int.class);
    processFrame.setAccessible(true);
    byte[] processed = (byte[]) processFrame.invoke(song, frame.array(), frame.capacity());
    short[] result = new short[processed.length / 2];
    ByteBuffer.wrap(processed).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(result);
    return result;
  }

  @Test
  public void volumePanAndSpeedProcessTheSamples() throws Exception {
    Song song = new Song();
    short[] samples = { 100, 1000, 200, 2000, 300, 3000, 400, 4000 }; // left, right, ...
    song.setVolume(0.5f);
    song.setPan(1);
    Field speed = Song.class.getDeclaredField("speed"); // setSpeed would start playing
    speed.setAccessible(true);
    speed.setFloat(song, 2);
    // With volume 0.5 and pan 1, left is silenced and right halved. Speed 2 keeps every other
    // frame, so 1000 becomes 500 and 3000 becomes 1500.
    assertTrue(Arrays.equals(new short[] { 0, 500, 0, 1500 }, process(song, samples)));
    song.setVolume(1);
    song.setPan(-0.5f);
    speed.setFloat(song, 1);
    // With pan -0.5 and volume 1, left is scaled by 0.75 and right by 0.25: 100 becomes 75 and
    // 1000 becomes 250.
    assertTrue(Arrays.equals(new short[] { 75, 250, 150, 500, 225, 750, 300, 1000 }, process(song, samples)));
    // auto volume: a loud peak after a quiet passage is raised to the top, not past it
    song.setPan(0);
    song.setAutoVolume(true);
    for (int i = 0; i < 50; i++)
      process(song, new short[] { 1000, 1000 });
    // After 50 quiet frames, the peak of 16384 must come out as 16383.
    assertEquals(16383, process(song, new short[] { 16384, 16384 })[0]);
  }

  @Test
  public void songRestartedAtOnceRunsOneThreadAndFadesOut() throws Exception {
    Song song = new Song();
    song.setFile(new File(music, "b.mp3"));
    song.rewind();
    song.play();
    Thread.sleep(300);
    // Pausing and playing again at once must leave a single thread running Song.run.
    song.pause();
    song.play();
    // This forces decoding before the threads are counted.
    song.getAudioStream(); // decoded
    Thread.sleep(500);
    int threads = 0;
    for (Iterator i = Thread.getAllStackTraces().values().iterator(); i.hasNext();)
      if (Arrays.toString((StackTraceElement[]) i.next()).contains("Song.run"))
        threads++;
    assertEquals(1, threads);
    long start = System.currentTimeMillis();
    song.fadeOut(300);
    assertTrue(System.currentTimeMillis() - start >= 300);
    // fadeOut blocks for its duration and ends at volume 0.
    assertEquals(0, song.getVolume(), 0);
    song.stop();

    Playlist playlist = new Playlist();
    Song other = new Song();
    other.setFile(new File(music, "b.mp3"));
    playlist.addSong(song);
    playlist.addSong(other);
    playlist.swapSongs(0, 1);
    playlist.removeSong(other);
    playlist.removeSong(song);
    // Swapping and then removing both songs must leave neither playing.
    assertFalse(song.isPlayed());
  }

  @Test
  public void listModelEventsKeepTheSelectedRow() {
    VectorBasedListModel model = new VectorBasedListModel();
    JList list = new JList(model);
    model.add(0, "a");
    model.add(1, "c");
    // The selection must follow the value across an insert and a removal above it.
    list.setSelectedIndex(1);
    model.add(0, "b");
    assertEquals("c", list.getSelectedValue());
    model.remove(0);
    assertEquals("c", list.getSelectedValue());
  }

  @Test
  public void typingOrdersASelectionListByWhereTheTextStands() {
    JbSelectionComponent genres = new BrowserComponent().getGenreSelectionComponent();
    Genre[] genre = new Genre[3];
    String[] names = { "Blue Train", "Train", "Jazz" };
    for (int i = 0; i < genre.length; i++) {
      genre[i] = new Genre();
      genre[i].setName(names[i]);
      genres.addObject(genre[i]);
    }
    // "trA" is matched ignoring case. Train, which starts with the text, comes before Blue Train,
    // which contains it; Jazz, which does not match, comes last; the null row stays first.
    char[] typed = { 't', 'r', 'A' };
    for (int i = 0; i < typed.length; i++)
      genres.keyPressed(new KeyEvent(genres, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_UNDEFINED, typed[i]));
    assertEquals(Arrays.asList(null, genre[1], genre[0], genre[2]), contents(genres));
    assertEquals(genre[1], genres.getSelectedObject());
    // Delete clears the typed text and restores name order: Blue Train, Jazz, Train.
    genres.keyPressed(new KeyEvent(genres, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED));
    assertEquals(Arrays.asList(null, genre[0], genre[2], genre[1]), contents(genres));
  }
}
