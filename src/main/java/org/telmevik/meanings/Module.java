package org.telmevik.meanings;

import java.io.IOException;

import javax.swing.Icon;
import javax.swing.JEditorPane;
import javax.swing.border.BevelBorder;

public abstract class Module {
  private JEditorPane pane = new JEditorPane();
  private Icon icon;
  private String text;

  public Module() {
    pane.setBorder(new BevelBorder(BevelBorder.LOWERED));
  }

  public String getName() {
    return getClass().getName();
  }

  public Icon getIcon() {
    return icon;
  }

  protected void setIcon(Icon icon) {
    this.icon = icon;
  }

  public JEditorPane getPane() {
    return pane;
  }

  protected void setText(final String newText) {
    if (!newText.equals(text)) {
      text = newText;
      // load the page off the event thread
      new Thread() {
        public void run() {
          try {
            String request = getRequest(newText);
            if (request != null) {
              getPane().setPage(request);
            }
          } catch (IOException ex) {
            getPane().setText("<html>sal<i>u</i>t");
          }
        }
      }.start();
    }
  }

  protected abstract String getRequest(String newText);
}
