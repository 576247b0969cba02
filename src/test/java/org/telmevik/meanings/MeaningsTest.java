package org.telmevik.meanings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.OutputStream;

import javax.swing.JComboBox;

import org.junit.Test;

import com.hyperdictionary.DictionaryServer;
import com.sun.net.httpserver.HttpServer;

public class MeaningsTest {
  private static JComboBox findCombo(Container container) {
    Component[] components = container.getComponents();
    for (int i = 0; i < components.length; i++) {
      if (components[i] instanceof JComboBox) {
        return (JComboBox) components[i];
      }
      if (components[i] instanceof Container) {
        JComboBox combo = findCombo((Container) components[i]);
        if (combo != null) {
          return combo;
        }
      }
    }
    return null;
  }

  private static String waitForText(Module module, String expected) throws InterruptedException {
    String text = "";
    // Polls up to 100 times at 100 ms, about 10 s. It returns the last text even when expected
    // never appears, and the caller asserts on it.
    for (int i = 0; i < 100 && text.indexOf(expected) < 0; i++) {
      Thread.sleep(100);
      text = module.getPane().getText();
    }
    return text;
  }

  @Test
  public void copiedTextIsLookedUpByEveryModule() throws Exception {
    // Port 0 takes any free port. The proxy settings route HTTP lookups to this local server.
    HttpServer server = DictionaryServer.start(0);
    System.setProperty("http.proxyHost", "127.0.0.1");
    System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    // Meanings is built on its own daemon thread, so the test can poll for its window and the
    // thread never keeps the JVM alive.
    Thread thread = new Thread() {
      public void run() {
        new Meanings();
      }
    };
    thread.setDaemon(true);
    thread.start();
    JComboBox combo = null;
    // combo is overwritten for each window, so the last window scanned decides. The loop waits up
    // to about 10 s for three modules.
    for (int i = 0; i < 100 && (combo == null || combo.getItemCount() < 3); i++) {
      Thread.sleep(100);
      Window[] windows = Window.getWindows();
      for (int j = 0; j < windows.length; j++) {
        combo = findCombo(windows[j]);
      }
    }
    assertTrue(combo != null && combo.getItemCount() == 3);
    // Needs xclip and an X display. Writing the text and closing stdin puts it on the clipboard.
    Process xclip = new ProcessBuilder("xclip", "-selection", "clipboard").start();
    OutputStream out = xclip.getOutputStream();
    out.write("clipboard".getBytes());
    out.close();
    String definition = "the place where a computer keeps the text";
    assertTrue(waitForText((Module) combo.getItemAt(0), definition).indexOf(definition) >= 0);
    assertTrue(waitForText((Module) combo.getItemAt(1), definition).indexOf(definition) >= 0);
    // The third module shows help text instead of a definition.
    assertTrue(waitForText((Module) combo.getItemAt(2), "Close ends the program").indexOf("Close ends the program") >= 0);
    server.stop(0);
  }

  @Test
  public void textThatStaysOnTheClipboardIsLookedUpOnce() throws Exception {
    final int[] requests = { 0 };
    Module module = new Module() {
      protected String getRequest(String text) {
        requests[0]++;
        return null;
      }
    };
    // Two equal but distinct String instances: equality, not identity, must decide that the text
    // is unchanged, giving one request.
    module.setText(new String("clipboard"));
    module.setText(new String("clipboard"));
    Thread.sleep(500);
    assertEquals(1, requests[0]);
  }
}
