package org.telmevik.meanings;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JWindow;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

import sun.awt.datatransfer.ClipboardTransferable;

public class Meanings {
  private JWindow window = new JWindow();
  private JComboBox combo = new JComboBox();
  private JButton closeButton = new JButton("Close");
  private String text = "";
  private Collection modules = new Vector();

  public Meanings() {
    JPanel topPanel = new JPanel(new BorderLayout());
    topPanel.setOpaque(false);
    topPanel.add(combo, BorderLayout.WEST);
    topPanel.add(closeButton, BorderLayout.EAST);
    final JPanel panel = new JPanel(new BorderLayout());
    panel.setOpaque(true);
    panel.setBorder(new EtchedBorder());
    window.getContentPane().setLayout(new GridLayout(1, 1));
    window.getContentPane().add(panel);
    panel.add(topPanel, BorderLayout.NORTH);
    panel.setBackground(Color.darkGray);
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    window.setSize(screenSize.height / 2, screenSize.height * 3 / 8);
    window.setLocation(screenSize.width - screenSize.height / 2 - 10, 10);
    combo.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        Module selectedModule = ((Module) combo.getSelectedItem());
        selectedModule.setText(getText());
        if (panel.getComponentCount() == 2) {
          panel.remove(1);
        }
        panel.add(new JScrollPane(selectedModule.getPane()));
        panel.validate();
        panel.doLayout();
        panel.repaint(0);
      }
    });
    combo.setRenderer(new DefaultListCellRenderer() {
      public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        Module module = (Module) value;
        JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        label.setText(null);
        if (module != null) {
          label.setIcon(module.getIcon());
        }
        return label;
      }
    });
    modules.add(new HyperDictionaryModule());
    modules.add(new GoogleModule());
    modules.add(new HelpModule());
    combo.setModel(new DefaultComboBoxModel(modules.toArray()));
    combo.setBackground(Color.white);
    closeButton.setBorder(new EmptyBorder(10, 10, 10, 10));
    closeButton.setFocusPainted(false);
    closeButton.setOpaque(false);
    closeButton.setFocusable(false);
    closeButton.setForeground(new Color(0xff, 0x67, 0x02));
    closeButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        window.dispose();
        System.exit(0);
      }
    });
    window.setVisible(true);
    while (window.isVisible()) {
      scanClipboard();
      try {
        Thread.sleep(1000);
      } catch (InterruptedException ex) {
        ex.printStackTrace();
      }
    }
  }

  private void scanClipboard() {
    Toolkit tk = Toolkit.getDefaultToolkit();
    Clipboard clipboard = tk.getSystemClipboard();
    Transferable transferable = clipboard.getContents(null);
    if (transferable instanceof ClipboardTransferable) {
      DataFlavor[] flavorArray = transferable.getTransferDataFlavors();
      for (int i = 0; i < flavorArray.length; i++) {
        DataFlavor flavor = flavorArray[i];
        if (flavor.getPrimaryType().equals("text") && flavor.getSubType().equals("plain")) {
          String parameter = flavor.getParameter("class");
          if (parameter.equals(String.class.getName())) {
            try {
              String s = (String) transferable.getTransferData(flavor);
              text = s;
              for (Iterator it = getModules().iterator(); it.hasNext(); ) {
                Module module = (Module) it.next();
                module.setText(s);
              }
            } catch (UnsupportedFlavorException ex) {
              ex.printStackTrace();
            } catch (IOException ex) {
              ex.printStackTrace();
            }
          }
        }
      }
    }
  }

  private Collection getModules() {
    return modules;
  }

  public String getText() {
    return text;
  }

  public static void main(String[] args) {
    new Meanings();
  }
}
