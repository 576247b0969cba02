package org.telmevik.meanings;

import javax.swing.ImageIcon;

public class HelpModule extends Module {
  public HelpModule() {
    setIcon(new ImageIcon(getClass().getResource("help.png")));
  }

  protected String getRequest(String text) {
    return getClass().getResource("help.html").toExternalForm();
  }
}
