package org.privevel.soni.device.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.privevel.soni.device.Device;
import org.telmevik.sogi.Worker;

/**
 * The local worker is this JVM's and its device is shown in a
 * DevicePanel; the remote worker is a second JVM started through Worker.main.
 * Its loss is seen last.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DevicePanelTest {
  /**
   * These fields are static and shared by all tests, which run in the fixed name order.
   */
  private static Device device = new Device();
  private static DevicePanel panel;
  private static JTable table;
  private static File directory;
  private static Process remote;

  @BeforeClass
  public static void startWorkers() throws Throwable {
    // The temporary file is deleted only to get a unique path to use as a home directory.
    File home = File.createTempFile("soni", "");
    home.delete();
    directory = new File(home, "installation");
    directory.mkdirs();
    new File(directory, "sogi.jar").createNewFile();
    // This is set before the local worker is created, and the child JVM gets the same value
    // through -Duser.home.
    System.setProperty("user.home", home.getPath());
    Worker.createLocalWorker("soni-local");
    Worker.getLocalWorker().wakeUp();
    device.setIdentifier("soni-local");
    panel = new DevicePanel();
    panel.setDevice(device);
    table = (JTable) find(panel, JTable.class, null);
    // The remote worker is started once the panel shows the device, so its connection has to
    // appear as a row.
    remote = startWorker("soni-remote");
  }

  private static Process startWorker(String name) throws IOException {
    // The child uses this JVM's java binary and class path. Its output is discarded, so a full
    // pipe cannot block it.
    return new ProcessBuilder(new String[] { new File(System.getProperty("java.home"), "bin/java").getPath(),
        "-Duser.home=" + System.getProperty("user.home"), "-cp", System.getProperty("java.class.path"),
        Worker.class.getName(), name, directory.getPath() }).redirectErrorStream(true)
        .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
  }

  @AfterClass
  public static void stopRemote() {
    remote.destroy();
  }

  private static Component find(Container container, Class type, String text) {
    Component[] components = container.getComponents();
    for (int i = 0; i < components.length; i++) {
      // The cast to JCheckBox happens only when text is given, so text lookups must target check
      // boxes.
      if (type.isInstance(components[i]) && (text == null || text.equals(((JCheckBox) components[i]).getText()))) {
        return components[i];
      }
      Component found = find((Container) components[i], type, text);
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  /** The row of the given worker (other workers of this machine may have theirs). */
  private static int getRow(TableModel model, String name) {
    for (int i = 0; i < model.getRowCount(); i++) {
      if (name.equals(model.getValueAt(i, 0))) {
        return i;
      }
    }
    return -1;
  }

  private static void waitForRow(String name, boolean shown) throws Exception {
    // This polls for up to 300 × 100 ms = 30 s, then asserts, so a timeout fails with the state
    // reached.
    for (int i = 0; i < 300 && (getRow(table.getModel(), name) >= 0) != shown; i++) {
      Thread.sleep(100);
    }
    assertEquals(shown, getRow(table.getModel(), name) >= 0);
  }

  private static void click(final JCheckBox box) throws Exception {
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        box.doClick();
      }
    });
  }

  @Test
  public void panelShowsTheConnectionToTheOtherWorker() throws Exception {
    waitForRow("soni-remote", true);
  }

  @Test
  public void panelStillShowsAWorkerStartedBesideWithTheServerOff() throws Exception {
    JCheckBox server = (JCheckBox) find(panel, JCheckBox.class, "Server");
    click(server);
    Process beside = startWorker("soni-beside");
    try {
      waitForRow("soni-beside", true);
    } finally {
      beside.destroy();
      waitForRow("soni-beside", false);
      click(server);
    }
  }

  @Test
  public void switchesTurnTheirModulesOnAndOff() throws Exception {
    JCheckBox knownDeviceScanner = (JCheckBox) find(panel, JCheckBox.class, "Known-device scanner");
    JCheckBox server = (JCheckBox) find(panel, JCheckBox.class, "Server");
    assertFalse(knownDeviceScanner.isSelected());
    click(knownDeviceScanner);
    assertTrue(device.getKnownDeviceScanner().isEnabled());
    click(knownDeviceScanner);
    assertFalse(device.getKnownDeviceScanner().isEnabled());

    int port = device.getServer().getListeningPort();
    assertTrue(server.isSelected());
    click(server);
    assertFalse(server.isSelected());
    // the socket closed by the server's thread, woken from accept()
    try {
      // Connections must start failing within 50 × 100 ms. The IOException that ends the loop is
      // the expected outcome.
      for (int i = 0; i < 50; i++) {
        new Socket("127.0.0.1", port).close();
        Thread.sleep(100);
      }
      fail("the server still listens on " + port);
    } catch (IOException ex) {
    }
    click(server);
    assertTrue(server.isSelected());
    // The port reads -1 until the restarted server listens again; this waits up to 5 s.
    for (int i = 0; i < 50 && device.getServer().getListeningPort() == -1; i++) {
      Thread.sleep(100);
    }
    new Socket("127.0.0.1", device.getServer().getListeningPort()).close();
  }

  /**
   * The z prefix makes NAME_ASCENDING run this test last, since it destroys the shared remote
   * worker.
   */
  @Test
  public void zLostConnectionLeavesThePanel() throws Exception {
    waitForRow("soni-remote", true);
    remote.destroy();
    waitForRow("soni-remote", false);
  }

  /**
   * The timeout makes a graduation loop that never ends fail the test instead of hanging it.
   */
  @Test(timeout = 10000)
  public void loadCurveIsDrawnBetweenTheBounds() {
    LoadPlotter plotter = new LoadPlotter();
    List points = plotter.getGraphics2DPlotter().getPoints();
    points.add(new Point2D.Float(-30.0F, 0.0F));
    points.add(new Point2D.Float(0.0F, 1000.0F));
    points.add(new Point2D.Float(0.0F, 2000.0F));
    plotter.setSize(300, 150);
    BufferedImage image = new BufferedImage(300, 150, BufferedImage.TYPE_INT_RGB);
    plotter.paint(image.getGraphics());
    // The bounding box of the blue pixels starts outside the image and shrinks to the curve.
    int left = 300, right = -1, top = 150, bottom = -1;
    for (int x = 0; x < 300; x++) {
      for (int y = 0; y < 150; y++) {
        if (image.getRGB(x, y) == Color.blue.getRGB()) {
          left = Math.min(left, x);
          right = Math.max(right, x);
          top = Math.min(top, y);
          bottom = Math.max(bottom, y);
        }
      }
    }
    // the bounds' axes run along the curve's ends, which stops at the top of the Y axis
    int black = Color.black.getRGB();
    assertEquals(black, image.getRGB(left, (top + bottom) / 2));
    assertEquals(black, image.getRGB(right, (top + bottom) / 2));
    assertEquals(black, image.getRGB((left + right) / 2, bottom));
    assertEquals(black, image.getRGB(left, top));
    // The white pixel one row above shows that the curve is cut at the area's top.
    assertEquals(Color.white.getRGB(), image.getRGB(left, top - 1));
    // the upper X axis is hidden
    assertEquals(Color.white.getRGB(), image.getRGB((left + right) / 2, top));
    // equal bounds have one graduation
    plotter.getGraphics2DPlotter().getSpace().getYDimension().setBounds(5.0F, 5.0F);
    plotter.paint(image.getGraphics());
  }
}
